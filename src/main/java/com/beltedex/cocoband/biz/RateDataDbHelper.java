/*
 * Defines the schema of the local database used by the rate, heart rate, sleep and weight tables.
 * A fresh install runs onCreate, which builds all four tables in their version 4 layout. An
 * existing database below CUR_VERSION goes through onUpgrade, which replays each version step in
 * turn so its tables end up in that same layout.
 */
package com.beltedex.cocoband.biz;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 手动测量心率数据库操作类
 */

public class RateDataDbHelper extends SQLiteOpenHelper {

    // 本地数据库最新版本
    private static final int CUR_VERSION = 4;

    // 本地数据名
    private static final String NAME = "RateDataOfWeek.db";

    public RateDataDbHelper(Context context) {
        // Raising CUR_VERSION makes SQLiteOpenHelper call onUpgrade on the next open, so a new
        // schema step belongs both in onUpgrade and in the onCreate statements.
        super(context, NAME, null, CUR_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String sql = "create table if not exists rate(_id integer primary key autoincrement, date varchar(20), time varchar(20), measure varchar(20),feel varchar(20))";
        sqLiteDatabase.execSQL(sql);

        sql = "create table if not exists heart_rate_record(_id integer primary key autoincrement, record_calender varchar(20), record_time integer, record_rate integer)";
        sqLiteDatabase.execSQL(sql);

        sql = "create table if not exists sleep_table_name(_id integer primary key autoincrement, " +
                "sleep_record_calender integer unique, finish_target blob, total_sleep_time integer, light_sleep_time integer, " +
                "deep_sleep_time integer, awake_time integer)";
        sqLiteDatabase.execSQL(sql);

        sql = "create table if not exists weight_table_name(_id integer primary key autoincrement, timestamp integer unsigned, weight float, bodyMI float, unit integer, weightWithUser varchar(40))";
        sqLiteDatabase.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int pre, int cur) {
        String sql;

        // The loop also visits pre itself, but onUpgrade only runs with pre below cur and steps 2
        // and 3 use "if not exists", so rerunning them changes nothing. Example: from 1 to 4 the
        // loop runs steps 2, 3 and 4; from 3 to 4, step 3 does nothing and step 4 converts the
        // weight table.
        for (int i = pre; i <= cur; i++) {
            switch (i) {
                case 2:
                    sql = "create table if not exists sleep_table_name(_id integer primary key autoincrement, " +
                            "sleep_record_calender integer unique, finish_target blob, total_sleep_time integer, light_sleep_time integer, " +
                            "deep_sleep_time integer, awake_time integer)";
                    sqLiteDatabase.execSQL(sql);
                    break;
                case 3:
                    sql = "create table if not exists weight_table_name(_id integer primary key autoincrement, timestamp integer unsigned, weight integer, bodyMI float, unit integer, weightWithUser varchar(40))";
                    sqLiteDatabase.execSQL(sql);
                    break;
                case 4:
                    // SQLite cannot change a column type in place, so step 4 renames the table,
                    // recreates it with weight as float, copies every row with its _id and drops
                    // the old copy.
                    String oldWeight = "weight_table_name_old";
                    sql = "alter table weight_table_name rename to " + oldWeight;
                    sqLiteDatabase.execSQL(sql);
                    sql = "create table if not exists weight_table_name(_id integer primary key autoincrement, timestamp integer unsigned, weight float, bodyMI float, unit integer, weightWithUser varchar(40))";
                    sqLiteDatabase.execSQL(sql);
                    sql = "insert into weight_table_name(_id, timestamp, weight, bodyMI, unit, weightWithUser) select _id, timestamp, weight, bodyMI, unit, weightWithUser from " +oldWeight;
                    sqLiteDatabase.execSQL(sql);
                    sql = "drop table " + oldWeight;
                    sqLiteDatabase.execSQL(sql);
                    break;
            }
        }

    }
}
