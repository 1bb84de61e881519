/*
 * Stand-in for the NetEase IM SDK (not served by Maven Central at a matching version): the online
 * status told to AuthServiceObserver.observeOnlineStatus.
 */
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN, NET_BROKEN, CONNECTING, LOGINING, LOGINED, PWD_ERROR;

    /**
     * True for a status the client does not leave by itself: a wrong password needs a new login.
     */
    public boolean wontAutoLogin() {
        return this == PWD_ERROR;
    }
}
