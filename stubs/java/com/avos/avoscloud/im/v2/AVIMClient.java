package com.avos.avoscloud.im.v2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Stands in for LeanCloud IM's AVIMClient, one per client id, with the in-process IM server: its
 * conversations and their messages. A message sent reaches the other members' open clients
 * through the registered message handler; members whose client is not open have it counted as
 * unread and are told when they open. Without a network a message fails.
 */
public class AVIMClient {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, AVIMClient> clients = new HashMap<>();
    /**
     * Conversations, their messages and unread counts live only in these static maps, so they are
     * lost when the process ends. LeanCloud keeps them on its server, where they outlast any one
     * app process.
     */
    private static final Map<String, Record> conversations = new LinkedHashMap<>();
    private static final Map<String, Map<String, Integer>> unread = new HashMap<>();
    private static final Random RANDOM = new Random();

    /** A conversation as the server keeps it. */
    static final class Record {
        final String id = newId();
        String name;
        List<String> members;
        Map<String, Object> attributes;
        boolean isTransient;
        final Set<String> muted = new HashSet<>();
        final List<AVIMMessage> messages = new ArrayList<>();
    }

    private final String clientId;
    private boolean opened;
    private final Map<String, AVIMConversation> conversationCache = new HashMap<>();

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    public static AVIMClient getInstance(String clientId) {
        synchronized (AVIMClient.class) {
            AVIMClient client = clients.get(clientId);
            if (client == null) {
                client = new AVIMClient(clientId);
                clients.put(clientId, client);
            }
            return client;
        }
    }

    static String newId() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 24; i++) {
            id.append(Integer.toHexString(RANDOM.nextInt(16)));
        }
        return id.toString();
    }

    /** Whether the device has a network to reach the IM server. */
    private static boolean online() {
        Context context = AVOSCloud.applicationContext;
        if (context == null) {
            return true;
        }
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    static Record record(String conversationId) {
        return conversations.get(conversationId);
    }

    public String getClientId() {
        return clientId;
    }

    /**
     * This open cannot fail: it makes no network check and always reports success with a null
     * error. LeanCloud's open has to connect to its IM server first.
     */
    public void open(final AVIMClientCallback callback) {
        final Map<String, Integer> missed;
        synchronized (AVIMClient.class) {
            opened = true;
            missed = unread.remove(clientId);
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.done(AVIMClient.this, null);
                if (missed != null && AVIMMessageManager.defaultHandler != null) {
                    for (Map.Entry<String, Integer> entry : missed.entrySet()) {
                        AVIMMessageManager.defaultHandler.onUnreadMessagesCountUpdated(AVIMClient.this,
                                fetched(entry.getKey()), entry.getValue());
                    }
                }
            }
        });
    }

    /**
     * With unique set, a conversation with the same members (this client included) is found again
     * instead of a new one being made. Without network it fails with CONNECTION_FAILED.
     */
    public void createConversation(List<String> members, String name, Map<String, Object> attributes,
                                   boolean isTransient, boolean isUnique, final AVIMConversationCreatedCallback callback) {
        if (!online()) { // creating a conversation asks the server
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.done(null, new AVIMException(AVException.CONNECTION_FAILED, "no network"));
                }
            });
            return;
        }
        List<String> all = new ArrayList<>(members);
        if (!all.contains(clientId)) {
            all.add(clientId);
        }
        Record found = null;
        synchronized (AVIMClient.class) {
            for (Record record : conversations.values()) {
                if (isUnique && !isTransient && !record.isTransient
                        && new HashSet<>(record.members).equals(new HashSet<>(all))) {
                    found = record;
                    break;
                }
            }
            if (found == null) {
                found = new Record();
                found.name = name;
                found.members = all;
                found.attributes = attributes;
                found.isTransient = isTransient;
                conversations.put(found.id, found);
            }
        }
        final AVIMConversation conversation = fetched(found.id);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.done(conversation, null);
            }
        });
    }

    /** This client's conversation object for the id; its info is filled by fetchInfoInBackground. */
    public AVIMConversation getConversation(String conversationId) {
        synchronized (AVIMClient.class) {
            AVIMConversation conversation = conversationCache.get(conversationId);
            if (conversation == null) {
                conversation = new AVIMConversation(this, conversationId);
                conversationCache.put(conversationId, conversation);
            }
            return conversation;
        }
    }

    private AVIMConversation fetched(String conversationId) {
        AVIMConversation conversation = getConversation(conversationId);
        conversation.fill();
        return conversation;
    }

    /** Stores the message and hands it to the other members; null when sent. */
    AVIMException send(final AVIMConversation conversation, final AVIMMessage message) {
        final List<AVIMClient> receivers = new ArrayList<>();
        synchronized (AVIMClient.class) {
            Record record = conversations.get(conversation.getConversationId());
            message.conversationId = conversation.getConversationId();
            message.from = clientId;
            if (!opened || record == null || !record.members.contains(clientId) || !online()) {
                message.status = AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed;
                return new AVIMException(!online() ? AVException.CONNECTION_FAILED
                        : record == null ? AVException.OBJECT_NOT_FOUND : 0,
                        "no network, client not open, or not a member of the conversation");
            }
            message.messageId = newId();
            message.timestamp = System.currentTimeMillis();
            message.status = AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent;
            record.messages.add(message);
            for (String member : record.members) {
                AVIMClient client = clients.get(member);
                if (member.equals(clientId)) {
                    continue;
                } else if (client != null && client.opened) {
                    receivers.add(client);
                } else {
                    Map<String, Integer> counts = unread.get(member);
                    if (counts == null) {
                        counts = new HashMap<>();
                        unread.put(member, counts);
                    }
                    Integer count = counts.get(record.id);
                    counts.put(record.id, count == null ? 1 : count + 1);
                }
            }
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (AVIMMessageManager.defaultHandler != null) {
                    for (AVIMClient client : receivers) {
                        AVIMMessageManager.defaultHandler.onMessage(message,
                                client.fetched(message.conversationId), client);
                    }
                }
            }
        });
        return null;
    }
}
