/*
 * Stand-in for the NetEase IM SDK (not served by Maven Central at a matching version): a text message
 * from the logged-in account to the account named by sessionId.
 */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

import java.util.Map;
import java.util.UUID;

public class IMMessage {
    private final String uuid = UUID.randomUUID().toString();
    private final String sessionId;
    private final String fromAccount;
    private final String fromNick;
    private final String content;
    private final long time = System.currentTimeMillis();

    public IMMessage(String sessionId, String content) {
        this.sessionId = sessionId;
        this.content = content;
        fromAccount = NIMClient.getService(AuthService.class).getCurrentAccount();
        UserInfoProvider provider = NIMClient.getOptions().userInfoProvider;
        String name = provider == null ? null : provider.getDisplayName(fromAccount);
        fromNick = name == null ? fromAccount : name;
    }

    public String getUuid() {
        return uuid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return SessionTypeEnum.P2P;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getFromNick() {
        return fromNick;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    /** Messages made here carry no remote extension. */
    public Map<String, Object> getRemoteExtension() {
        return null;
    }
}
