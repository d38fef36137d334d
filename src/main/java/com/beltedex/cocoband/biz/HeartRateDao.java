/*
 * Reads and writes heart_rate_record rows through the shared RateDataDbHelper: one method pages
 * through all records, one returns a single day's records, and one inserts a measurement. Each
 * method opens the database, runs its statement and closes the database before returning. The
 * methods are synchronized, so calls on one instance run one at a time.
 */
package com.beltedex.cocoband.biz;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.beltedex.cocoband.bean.RateOneDayBean;
import com.beltedex.cocoband.util.DebugLog;
import com.beltedex.common.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 测量心率数据库操作
 */

public class HeartRateDao {

	private RateDataDbHelper database;

	public HeartRateDao(RateDataDbHelper dbHelper) {
		this.database = dbHelper;
	}

	/**
	 * 分页获取心率历史记录
	 */
	public synchronized List<RateOneDayBean> getHeartRateRecordsPage(int pageNumber, int pageSize) {

        SQLiteDatabase db = database.getReadableDatabase();
        // SQLite reads "limit a,b" as offset a then count b, so pageNumber is used as a row
        // offset: (20, 10) returns the 21st to 30th rows, newest day and time first.
        String sql = "select * from heart_rate_record order by record_calender desc, record_time desc limit " + pageNumber + "," + pageSize;
        Cursor cursor = db.rawQuery(sql, null);

        List<RateOneDayBean> records = new ArrayList<>();

        if (!cursor.isClosed()) {
            while(!cursor.isClosed() && cursor.moveToNext()) {
                DebugLog.logObject(this, "1: "+ cursor.getString(1) + " 2: "+cursor.getInt(2)+" 3: "+cursor.getInt(3));

                // With select *, column 1 is record_calender, 2 is record_time and 3 is
                // record_rate, following the table layout in RateDataDbHelper; the day text is
                // parsed with the yyyyMMdd pattern into the bean's date.
                records.add(new RateOneDayBean(cursor.getInt(2), cursor.getInt(3), DateUtil.parseTime("yyyyMMdd", cursor.getString(1))));
            }
            cursor.close();
            db.close();
        }

        return records;
	}

    /**
     * 根据日期获取一天记录
     */
    public synchronized List<RateOneDayBean> getHeartRatesByDate(String date) {

        SQLiteDatabase db = database.getReadableDatabase();
        String colume[] = new String[] {"record_time", "record_rate"};
        // Latest time first (a band sync inserts its new records newest first).
        Cursor cursor = db.query("heart_rate_record", colume, "record_calender=?", new String[]{date}, null, null, "record_time desc");

        List<RateOneDayBean> records = new ArrayList<>();

        if (cursor.isClosed()) {
            cursor =  db.query("heart_rate_record", colume, "record_calender=?", new String[]{date}, null, null, "record_time desc");
        }

        if (!cursor.isClosed() && cursor.getCount() != 0 && cursor.moveToFirst()) {
            do {
                DebugLog.logObject(this, "1: " + " 2: "+cursor.getInt(0)+" 3: "+cursor.getInt(1));
                // Columns 0 and 1 follow the colume projection: record_time, then record_rate.
                records.add(new RateOneDayBean(cursor.getInt(0), cursor.getInt(1)));
            } while(cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return records;
    }

	/**
	 * 插入心率测量记录
	 */
    public synchronized boolean insertHeartRate(String record_calender, int record_time, int record_rate) {

        SQLiteDatabase db = database.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("record_calender", record_calender);
        values.put("record_time", record_time);
        values.put("record_rate", record_rate);

        long result = db.insert("heart_rate_record", null, values);
        db.close();

        // SQLiteDatabase.insert returns -1 on failure, so any non-negative row id counts as
        // success.
        return result >= 0;
    }
}
