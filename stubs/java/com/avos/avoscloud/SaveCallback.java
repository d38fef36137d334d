package com.avos.avoscloud;

/**
 * Stands in for LeanCloud's SaveCallback: result of saves, run on the main thread.
 */
public abstract class SaveCallback {
    public abstract void done(AVException e);
}
