/*
 * Logs out of the NIM auth service, overwrites the stored account and token, and clears any queued
 * sync callbacks.
 */
package com.quarimex.cowherdhastalk.login;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

public class LogoutHelper {

    public static void logout() {
        NIMClient.getService(AuthService.class).logout();
        AccountStore.saveAccount("");
        AccountStore.saveToken("");
        LoginSyncManager.getInstance().reset();
    }
}
