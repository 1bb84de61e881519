/*
 * Stand-in for the NetEase IM SDK (not served by Maven Central at a matching version): the kind of
 * session; the in-process IM has person-to-person sessions only.
 */
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P
}
