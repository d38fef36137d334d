/*
 * Inserts one manual rate measurement, four text values for date, time, measure and feel, into the
 * rate table, opening a writable database and closing it after the insert.
 */
package com.beltedex.cocoband.biz;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Rate库操作
 */
public class RateDao {

    private RateDataDbHelper database;

    public RateDao(RateDataDbHelper dbHelper) {
        this.database = dbHelper;
    }

    public boolean insertRate(String date, String time, String measure, String feel) {
        SQLiteDatabase db = database.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("date", date);
        values.put("time", time);
        values.put("measure", measure);
        values.put("feel", feel);

        long result = db.insert("rate", null, values);
        db.close();

        // A row id of -1 from insert means the insert failed and gives false.
        return result >= 0;
    }
}
