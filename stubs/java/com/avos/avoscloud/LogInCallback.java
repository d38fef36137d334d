package com.avos.avoscloud;

/**
 * Stands in for LeanCloud's LogInCallback: result of log-ins, run on the main thread.
 */
public abstract class LogInCallback<T extends AVUser> {
    public abstract void done(T user, AVException e);
}
