package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;

/**
 * Stands in for LeanCloud IM's AVIMClientCallback: result of opening a client, run on the main
 * thread.
 */
public abstract class AVIMClientCallback {
    public abstract void done(AVIMClient client, AVIMException e);
}
