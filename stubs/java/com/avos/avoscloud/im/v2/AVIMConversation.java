package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stands in for LeanCloud IM's AVIMConversation: one client's view of a conversation on the
 * in-process IM server; sends, queries history, mutes and fetches its info there.
 */
public class AVIMConversation {
    private final AVIMClient client;
    private final String conversationId;
    private List<String> members = new ArrayList<>();
    private boolean isTransient;
    private Date lastMessageAt;

    AVIMConversation(AVIMClient client, String conversationId) {
        this.client = client;
        this.conversationId = conversationId;
    }

    /** Copies the server's info into this object; false when the server has no such conversation. */
    boolean fill() {
        synchronized (AVIMClient.class) {
            AVIMClient.Record record = AVIMClient.record(conversationId);
            if (record == null) {
                return false;
            }
            members = new ArrayList<>(record.members);
            isTransient = record.isTransient;
            lastMessageAt = record.messages.isEmpty() ? null
                    : new Date(record.messages.get(record.messages.size() - 1).timestamp);
            return true;
        }
    }

    public String getConversationId() {
        return conversationId;
    }

    public List<String> getMembers() {
        return members;
    }

    public boolean isTransient() {
        return isTransient;
    }

    /** When the newest message was sent, as of the last fetch; null without messages. */
    public Date getLastMessageAt() {
        return lastMessageAt;
    }

    public void fetchInfoInBackground(AVIMConversationCallback callback) {
        post(callback, fill() ? null : notFound());
    }

    public void sendMessage(AVIMMessage message, AVIMConversationCallback callback) {
        message.status = AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSending;
        AVIMException error = client.send(this, message);
        if (callback != null) {
            post(callback, error);
        }
    }

    /** The latest 20 messages, oldest first. */
    public void queryMessages(AVIMMessagesQueryCallback callback) {
        queryMessages(null, Long.MAX_VALUE, 20, callback);
    }

    /** Up to limit messages before the given one (by id, else by time), oldest first. */
    public void queryMessages(String messageId, long timestamp, int limit, final AVIMMessagesQueryCallback callback) {
        final List<AVIMMessage> result = new ArrayList<>();
        final AVIMException error;
        synchronized (AVIMClient.class) {
            AVIMClient.Record record = AVIMClient.record(conversationId);
            error = record == null ? notFound() : null;
            if (record != null) {
                int end = 0;
                while (end < record.messages.size() && record.messages.get(end).timestamp <= timestamp
                        && !record.messages.get(end).messageId.equals(messageId)) {
                    end++;
                }
                result.addAll(record.messages.subList(Math.max(0, end - limit), end));
            }
        }
        AVIMClient.MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.done(error == null ? result : null, error);
            }
        });
    }

    public void mute(AVIMConversationCallback callback) {
        setMuted(true, callback);
    }

    public void unmute(AVIMConversationCallback callback) {
        setMuted(false, callback);
    }

    private void setMuted(boolean muted, AVIMConversationCallback callback) {
        AVIMException error = null;
        synchronized (AVIMClient.class) {
            AVIMClient.Record record = AVIMClient.record(conversationId);
            if (record == null) {
                error = notFound();
            } else if (muted) {
                record.muted.add(client.getClientId());
            } else {
                record.muted.remove(client.getClientId());
            }
        }
        post(callback, error);
    }

    private AVIMException notFound() {
        return new AVIMException(AVException.OBJECT_NOT_FOUND, "conversation not found: " + conversationId);
    }

    private static void post(final AVIMConversationCallback callback, final AVIMException error) {
        AVIMClient.MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.done(error);
            }
        });
    }
}
