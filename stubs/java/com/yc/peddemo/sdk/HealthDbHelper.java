package com.yc.peddemo.sdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stands in for the band vendor's BLE SDK: the database behind HealthDataOperator. It creates the
 * fixed tables; the per-day tables (step_table_, rate_table_, sleep_table_, blood_pressure_ with a
 * yyyyMMdd suffix) are created by HealthDataOperator when it first writes a day.
 */
public class HealthDbHelper extends SQLiteOpenHelper {
    private static HealthDbHelper instance;

    public static synchronized HealthDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new HealthDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    private HealthDbHelper(Context context) {
        super(context, "health_data.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists step_total_table(id integer primary key,date varchar(20),"
                + "step integer,calories integer,distance float,sport_time integer)");
        db.execSQL("create table if not exists sleep_total_table(id integer primary key,date varchar(20),time integer)");
        db.execSQL("create table if not exists swim_total_table(id integer primary key,date varchar(20),"
                + "time integer,swim_stroke_count integer,calories integer)");
        db.execSQL("create table if not exists refresh_table(id integer primary key,time integer,step integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
