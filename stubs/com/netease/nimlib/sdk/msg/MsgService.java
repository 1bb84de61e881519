/*
 * Stand-in for the NetEase IM SDK (not served by Maven Central at a matching version): the message
 * store of the in-process IM. It holds every message sent in this process and the unread counts of
 * each reader, and answers for the logged-in account.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MsgService {
    /** Oldest first. */
    private final List<IMMessage> messages = new ArrayList<>();
    /** Reader account -> contact account -> messages from that contact not yet read. */
    private final Map<String, Map<String, Integer>> unread = new HashMap<>();
    /** Reader account -> contact account -> id of the latest message when the reader deleted the contact. */
    private final Map<String, Map<String, String>> deleted = new HashMap<>();

    /** Stores the message; it counts as unread for its receiver. */
    public InvocationFuture<Void> sendMessage(IMMessage message) {
        messages.add(message);
        Map<String, Integer> counts = unreadOf(message.getSessionId());
        Integer count = counts.get(message.getFromAccount());
        counts.put(message.getFromAccount(), count == null ? 1 : count + 1);
        return new InvocationFuture<>(null);
    }

    /** One entry per account the logged-in account has messages with, newest first. */
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        String me = currentAccount();
        Map<String, IMMessage> latest = new LinkedHashMap<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            IMMessage message = messages.get(i);
            String contact = contactOf(message, me);
            if (contact != null && !latest.containsKey(contact)) {
                latest.put(contact, message);
            }
        }
        Map<String, Integer> counts = unreadOf(me);
        Map<String, String> gone = ofReader(deleted, me);
        List<RecentContact> recents = new ArrayList<>();
        for (Map.Entry<String, IMMessage> entry : latest.entrySet()) {
            if (entry.getValue().getUuid().equals(gone.get(entry.getKey()))) {
                continue;
            }
            Integer count = counts.get(entry.getKey());
            recents.add(new RecentContact(entry.getKey(), entry.getValue(), count == null ? 0 : count));
        }
        return new InvocationFuture<>(recents);
    }

    /** The messages between the logged-in account and the given one, oldest first. */
    public List<IMMessage> queryMessageListBySessionBlock(String account) {
        String me = currentAccount();
        List<IMMessage> result = new ArrayList<>();
        for (IMMessage message : messages) {
            if (account.equals(contactOf(message, me))) {
                result.add(message);
            }
        }
        return result;
    }

    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> result = new ArrayList<>();
        for (IMMessage message : messages) {
            if (uuids.contains(message.getUuid())) {
                result.add(message);
            }
        }
        return result;
    }

    /** Marks the messages from one account as read by the logged-in account. */
    public void clearUnreadCount(String account) {
        unreadOf(currentAccount()).remove(account);
    }

    public void clearAllUnreadCount() {
        unreadOf(currentAccount()).clear();
    }

    /** Takes the contact off the logged-in account's recent list until a newer message comes. */
    public void deleteRecentContact(RecentContact recent) {
        ofReader(deleted, currentAccount()).put(recent.getContactId(), recent.getRecentMessageId());
    }

    private Map<String, Integer> unreadOf(String reader) {
        return ofReader(unread, reader);
    }

    /** The reader's own map, made empty on first use. */
    private static <V> Map<String, V> ofReader(Map<String, Map<String, V>> byReader, String reader) {
        Map<String, V> map = byReader.get(reader);
        if (map == null) {
            map = new HashMap<>();
            byReader.put(reader, map);
        }
        return map;
    }

    /** The other party of a message of account me, or null if me is neither sender nor receiver. */
    private static String contactOf(IMMessage message, String me) {
        if (me == null) {
            return null;
        }
        if (me.equals(message.getFromAccount())) {
            return message.getSessionId();
        }
        return me.equals(message.getSessionId()) ? message.getFromAccount() : null;
    }

    private static String currentAccount() {
        return NIMClient.getService(AuthService.class).getCurrentAccount();
    }
}
