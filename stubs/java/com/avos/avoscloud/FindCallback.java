package com.avos.avoscloud;

import java.util.List;

/**
 * Stands in for LeanCloud's FindCallback: result of queries, run on the main thread.
 */
public abstract class FindCallback<T extends AVObject> {
    public abstract void done(List<T> objects, AVException e);
}
