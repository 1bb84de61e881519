/*
 * Stand-in for the NetEase IM UIKit (not served by Maven Central): opens the chat screen and keeps
 * the names of the accounts it was opened with.
 */
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;

import java.util.HashMap;
import java.util.Map;

public class NimUIKit {
    private static final Map<String, String> userNames = new HashMap<>();

    public static void startP2PSession(Context context, String account) {
        P2PMessageActivity.start(context, account);
    }

    /**
     * Opens the chat with account, remembering name as its display name. authorId (the app's id
     * of that user) is not needed by this chat screen.
     */
    public static void startP2PSession(Context context, String account, int authorId, String name) {
        userNames.put(account, name);
        startP2PSession(context, account);
    }

    /** The name the account was opened with, or null. */
    public static String getUserName(String account) {
        return userNames.get(account);
    }
}
