package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;

/**
 * Stands in for LeanCloud IM's AVIMConversationCallback: result of a conversation operation, run
 * on the main thread.
 */
public abstract class AVIMConversationCallback {
    public abstract void done(AVIMException e);
}
