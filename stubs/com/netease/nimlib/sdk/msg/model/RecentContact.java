/*
 * Stand-in for the NetEase IM SDK (not served by Maven Central at a matching version): an account the
 * logged-in account has messages with, its latest message and its unread count.
 */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class RecentContact {
    private final String contactId;
    private final IMMessage recentMessage;
    private final int unreadCount;

    public RecentContact(String contactId, IMMessage recentMessage, int unreadCount) {
        this.contactId = contactId;
        this.recentMessage = recentMessage;
        this.unreadCount = unreadCount;
    }

    public String getContactId() {
        return contactId;
    }

    public SessionTypeEnum getSessionType() {
        return recentMessage.getSessionType();
    }

    /** Nick of the sender of the latest message. */
    public String getFromNick() {
        return recentMessage.getFromNick();
    }

    public String getContent() {
        return recentMessage.getContent();
    }

    public long getTime() {
        return recentMessage.getTime();
    }

    public String getRecentMessageId() {
        return recentMessage.getUuid();
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /** Tag bits set by the app; the in-process IM has no call to set them, so none is set. */
    public long getTag() {
        return 0;
    }
}
