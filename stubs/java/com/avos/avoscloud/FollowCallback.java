package com.avos.avoscloud;

/**
 * Stands in for LeanCloud's FollowCallback: result of follow and unfollow (object is the other
 * user), run on the main thread.
 */
public abstract class FollowCallback {
    public abstract void done(AVObject object, AVException e);
}
