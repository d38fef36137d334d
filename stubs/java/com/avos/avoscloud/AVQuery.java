package com.avos.avoscloud;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stands in for LeanCloud's AVQuery: selects objects of one class from the in-process store by the
 * constraints set (equal, contains, contained in, not contained in, follow relations), in the
 * order, skip and limit set, filling the included pointers. Cache policies are accepted and change
 * nothing.
 */
public class AVQuery<T extends AVObject> {
    public enum CachePolicy {
        CACHE_ELSE_NETWORK, NETWORK_ELSE_CACHE
    }

    private final String className;
    private final Class<T> resultClass;
    private final List<Object[]> constraints = new ArrayList<>();
    private final List<String> includes = new ArrayList<>();
    private String orderKey;
    private boolean descending;
    private int limit = 100;
    private int skip;

    public AVQuery(String className) {
        this(className, null);
    }

    AVQuery(String className, Class<T> resultClass) {
        this.className = className;
        this.resultClass = resultClass;
    }

    public static <T extends AVObject> AVQuery<T> getQuery(String className) {
        return new AVQuery<>(className);
    }

    AVQuery<T> where(String key, String op, Object value) {
        constraints.add(new Object[]{key, op, value});
        return this;
    }

    public AVQuery<T> whereEqualTo(String key, Object value) {
        return where(key, "eq", value);
    }

    public AVQuery<T> whereContains(String key, String substring) {
        return where(key, "contains", substring);
    }

    public AVQuery<T> whereContainedIn(String key, Collection<?> values) {
        return where(key, "in", values);
    }

    public AVQuery<T> whereNotContainedIn(String key, Collection<?> values) {
        return where(key, "nin", values);
    }

    public AVQuery<T> orderByAscending(String key) {
        orderKey = key;
        descending = false;
        return this;
    }

    public AVQuery<T> orderByDescending(String key) {
        orderKey = key;
        descending = true;
        return this;
    }

    /**
     * Any value is kept with no upper bound, so a limit of 5000 can return 5000 rows here, while
     * LeanCloud caps a query at 1000 results.
     */
    public AVQuery<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    public AVQuery<T> setLimit(int limit) {
        return limit(limit);
    }

    public AVQuery<T> skip(int skip) {
        this.skip = skip;
        return this;
    }

    public AVQuery<T> include(String key) {
        includes.add(key);
        return this;
    }

    public AVQuery<T> setCachePolicy(CachePolicy policy) {
        return this;
    }

    public AVQuery<T> setMaxCacheAge(long maxAgeMillis) {
        return this;
    }

    /**
     * The query runs on the calling thread before this method returns, and only the callback is
     * posted to the main thread, whereas LeanCloud runs the query on a background thread.
     */
    public void findInBackground(final FindCallback<T> callback) {
        final AVException error = CloudStore.unreachable();
        final List<T> results = error == null ? find() : null;
        CloudStore.post(new Runnable() {
            @Override
            public void run() {
                callback.done(results, error);
            }
        });
    }

    public void getInBackground(String objectId, final GetCallback<T> callback) {
        final AVException unreachable = CloudStore.unreachable();
        final T object;
        synchronized (CloudStore.LOCK) {
            object = unreachable == null ? CloudStore.load(className, objectId, resultClass, includes) : null;
        }
        CloudStore.post(new Runnable() {
            @Override
            public void run() {
                callback.done(object, unreachable != null ? unreachable : object != null ? null
                        : new AVException(AVException.OBJECT_NOT_FOUND, "Object not found."));
            }
        });
    }

    List<T> find() {
        synchronized (CloudStore.LOCK) {
            List<Map.Entry<String, Map<String, Object>>> hits = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> entry : CloudStore.table(className).entrySet()) {
                if (matches(entry.getKey(), entry.getValue())) {
                    hits.add(entry);
                }
            }
            if (orderKey != null) {
                Collections.sort(hits, new Comparator<Map.Entry<String, Map<String, Object>>>() {
                    @Override
                    public int compare(Map.Entry<String, Map<String, Object>> a, Map.Entry<String, Map<String, Object>> b) {
                        int result = compareValues(CloudStore.norm(a.getValue().get(orderKey)),
                                CloudStore.norm(b.getValue().get(orderKey)));
                        return descending ? -result : result;
                    }
                });
            }
            List<T> results = new ArrayList<>();
            for (int i = skip; i < hits.size() && results.size() < limit; i++) {
                results.add(CloudStore.load(className, hits.get(i).getKey(), resultClass, includes));
            }
            return results;
        }
    }

    @SuppressWarnings("unchecked")
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return ((Comparable<Object>) a).compareTo(b);
    }

    private boolean matches(String id, Map<String, Object> record) {
        for (Object[] constraint : constraints) {
            String key = (String) constraint[0];
            Object value = constraint[2];
            Object field = "objectId".equals(key) ? id : record.get(key);
            boolean match;
            switch ((String) constraint[1]) {
                case "eq":
                    match = same(field, value) || field instanceof Collection && containsSame((Collection<?>) field, value);
                    break;
                case "contains":
                    match = containsText(field, (String) value);
                    break;
                case "in":
                    match = containsSame((Collection<?>) value, field);
                    break;
                case "nin":
                    match = !containsSame((Collection<?>) value, field);
                    break;
                case "follows":
                    match = CloudStore.followees(id).contains(value);
                    break;
                default: // "followedBy"
                    match = CloudStore.followees((String) value).contains(id);
                    break;
            }
            if (!match) {
                return false;
            }
        }
        return true;
    }

    private static boolean same(Object a, Object b) {
        Object x = CloudStore.norm(a);
        Object y = CloudStore.norm(b);
        return x == null ? y == null : x.equals(y);
    }

    private static boolean containsSame(Collection<?> values, Object value) {
        for (Object candidate : values) {
            if (same(candidate, value)) {
                return true;
            }
        }
        return false;
    }

    private static boolean containsText(Object field, String text) {
        if (text == null) {
            return false;
        }
        if (field instanceof Collection) {
            for (Object element : (Collection<?>) field) {
                if (element instanceof String && ((String) element).contains(text)) {
                    return true;
                }
            }
            return false;
        }
        return field instanceof String && ((String) field).contains(text);
    }
}
