package com.avos.avoscloud;

/**
 * Stands in for LeanCloud's SignUpCallback: result of sign-ups, run on the main thread.
 */
public abstract class SignUpCallback {
    public abstract void done(AVException e);
}
