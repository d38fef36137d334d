/*
 * Keeps weight entries in the local weight_table_name table, keyed by timestamp and user id. Every
 * method queues its work on one single-thread executor, so operations run one at a time in call
 * order and a read sees every write queued before it. Results are passed to the callback on that
 * executor's thread. Writes and single lookups use AVUser.getCurrentUser's object id as the owner,
 * while getWeightList takes the user id as an argument.
 */
package com.beltedex.cocoband.model.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.avos.avoscloud.AVUser;
import com.beltedex.cocoband.bean.WeightBean;
import com.beltedex.cocoband.biz.RateDataDbHelper;
import com.beltedex.cocoband.model.ModelCallback;
import com.beltedex.cocoband.util.ThreadPools;

import java.util.ArrayList;
import java.util.List;

public class WeightStorage {
    /**
     * The single worker created in the constructor; all database work in this class runs on it.
     */
    private ThreadPools.BoundedThreadPool executor;
    private RateDataDbHelper dbHelper;

    public WeightStorage(RateDataDbHelper dbHelper) {
        this.dbHelper = dbHelper;
        // One thread, so the rows are read in the order they were written and deleted: a list
        // asked for right after a delete no longer shows the deleted row.
        this.executor = new ThreadPools.BoundedThreadPool(1, 1, 5000L);
    }

    /**
     * Removes every row for this timestamp owned by the current user; when none matches, nothing
     * changes.
     */
    public void deleteWeight(final long timestamp) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                database.delete("weight_table_name",
                        "timestamp=? and weightWithUser=?",
                        new String[] { timestamp + "", AVUser.getCurrentUser().getObjectId() });
            }
        });
    }

    /**
     * Adds a row without checking for an existing one, so repeated calls for one timestamp leave
     * several rows; updateWeight changes a matching row in place instead.
     */
    public void insertWeight(final long timestamp, final float weight, final float bodyMI, final int unit) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("timestamp", timestamp);
                values.put("weight", weight);
                values.put("bodyMI", bodyMI);
                values.put("unit", unit);
                values.put("weightWithUser", AVUser.getCurrentUser().getObjectId());
                database.insert("weight_table_name", null, values);
            }
        });
    }

    /**
     * Passes null to the callback when no row matches; if several rows match, the first one the
     * cursor returns is used.
     */
    public void getWeight(final long timestamp, final ModelCallback<WeightBean> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                WeightBean bean = null;
                SQLiteDatabase database = dbHelper.getReadableDatabase();
                Cursor cursor = database.query("weight_table_name",
                        new String[] { "weight", "bodyMI", "unit" },
                        "timestamp=? and weightWithUser=?",
                        new String[] { timestamp + "", AVUser.getCurrentUser().getObjectId() },
                        null, null, null);
                // On a fresh cursor, moveToNext moves to the first row and returns false when the
                // result is empty.
                if(cursor.moveToNext()) {
                    bean = new WeightBean();
                    bean.timestamp = timestamp;
                    bean.setWeight(cursor.getFloat(0));
                    bean.bodyMI = cursor.getFloat(1);
                    bean.unit = cursor.getInt(2);
                }
                cursor.close();
                callback.notifyResult(bean);
            }
        });
    }

    /**
     * Rows come back oldest first; the callback gets an empty list, not null, when the user has
     * none.
     */
    public void getWeightList(final String userId, final ModelCallback<List<WeightBean>> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase database = dbHelper.getReadableDatabase();
                Cursor cursor = database.query("weight_table_name",
                        new String[]{"timestamp", "weight", "bodyMI", "unit"},
                        "weightWithUser=?",
                        new String[]{userId},
                        null, null, "timestamp asc");
                List<WeightBean> list = new ArrayList<>();
                while (cursor.moveToNext()) {
                    WeightBean bean = new WeightBean();
                    bean.timestamp = cursor.getLong(0);
                    bean.setWeight(cursor.getFloat(1));
                    bean.bodyMI = cursor.getFloat(2);
                    bean.unit = cursor.getInt(3);
                    list.add(bean);
                }
                cursor.close();
                callback.notifyResult(list);
            }
        });
    }

    /**
     * Changes every row with this timestamp for the current user, or inserts one when none exists.
     * It is one task, so a list asked for right after it shows the weight.
     */
    public void updateWeight(final long timestamp, final float weight, final float bodyMI, final int unit) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("weight", weight);
                values.put("bodyMI", bodyMI);
                values.put("unit", unit);
                String user = AVUser.getCurrentUser().getObjectId();
                // update returns the number of changed rows. A result of 0 means there is no entry
                // yet, so the timestamp and user are added to the same values and inserted as a
                // new row.
                if (database.update("weight_table_name",
                        values,
                        "timestamp=? and weightWithUser=?",
                        new String[] { timestamp + "", user}) == 0) {
                    values.put("timestamp", timestamp);
                    values.put("weightWithUser", user);
                    database.insert("weight_table_name", null, values);
                }
            }
        });
    }
}
