package com.avos.avoscloud;

/**
 * Stands in for LeanCloud's RequestPasswordResetCallback: result of password reset requests, run
 * on the main thread.
 */
public abstract class RequestPasswordResetCallback {
    public abstract void done(AVException e);
}
