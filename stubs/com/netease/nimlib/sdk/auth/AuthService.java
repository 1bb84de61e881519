/*
 * Stand-in for the NetEase IM SDK (not served by Maven Central at a matching version): login and
 * logout of the in-process IM. There is no server to check the token, so every login succeeds; the
 * status and login-sync observers are told each step.
 */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;

public class AuthService {
    private String account;

    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        AuthServiceObserver observer = NIMClient.getService(AuthServiceObserver.class);
        observer.notifyStatus(StatusCode.LOGINING);
        account = info.getAccount();
        observer.notifyStatus(StatusCode.LOGINED);
        // The data to sync is already in this process, so the sync ends as soon as it begins.
        observer.notifySync(LoginSyncStatus.BEGIN_SYNC);
        observer.notifySync(LoginSyncStatus.SYNC_COMPLETED);
        return new InvocationFuture<>(info);
    }

    public void logout() {
        account = null;
        NIMClient.getService(AuthServiceObserver.class).notifyStatus(StatusCode.UNLOGIN);
    }

    /**
     * This in-process IM is the only client of its accounts, so no other client is online and
     * signing one out just succeeds.
     */
    public InvocationFuture<Void> kickOtherClient(OnlineClient client) {
        return new InvocationFuture<>(null);
    }

    /** The logged-in account, or null. */
    public String getCurrentAccount() {
        return account;
    }
}
