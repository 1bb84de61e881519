/*
 * Stand-in for the NetEase IM SDK (not served by Maven Central at a matching version): the attachment
 * of a non-text message. The in-process IM sends text only, so it makes none.
 */
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
}
