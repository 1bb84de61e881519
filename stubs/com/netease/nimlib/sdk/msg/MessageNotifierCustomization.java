/*
 * Stand-in for the NetEase IM SDK (not served by Maven Central at a matching version): texts of the
 * message notifications, set in SDKOptions (the in-process IM posts no notifications).
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface MessageNotifierCustomization {
    String makeNotifyContent(String nick, IMMessage message);

    String makeTicker(String nick, IMMessage message);

    String makeRevokeMsgTip(String revokeAccount, IMMessage item);
}
