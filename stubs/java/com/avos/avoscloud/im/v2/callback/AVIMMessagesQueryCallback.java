package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMException;

import java.util.List;

/**
 * Stands in for LeanCloud IM's AVIMMessagesQueryCallback: result of a message history query, run
 * on the main thread.
 */
public abstract class AVIMMessagesQueryCallback {
    public abstract void done(List<AVIMMessage> messages, AVIMException e);
}
