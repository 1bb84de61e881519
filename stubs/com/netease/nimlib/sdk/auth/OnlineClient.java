/*
 * Stand-in for the NetEase IM SDK (not served by Maven Central at a matching version): another client
 * online on the same account.
 */
package com.netease.nimlib.sdk.auth;

import java.io.Serializable;

public interface OnlineClient extends Serializable {
    /** One of the ClientType constants. */
    int getClientType();
}
