package com.avos.avoscloud.im.v2;

/**
 * Stands in for LeanCloud IM's AVIMMessage: a message with its id, conversation, sender, time and
 * sending status.
 */
public class AVIMMessage {
    public enum AVIMMessageStatus {
        AVIMMessageStatusNone, AVIMMessageStatusSending, AVIMMessageStatusSent, AVIMMessageStatusFailed
    }

    String messageId;
    String conversationId;
    String from;
    long timestamp;
    AVIMMessageStatus status = AVIMMessageStatus.AVIMMessageStatusNone;

    public String getMessageId() {
        return messageId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getFrom() {
        return from;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public AVIMMessageStatus getMessageStatus() {
        return status;
    }
}
