package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;

/**
 * Stands in for LeanCloud IM's AVIMConversationCreatedCallback: result of creating a conversation,
 * run on the main thread.
 */
public abstract class AVIMConversationCreatedCallback {
    public abstract void done(AVIMConversation conversation, AVIMException e);
}
