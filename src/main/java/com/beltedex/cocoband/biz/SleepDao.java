/*
 * Stores one sleep summary per day in sleep_table_name and turns a stored day into a
 * SleepDayDateBean with a derived quality grade. A lookup opens a readable database, reads only
 * the first matching row, and closes the cursor and the database whether or not a row was found.
 */
package com.beltedex.cocoband.biz;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.beltedex.cocoband.bean.SleepDayDateBean;

/**
 * 测量睡眠数据库操作
 */

public class SleepDao {

	private RateDataDbHelper database;

	public SleepDao(RateDataDbHelper dbHelper) {
		this.database = dbHelper;
	}

	/**
	 * 根据日期获取一天记录
	 */
    public SleepDayDateBean getSleepByDate(String date) {
		SQLiteDatabase db = database.getReadableDatabase();
        int quality = 0;
		String colume[] = new String[] {"finish_target", "total_sleep_time", "light_sleep_time", "deep_sleep_time", "awake_time", "sleep_record_calender"};
		Cursor cursor = db.query("sleep_table_name", colume, "sleep_record_calender=?", new String[]{date}, null, null, null);

		// sleep_record_calender is unique, so a date matches at most one row; when none matches,
		// the method returns null.
		if (cursor.moveToNext()) {
            // 总分钟
            int total_sleep_time = cursor.getInt(1);
            // 深睡分钟
            int deep_sleep_time = cursor.getInt(3);
            // 本地日期
            long localDate = cursor.getLong(5);
            // 清醒
            int awake_time = cursor.getInt(4);
            // 浅睡
            int light_sleep_time = cursor.getInt(2);
            int[] start_deep_times;
            int[] deep_times;
            int[] light_times;

            // Quality grade: under 360 total minutes gives 0; otherwise a deep share under 25%
            // gives 1 and anything else gives 2. Example: 480 minutes with 100 deep is about
            // 20.8%, so 1; 480 with 150 deep is 31.25%, so 2.
            if (total_sleep_time < 360) {
                quality = 0;
            } else {
                // 深睡小于25%时显示浅睡否则显示深睡
                float sumDeep = ((float)deep_sleep_time / total_sleep_time) * 100;
                quality = sumDeep < 25 ? 1 : 2;
            }

            // The detail arrays are always empty here; only the totals come from this table.
            start_deep_times = new int[0];
            deep_times = new int[0];
            light_times = new int[0];
            SleepDayDateBean sleepDayDateBean = new SleepDayDateBean(localDate,total_sleep_time, awake_time, light_sleep_time, deep_sleep_time, quality, start_deep_times,deep_times,light_times);

            cursor.close();
            db.close();
            return sleepDayDateBean;
		}

        // 退出
        cursor.close();
        db.close();
        return null;
	}

	/**
	 * 插入睡眠记录
	 */
    public boolean insertSleep(long sleep_record_calender, int total_sleep_time, int deep_sleep_time, int light_sleep_time, int awake_time, int finish_target_total_time) {

        SQLiteDatabase db = database.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("sleep_record_calender", sleep_record_calender);
        values.put("finish_target", finish_target_total_time);
        values.put("total_sleep_time", total_sleep_time);
        values.put("light_sleep_time", light_sleep_time);
        values.put("deep_sleep_time", deep_sleep_time);
        values.put("awake_time", awake_time);

        // Because the day column is unique, inserting a second row for the same day fails, insert
        // returns -1 and the method returns false.
        long result = db.insert("sleep_table_name", null, values);
        db.close();

        return result >= 0;
    }
}
