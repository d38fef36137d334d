package com.avos.avoscloud;

/**
 * Stands in for LeanCloud's GetCallback: result of fetches by id, run on the main thread.
 */
public abstract class GetCallback<T extends AVObject> {
    public abstract void done(T object, AVException e);
}
