package com.avos.avoscloud;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for LeanCloud's AVObject: a record of named fields of one cloud class, kept in the
 * in-process store (CloudStore) when saved. Subclasses name their class with @AVClassName and are
 * registered with registerSubclass, so queries on that class return them.
 */
public class AVObject implements Parcelable {
    String className;
    String objectId;
    Map<String, Object> data = new HashMap<>();
    private final Map<String, Integer> increments = new HashMap<>();

    public AVObject() {
        AVClassName name = getClass().getAnnotation(AVClassName.class);
        className = name != null ? name.value() : getClass().getSimpleName();
    }

    public AVObject(String className) {
        this.className = className;
    }

    public static void registerSubclass(Class<? extends AVObject> subclass) {
        synchronized (CloudStore.LOCK) {
            CloudStore.subclasses.put(subclass.getAnnotation(AVClassName.class).value(), subclass);
        }
    }

    /** The same stored object seen as cls, sharing its fields. */
    static <T extends AVObject> T as(AVObject object, Class<T> cls) {
        if (cls.isInstance(object)) {
            return cls.cast(object);
        }
        T copy = CloudStore.newInstance(cls, object.className, object.objectId);
        copy.data = object.data;
        return copy;
    }

    public String getObjectId() {
        return objectId;
    }

    public void put(String key, Object value) {
        data.put(key, value);
    }

    /** Adds one to the stored number when the object is next saved. */
    public void increment(String key) {
        Integer pending = increments.get(key);
        increments.put(key, pending == null ? 1 : pending + 1);
    }

    public String getString(String key) {
        Object value = data.get(key);
        return value instanceof String ? (String) value : null;
    }

    public int getInt(String key) {
        Object value = data.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public long getLong(String key) {
        Object value = data.get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public double getDouble(String key) {
        Object value = data.get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : 0d;
    }

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(data.get(key));
    }

    public Date getDate(String key) {
        Object value = data.get(key);
        return value instanceof Date ? (Date) value : null;
    }

    @SuppressWarnings("unchecked")
    public List getList(String key) {
        Object value = data.get(key);
        return value instanceof List ? (List) value : null;
    }

    public AVFile getAVFile(String key) {
        Object value = data.get(key);
        return value instanceof AVFile ? (AVFile) value : null;
    }

    public <T extends AVUser> T getAVUser(String key, Class<T> cls) {
        Object value = data.get(key);
        return value instanceof AVObject ? as((AVObject) value, cls) : null;
    }

    public void saveInBackground() {
        saveInBackground(null);
    }

    public void saveInBackground(final SaveCallback callback) {
        final AVException error = CloudStore.unreachable();
        // The save runs on the calling thread under the lock and only the callback is posted,
        // whereas LeanCloud's AVObject does the save off the calling thread.
        synchronized (CloudStore.LOCK) {
            if (error == null) {
                save();
            }
        }
        if (callback != null) {
            CloudStore.post(new Runnable() {
                @Override
                public void run() {
                    callback.done(error);
                }
            });
        }
    }

    /** Writes the changed fields and pending increments into the store; call under the lock. */
    void save() {
        Map<String, Map<String, Object>> table = CloudStore.table(className);
        Map<String, Object> record = objectId == null ? null : table.get(objectId);
        Date now = new Date();
        if (record == null) {
            if (objectId == null) {
                objectId = CloudStore.newId();
            }
            record = new HashMap<>();
            table.put(objectId, record);
            data.put("createdAt", now);
        }
        data.put("updatedAt", now);
        for (Map.Entry<String, Object> field : data.entrySet()) {
            record.put(field.getKey(), CloudStore.toStored(field.getValue()));
        }
        for (Map.Entry<String, Integer> increment : increments.entrySet()) {
            Object stored = record.get(increment.getKey());
            long value = (stored instanceof Number ? ((Number) stored).longValue() : 0L) + increment.getValue();
            record.put(increment.getKey(), value);
            data.put(increment.getKey(), value);
        }
        increments.clear();
    }

    /**
     * The record is removed at once on the calling thread, with no error on a missing id, whereas
     * LeanCloud's deleteInBackground works off the calling thread against the cloud.
     */
    public void deleteInBackground() {
        synchronized (CloudStore.LOCK) {
            if (objectId != null) {
                CloudStore.table(className).remove(objectId);
            }
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof AVObject && objectId != null && objectId.equals(((AVObject) other).objectId)
                && className.equals(((AVObject) other).className);
    }

    @Override
    public int hashCode() {
        return objectId != null ? objectId.hashCode() : System.identityHashCode(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Only the class and id are parcelled, and AVObjectCreator reloads the fields from the
        // store; LeanCloud's AVObject parcels its field values too.
        out.writeString(className);
        out.writeString(objectId);
    }

    /** Rebuilds a parcelled object from the store by its class and id. */
    public static class AVObjectCreator implements Parcelable.Creator<AVObject> {
        public static final AVObjectCreator instance = new AVObjectCreator();

        @Override
        public AVObject createFromParcel(Parcel in) {
            String className = in.readString();
            String objectId = in.readString();
            synchronized (CloudStore.LOCK) {
                AVObject object = CloudStore.load(className, objectId, null, Collections.<String>emptyList());
                return object != null ? object
                        : CloudStore.newInstance(CloudStore.classFor(className), className, objectId);
            }
        }

        @Override
        public AVObject[] newArray(int size) {
            return new AVObject[size];
        }
    }
}
