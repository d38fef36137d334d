package com.avos.avoscloud.im.v2;

/**
 * Stands in for LeanCloud IM's message handler: told, on the main thread, of each message that
 * reaches an open client and of the messages that arrived while a client was not open.
 */
public abstract class AVIMMessageHandler {
    public abstract void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client);

    public abstract void onUnreadMessagesCountUpdated(AVIMClient client, AVIMConversation conversation, int count);
}
