package com.avos.avoscloud;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Stands in for the LeanCloud server behind the LeanCloud SDK stand-in: one in-process store that
 * lives as long as the process (object tables, user passwords, the follow graph, uploaded files).
 * Callbacks are delivered on the main thread. While the device has no network, requests fail with
 * CONNECTION_FAILED (100).
 */
final class CloudStore {
    static final Object LOCK = CloudStore.class;
    private static final Map<String, Map<String, Map<String, Object>>> tables = new HashMap<>();
    static final Map<String, Class<? extends AVObject>> subclasses = new HashMap<>();
    static final Map<String, String> passwords = new HashMap<>();
    private static final Map<String, Set<String>> followees = new HashMap<>();
    static final Map<String, byte[]> files = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Random RANDOM = new Random();

    /** A stored reference to another object. */
    static final class Pointer {
        final String className;
        final String objectId;

        Pointer(String className, String objectId) {
            this.className = className;
            this.objectId = objectId;
        }
    }

    static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    /** The error a request gets while the device has no network (the server cannot be reached), else null. */
    static AVException unreachable() {
        Context context = AVOSCloud.applicationContext;
        if (context == null) {
            return null;
        }
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected() ? null : new AVException(AVException.CONNECTION_FAILED, "Connection failed.");
    }

    static String newId() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 24; i++) {
            id.append(Integer.toHexString(RANDOM.nextInt(16)));
        }
        return id.toString();
    }

    static Map<String, Map<String, Object>> table(String className) {
        Map<String, Map<String, Object>> table = tables.get(className);
        if (table == null) {
            table = new LinkedHashMap<>();
            tables.put(className, table);
        }
        return table;
    }

    static Set<String> followees(String userId) {
        Set<String> set = followees.get(userId);
        if (set == null) {
            set = new LinkedHashSet<>();
            followees.put(userId, set);
        }
        return set;
    }

    /** The id of the user whose field key equals value, or null. */
    static String findUserId(String key, String value) {
        if (value == null) {
            return null;
        }
        for (Map.Entry<String, Map<String, Object>> user : table("_User").entrySet()) {
            if (value.equals(user.getValue().get(key))) {
                return user.getKey();
            }
        }
        return null;
    }

    static Object toStored(Object value) {
        if (value instanceof AVObject) {
            return new Pointer(((AVObject) value).className, ((AVObject) value).objectId);
        }
        return value instanceof Collection ? new ArrayList<>((Collection<?>) value) : value;
    }

    /** A comparable form: objects by id, numbers as doubles. */
    static Object norm(Object value) {
        if (value instanceof AVObject) {
            return ((AVObject) value).objectId;
        }
        if (value instanceof Pointer) {
            return ((Pointer) value).objectId;
        }
        return value instanceof Number ? (Object) ((Number) value).doubleValue() : value;
    }

    static Class<? extends AVObject> classFor(String className) {
        Class<? extends AVObject> cls = subclasses.get(className);
        if (cls != null) {
            return cls;
        }
        return "_User".equals(className) ? AVUser.class
                : "_Installation".equals(className) ? AVInstallation.class : AVObject.class;
    }

    static <T extends AVObject> T newInstance(Class<T> cls, String className, String objectId) {
        try {
            T object = cls.newInstance();
            object.className = className;
            object.objectId = objectId;
            return object;
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + cls, e);
        }
    }

    /**
     * The place of a TodayRank row that the app's cloud computes: how many rows of the same day have
     * more steps (0 = most steps).
     */
    private static int ranking(Map<String, Object> row) {
        int ahead = 0;
        Object day = norm(row.get("timeStamp"));
        Object steps = norm(row.get("step"));
        for (Map<String, Object> other : table("TodayRank").values()) {
            Object otherSteps = norm(other.get("step"));
            if (day != null && day.equals(norm(other.get("timeStamp"))) && steps instanceof Double
                    && otherSteps instanceof Double && (Double) otherSteps > (Double) steps) {
                ahead++;
            }
        }
        return ahead;
    }

    /**
     * A fresh copy of a stored object, as cls (or the class registered for className). Pointers are
     * filled for the keys in includes and left as objects holding only their id otherwise.
     */
    @SuppressWarnings("unchecked")
    static <T extends AVObject> T load(String className, String objectId, Class<T> cls, Collection<String> includes) {
        Map<String, Object> record = table(className).get(objectId);
        if (record == null) {
            return null;
        }
        T object = newInstance(cls != null ? cls : (Class<T>) classFor(className), className, objectId);
        for (Map.Entry<String, Object> field : record.entrySet()) {
            Object value = field.getValue();
            if (value instanceof Pointer) {
                Pointer pointer = (Pointer) value;
                // Only a top-level key in includes fills its pointer, and the loaded target gets
                // no includes of its own. A dotted path such as "author.team" therefore fills
                // nothing here, while LeanCloud follows dotted include paths.
                AVObject target = includes.contains(field.getKey())
                        ? load(pointer.className, pointer.objectId, null, new ArrayList<String>()) : null;
                value = target != null ? target
                        : newInstance(classFor(pointer.className), pointer.className, pointer.objectId);
            } else if (value instanceof List) {
                value = new ArrayList<>((List<?>) value);
            }
            object.data.put(field.getKey(), value);
        }
        if ("TodayRank".equals(className)) {
            object.data.put("ranking", ranking(record));
        }
        return object;
    }
}
