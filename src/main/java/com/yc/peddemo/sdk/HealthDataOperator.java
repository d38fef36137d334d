/*
 * Stores and reads one user's daily health data in a SQLite database from HealthDbHelper, plus
 * running step counters kept in SharedPreferences. Summary tables (step_total_table,
 * sleep_total_table, swim_total_table) hold one row per date string. Per-day tables are named by
 * appending a date string (step_table_, rate_table_, sleep_table_, blood_pressure_) and are
 * created on demand with "create table if not exists". Most writers query first, then insert or
 * update on a date or time key. Readers rebuild HourlyStep lists, SportRecord, SleepSummary and
 * SleepRecord values from the same tables, and sleep readers place minutes from 18:00 onward
 * before earlier ones so a night spans midnight.
 */
package com.yc.peddemo.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.yc.data.bean.HourlyStep;
import com.yc.data.bean.SleepRecord;
import com.yc.data.bean.SleepSegment;
import com.yc.data.bean.SleepSummary;
import com.yc.data.bean.SportRecord;
import com.yc.peddemo.config.MessageTypes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * One writable database handle is opened in the constructor and kept for the object's lifetime;
 * every table read or write below goes through it.
 */
public class HealthDataOperator {
	private Context context;
	/**
	 * Not set in the constructor; each method that needs the preferences fetches them from the
	 * context again before use.
	 */
	private SharedPreferences prefs;
	private final String TAG = "MySQLOperate";
    public final String changeTimeKey = "change_time";
    public final String changeColorKey = "change_color";
    private final String sleepDataKey = "sleep_data";
    private SQLiteDatabase database; // 操作数据库类
	/**
	 * Replaced by a fresh list on each getStepList call, so a list returned earlier is never
	 * changed by a later call.
	 */
	private List stepPoints;
	private HourlyStep tempPoint;
	private HealthDbHelper dbHelper;
	

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public HealthDataOperator(Context context) {
		this.context = context;
		// The helper comes from a shared getInstance, and getWritableDatabase opens or creates the
		// database file through it.
		dbHelper = HealthDbHelper.getInstance(this.context);
		database = dbHelper.getWritableDatabase(); // 创建一个数据库
	}


	/**
	 * Shifts the current date by i days and formats it as yyyyMMdd in the default time zone;
	 * Calendar.add rolls months and years, so -1 on the first of a month gives the last day of the
	 * month before. The result serves both as the date key in step_total_table and as the per-day
	 * table suffix.
	 */
	private String formatDateOffset(int i) {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat simpleDateFormat;
		Date date = new Date();
		calendar.setTime(date);
		calendar.add(Calendar.DATE, i);
		date = calendar.getTime();
		simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
		return simpleDateFormat.format(date);
	}

	// 保存昨天的运动数据
	public void saveYesterdayTotal() {
		// The totals come from the preference counters, which are only zeroed at the end of this
		// method, so they must be read here first.
		prefs = context.getSharedPreferences(MessageTypes.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
		// 先将运动数据添加到 日运动数据表中
		ContentValues values = new ContentValues();
		values.put("date", formatDateOffset(-1));
		// Missing keys fall back to 0, so with no saved counters a zero row is written.
		values.put("step", prefs.getInt("steps", 0));
		values.put("calories", prefs.getFloat("calories", 0));
		values.put("distance", prefs.getFloat("distance", 0));
		// 再判断是否有该天的表 有就更新数据
		// 没有就 插入数据
		Cursor cursor = database.query(
				"step_total_table",
				null,
				"date=?",
				new String[]{formatDateOffset(-1)},
				null,
				null,
				null);
		// An existing row for that date is overwritten rather than joined by a second row, so
		// calling this twice stores the latest counters.
		boolean isExistTable = cursor.getCount() > 0;
		if (!isExistTable) {
			database.insert("step_total_table", "id", values);
		} else {
			database.update(
					"step_total_table",
					values,
					"date=?",
					new String[]{formatDateOffset(-1)});

		}
		// 清除sharepreference 的数据
		SharedPreferences.Editor editor = prefs.edit();
		// Zeroing happens only after the values were copied into the row, so yesterday's totals
		// are not lost; commit writes synchronously, so later reads in this process see the zeros.
		editor.putInt("steps", 0);
		editor.putFloat("distance", 0);
		editor.putFloat("calories", 0);
		editor.putInt("unfinish_hour_step", 0);
		editor.putInt("unfinish_hour_value", 0);
		editor.putInt("current_day_saved_step_count", 0);
		editor.commit();
		int step = prefs.getInt("steps", 0);
		float distance = prefs.getFloat("distance", 0) + 0.000001f;
		// The saved row is keyed to yesterday, but this creates today's hourly table so inserts
		// for the new day find it.
		database.execSQL("create table if not exists step_table_"
				+ formatDateOffset(0)
				+ "(id integer primary key,time integer,step integer )");
		if (cursor != null) {
			cursor.close();
		}
	}

	// step_table_日期：按 time 保存步数，已有该时间则更新
	public void insertOneHourStep(int step_time, int step_count, String calendar) {
		// The calendar string is spliced into the table name, so it must match the string later
		// passed to getStepList and hasStepTable for the same day.
		Log.d("insertOneHourStep", "insertOneHourStep calendar =" + calendar
				+ ",time =" + step_time + ",step =" + step_count);
		ContentValues values = new ContentValues();
		Boolean result = false;
		values.put("time", step_time);
		values.put("step", step_count);
		// Creating the table first matters because querying a table that does not exist throws.
		database.execSQL("create table if not exists step_table_" + calendar
				+ "(id integer primary key,time integer,step integer )");
		Cursor cursor = database.query("step_table_" + calendar, null, "time=?",
				new String[]{String.valueOf(step_time)}, null, null, null);
		// One row per time value: a second call with the same step_time replaces its step count
		// instead of adding another row.
		result = cursor.getCount() > 0;
		if (result == false) {
			database.insert("step_table_" + calendar, "id", values);
		} else {
			database.update("step_table_" + calendar, values, "time=?",
					new String[]{String.valueOf(step_time)});
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	// 保存指定日期的天数据
	public void saveDailyTotal(String calendar) {
		// Same flow as saveYesterdayTotal but keyed to the caller's date string instead of
		// yesterday.
		prefs = context.getSharedPreferences(MessageTypes.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
		// 先将运动数据添加到 日运动数据表中
		ContentValues values = new ContentValues();
		values.put("date", calendar);
		values.put("step", prefs.getInt("steps", 0));
		values.put("calories", prefs.getFloat("calories", 0));
		values.put("distance", prefs.getFloat("distance", 0));
		// 再判断是否有该天的表 有就更新数据
		// 没有就 插入数据
		Cursor cursor = database.query("step_total_table", null, "date=?",
				new String[]{calendar}, null, null, null);
		boolean isExistTable = cursor.getCount() > 0;
		if (!isExistTable) {
			database.insert("step_total_table", "id", values);
		} else {
			database.update("step_total_table", values, "date=?",
					new String[]{calendar});

		}
		if (cursor != null) {
			cursor.close();
		}
		// 清除sharepreference 的数据
		SharedPreferences.Editor editor = prefs.edit();
		// Unlike saveYesterdayTotal, this also zeroes pace and speed, and it leaves
		// current_day_saved_step_count untouched.
		editor.putInt("steps", 0);
		editor.putInt("pace", 0);
		editor.putFloat("distance", 0);
		editor.putFloat("speed", 0);
		editor.putFloat("calories", 0);
		editor.putInt("unfinish_hour_step", 0);
		editor.putInt("unfinish_hour_value", 0);
		editor.commit();
		// Today's hourly table is created whatever date was saved above.
		database.execSQL("create table if not exists step_table_"
				+ formatDateOffset(0)
				+ "(id integer primary key,time integer,step integer )");
	}

	public void saveDayTotal(String calendar, int stepCount, float distance,
			int pace, int calories) {
		// Takes the totals from the arguments instead of the preferences and leaves the counters
		// alone.
		Cursor cursor = database.query("step_total_table", null, "date=?",
				new String[]{calendar}, null, null, null);
		boolean isExistTable = cursor.getCount() > 0;
		if (!isExistTable) {
			ContentValues values = new ContentValues();
			values.put("date", calendar);
			values.put("step", stepCount);
			values.put("calories", calories);
			values.put("distance", distance);
			prefs = context.getSharedPreferences(MessageTypes.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
			database.insert("step_total_table", "id", values);
		} else {
			// Moving to the first row is needed before reading; the row's existing sport_time is
			// read and written back so an update does not lose it.
			cursor.moveToFirst();
			int sport_time = cursor.getInt(cursor.getColumnIndex("sport_time"));
			ContentValues values = new ContentValues();
			values.put("date", calendar);
			values.put("step", stepCount);
			values.put("calories", calories);
			values.put("distance", distance);
			values.put("sport_time", sport_time);
			database.update("step_total_table", values, "date=?",
					new String[]{calendar});
		}

		if (cursor != null) {
			cursor.close();
		}

	}

	// 保存心率到数据库心率表中
	public void saveHeartRate(String time, int rate, int hour) {
		// The hour argument becomes the time key of the row, while the time argument only names
		// the per-day table, so each hour holds one rate and a later call replaces it.
		ContentValues values = new ContentValues();
		values.put("time", hour);
		values.put("rate", rate);
		database.execSQL("create table if not exists rate_table_"
				+ time
				+ "(id integer primary key,time integer,rate integer )");
		Cursor cursor = database.query("rate_table_" + time, null, "time=?",
				new String[]{String.valueOf(hour)}, null, null, null);
		if (!(cursor.getCount() > 0)) {
			database.insert("rate_table_" + time, "id", values);
		} else {
			database.update("rate_table_" + time, values, "time=?",
					new String[]{String.valueOf(hour)});
		}

		if (cursor != null) {
			cursor.close();
		}

	}

	public void saveSwimData(String calendar, int time, int swimStrokeCount,
			int calories) {
		// One row per date in swim_total_table; a second call for the same date overwrites all
		// four values.
		ContentValues values = new ContentValues();
		values.put("date", calendar);
		values.put("time", time);
		values.put("swim_stroke_count", swimStrokeCount);
		values.put("calories", calories);
		Cursor cursor = database.query("swim_total_table", null, "date=?",
				new String[]{calendar}, null, null, null);
		boolean result = cursor.getCount() > 0;
		Log.d(TAG, "calendar = " + calendar + ",time =" + time
				+ ",swimStrokeCount =" + swimStrokeCount + ",calories ="
				+ calories + ",result = " + result);
		if (!result) {
			database.insert("swim_total_table", "id", values);
		} else {
			database.update("swim_total_table", values, "date=?",
					new String[]{calendar});
		}
		if (cursor != null) {
			cursor.close();
		}

	}

	// 清除刷新表及其记录
	public void clearRefreshTable() {
		// A null where clause deletes every row; if delete throws, the exception is swallowed and
		// the preference reset below is skipped as well.
		try {
			database.delete("refresh_table", null, null);
			prefs = context.getSharedPreferences(MessageTypes.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("last_refresh_step", 0);
			editor.putInt("last_refresh_phone_minute", 0);
			editor.commit();
			Log.d("refreshUi", "isDeleteRefreshTable");
		} catch (Exception e) {

		}

	}

	/**
	 * Unlike the other writers, the first color saved for a time wins: a later call with the same
	 * time is ignored rather than updating it.
	 */
	public void insertSleepPoint(int time, int color, String today) {
		Boolean result = false;
		ContentValues values = new ContentValues();
		database.execSQL("create table if not exists sleep_table_" + today
				+ "(id integer primary key,time integer,color integer )");
		Cursor cursor = database.query("sleep_table_" + today, null, "time=?",
				new String[]{String.valueOf(time)}, null, null, null);
		result = cursor.getCount() > 0;
		if (result == false) {
			values.put("time", time);
			values.put("color", color);
			database.insert("sleep_table_" + today, null, values);
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	public void saveBloodPressure(String time, int bloodPressure,
			int bloodPressureHigh, int bloodPressureLow) {
		ContentValues values = new ContentValues();
		// The bloodPressure argument fills the time column and is the lookup key, while the time
		// argument names the table.
		values.put("time", bloodPressure);
		values.put("blood_pressure_value_high", bloodPressureHigh);
		values.put("blood_pressure_value_low", bloodPressureLow);
		database.execSQL("create table if not exists blood_pressure_"
				+ time
				+ "(id integer primary key,time integer,blood_pressure_value_high integer ,blood_pressure_value_low integer )");
		Cursor cursor = null;
		boolean result = false;
		// If the query throws, result stays false and an insert is tried.
		try {
			cursor = database.query("blood_pressure_" + time, null, "time=?",
					new String[]{String.valueOf(bloodPressure)}, null, null, null);
			result = cursor.getCount() > 0;
		} catch (Exception e) {

		}
		if (result == false) {
			database.insert("blood_pressure_" + time, "id", values);
		} else {
			database.update("blood_pressure_" + time, values, "time=?",
					new String[]{String.valueOf(bloodPressure)});
		}

		if (cursor != null) {
			cursor.close();
		}

	}

	/**
	 * Passing "id" as the where clause keeps rows whose id is non-zero; a missing table makes
	 * query throw, which is caught, so false means either no table or no such rows.
	 */
	public boolean hasStepTable(String calendar) {

		boolean exist = false;
		Cursor cursor = null;
		try {
			cursor = database.query("step_table_" + calendar, null, "id", null, null, null, null);
			exist = cursor.getCount() > 0;
			Log.e("mStepCount", "exist=" + cursor.getCount());
		} catch (Exception e) {
		}
		if (cursor != null) {
			cursor.close();
		}
		return exist;
	}

	public void createTodayRateTable() {
		database.execSQL("create table if not exists rate_table_"
				+ formatDateOffset(0)
				+ "(id integer primary key,time integer,rate integer )");
	}

	/**
	 * Deletes all rows but keeps the table; errors such as a missing table are swallowed.
	 */
	public void deleteStepTable(String time) {

		try {
			database.delete("step_table_" + time, null, null);
		} catch (Exception e) {

		}
	}

	public void deleteSleepTable(String time) {

		try {
			database.delete("sleep_table_" + time, null, null);
		} catch (Exception e) {

		}
	}


	// 获取 步数数据
	public List getStepList(String calendar) {
		// Never returns null: a missing table (query throws) or an empty one both yield an empty
		// list.
		stepPoints = new ArrayList();
		tempPoint = new HourlyStep();
		Cursor cursor = null;
		boolean isExist=false;
		try {
			// Grouping by time collapses rows that share a time into one, and ordering by time
			// returns hours in ascending order.
			cursor = database.query(
					"step_table_" + calendar,
					null,
					null,
					null,
					"time",
					null,
					"time");
			isExist = cursor.getCount() > 0;
		} catch (Exception e) {
		}
		if (isExist) {
			if (cursor.moveToFirst()) {
				for (int i = 0; i < cursor.getCount(); i++) {
					int time = cursor.getInt(cursor.getColumnIndex("time"));
					int step = cursor.getInt(cursor.getColumnIndex("step"));
					tempPoint = new HourlyStep(time, step);
					stepPoints.add(tempPoint);
					cursor.moveToNext();
				}
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return stepPoints;
	}

	/**
	 * Creating the table first keeps the two queries below from throwing when no sleep points were
	 * saved for this date.
	 */
	public void saveSleepTotal(String calendar) {

		database.execSQL("create table if not exists sleep_table_" + calendar
				+ "(id integer primary key,time integer,color integer )");
		// 以 18:00 为界，先取晚间再取次日凌晨的数据
		Cursor cursorAfterNoon = database.query("sleep_table_" + calendar,
				null, "time>=?",
				new String[]{String.valueOf(18 * 60)}, "time", null,
				"time");
		Cursor cursorBeforeNoon = database.query("sleep_table_" + calendar,
				null, "time<?",
				new String[]{String.valueOf(18 * 60)}, "time", null,
				"time");
		int countBeforeNoon = cursorBeforeNoon.getCount();
		int countAfterNoon = cursorAfterNoon.getCount();

		List pointList = new ArrayList();
		if (countAfterNoon > 0) {
			if (cursorAfterNoon.moveToFirst()) {

				for (int i = 0; i < countAfterNoon; i++) {
					int time = cursorAfterNoon.getInt(cursorAfterNoon
							.getColumnIndex("time"));
					int color = cursorAfterNoon
							.getInt(cursorAfterNoon.getColumnIndex("color"));
					SleepSegment dataPoint = new SleepSegment(time,
							color);
					pointList.add(dataPoint);
					cursorAfterNoon.moveToNext();
				}
			}
		}
		if (countBeforeNoon > 0) {
			if (cursorBeforeNoon.moveToFirst()) {

				for (int i = 0; i < countBeforeNoon; i++) {
					int time = cursorBeforeNoon.getInt(cursorBeforeNoon
							.getColumnIndex("time"));
					int color = cursorBeforeNoon
							.getInt(cursorBeforeNoon.getColumnIndex("color"));
					SleepSegment dataPoint = new SleepSegment(time,
							color);
					pointList.add(dataPoint);
					cursorBeforeNoon.moveToNext();
				}
			}
		}
		int sleepTime = 0;
		if (pointList != null) {
			int pointSize = pointList.size();
			if (pointSize > 0) {
				int timeStart = ((SleepSegment) pointList.get(0)).getTime();
				int timeEnd = ((SleepSegment) pointList.get(pointSize - 1)).getTime();
				// Example: first point 1320 (22:00), last 420 (07:00); 420 + 1440 = 1860, so 1860
				// - 1320 + 15 = 555 minutes. The +15 counts the last point's own 15-minute slot;
				// an empty table stores 0.
				if (timeStart > timeEnd) {
					// 跨过零点，加上一天的分钟数
					timeEnd += 1440;
					sleepTime = timeEnd - timeStart + 15;
				} else {
					sleepTime = timeEnd - timeStart + 15;
				}
			}
		}

		if (cursorBeforeNoon != null) {
			cursorBeforeNoon.close();
		}
		if (cursorAfterNoon != null) {
			cursorAfterNoon.close();
		}

		// One row per date in sleep_total_table, overwritten on each call; getSleepTime reads the
		// time column back.
		ContentValues values = new ContentValues();
		values.put("date", calendar);
		values.put("time", sleepTime);
		Cursor cursorSleep = null;
		Boolean result = false;
		try {
			cursorSleep = database.query("sleep_total_table", null, "date=?",
					new String[]{String.valueOf(calendar)}, null, null,
					null);
			result = cursorSleep.getCount() > 0;
		} catch (Exception e) {
		}
		if (result == false) {
			database.insert("sleep_total_table", "id", values);
		} else {
			database.update("sleep_total_table", values, "date=?",
					new String[]{String.valueOf(calendar)});
		}
		if (cursorSleep != null) {
			cursorSleep.close();
		}

	}

	/**
	 * Returns null when the table is missing (the first query throws, leaving both flags false),
	 * when it has no points, or when it has fewer than 12 points in total.
	 */
	public SleepSummary getSleepSummary(String calendar) {
		int deepSleepCut = 0;
		int lowerSleepCut = 0;
		int soberSleepCut = 0;
		int resultCount = 0;
		List sleepPoints = new ArrayList();
		SleepSummary sleepSummary = new SleepSummary();

		boolean hasBeforeNoon = false;
		boolean hasAfterNoon;
		Cursor cursorAfterNoon = null, cursorBeforeNoon = null;
		try {
			cursorBeforeNoon = database.query("sleep_table_" + calendar,
					null, "time<?",
					new String[]{String.valueOf(18 * 60)}, "time", null,
					"time");
			cursorAfterNoon = database.query("sleep_table_" + calendar,
					null, "time>=?",
					new String[]{String.valueOf(18 * 60)}, "time", null,
					"time");
			hasBeforeNoon = cursorBeforeNoon.getCount() > 0;
			hasAfterNoon = cursorAfterNoon.getCount() > 0;

		} catch (Exception e) {
			hasAfterNoon = false;
		}

		if (!hasBeforeNoon && !hasAfterNoon) {
			if (cursorAfterNoon != null) {
				cursorAfterNoon.close();
			}
			if (cursorBeforeNoon != null) {
				cursorBeforeNoon.close();
			}
			return null;
		}
		int totalCount = cursorAfterNoon.getCount()
				+ cursorBeforeNoon.getCount();
		if (totalCount < 12) {
			if (cursorAfterNoon != null) {
				cursorAfterNoon.close();
			}
			if (cursorBeforeNoon != null) {
				cursorBeforeNoon.close();
			}
			return null;
		}
		// mTime and mColor start at -1, so the first point always opens a run with a placeholder
		// segment of color -1 and count 1; the tallies and arrays below skip it.
		int mTime = -1;
		int mColor = -1;
		int continueCount = 0;
		int index = 0;

		if (hasAfterNoon) {
			while (cursorAfterNoon.moveToNext()) {
				index++;
				int time = cursorAfterNoon.getInt(cursorAfterNoon
						.getColumnIndex("time"));
				int color = cursorAfterNoon.getInt(cursorAfterNoon
						.getColumnIndex("color"));

				// continueCount counts points of the run in progress; when the current point
				// breaks the run, the segment added carries the previous point's time and color,
				// so each segment's time is the last point of its run.
				continueCount++;
				// A run ends on a gap of more than 15 minutes or a color change; points at 1320
				// and 1350 split even with the same color.
				if (time - mTime > 15) {
					SleepSegment point = new SleepSegment(time, color, continueCount);
					point.setColor(mColor);
					point.setTime(mTime);
					point.setCount(continueCount);
					sleepPoints.add(point);
					continueCount = 0;
				} else {
					if (color != mColor) {
						SleepSegment point = new SleepSegment(time, color,
								continueCount);
						point.setColor(mColor);
						point.setTime(mTime);
						point.setCount(continueCount);
						sleepPoints.add(point);
						continueCount = 0;
					}
				}
				// The final point closes the last run with its own time and color and count + 1 to
				// include itself; since at least 12 points exist, this always runs, so the list
				// holds at least two segments.
				if (index == totalCount) {
					SleepSegment point = new SleepSegment(time, color, continueCount);
					point.setColor(color);
					point.setTime(time);
					point.setCount(continueCount + 1);
					sleepPoints.add(point);
				}
				mTime = time;
				mColor = color;
			}
		}
		// Morning points continue the same counters and index, so a run can carry over from before
		// midnight into after it.
		if (hasBeforeNoon) {
			while (cursorBeforeNoon.moveToNext()) {
				index++;
				int time = cursorBeforeNoon.getInt(cursorBeforeNoon
						.getColumnIndex("time"));
				int color = cursorBeforeNoon.getInt(cursorBeforeNoon
						.getColumnIndex("color"));

				continueCount++;
				if (time - mTime > 15) {
					SleepSegment point = new SleepSegment(time, color, continueCount);
					point.setColor(mColor);
					point.setTime(mTime);
					point.setCount(continueCount);
					sleepPoints.add(point);
					continueCount = 0;
				} else {
					if (color != mColor) {
						SleepSegment point = new SleepSegment(time, color,
								continueCount);
						point.setColor(mColor);
						point.setTime(mTime);
						point.setCount(continueCount);
						sleepPoints.add(point);
						continueCount = 0;
					}
				}

				if (index == totalCount) {
					SleepSegment point = new SleepSegment(time, color, continueCount);
					point.setColor(color);
					point.setTime(time);
					point.setCount(continueCount + 1);
					sleepPoints.add(point);
				}
				mTime = time;
				mColor = color;

			}
		}

		for (int i = 0; i < sleepPoints.size(); i++) {
			int sleepColor = ((SleepSegment) sleepPoints.get(i)).getColor();
			int sleepCount;
			// The placeholder segment at index 0 counts as zero; each other run adds 15 minutes
			// per point to light (color 0), awake (color 1) or deep (color 2), and other colors
			// are not counted.
			if (i == 0) {
				sleepCount = ((SleepSegment) sleepPoints.get(i)).getCount() - 1;
			} else {
				sleepCount = ((SleepSegment) sleepPoints.get(i)).getCount();
			}
			if (sleepColor == 0) {
				lowerSleepCut += sleepCount * 15;
			} else if (sleepColor == 1) {
				soberSleepCut += sleepCount * 15;
			} else if (sleepColor == 2) {
				deepSleepCut += sleepCount * 15;
			}
		}
		if (sleepPoints.size() != 0) {
			// The arrays skip the placeholder, so each has one entry per real run.
			int mSleepCount[] = new int[sleepPoints.size() - 1];
			int mSleepColor[] = new int[sleepPoints.size() - 1];
			int mSleepTime[] = new int[sleepPoints.size() - 1];
			int mSleepCountTime[] = new int[sleepPoints.size() - 1];
			int mSleepTimeStart = 0;
			int mSleepTimeEnd = 0;

			for (int i = 1; i < sleepPoints.size(); i++) {
				mSleepCount[i - 1] = ((SleepSegment) sleepPoints.get(i)).getCount();
				mSleepCountTime[i - 1] = 15 * mSleepCount[i - 1];
				mSleepColor[i - 1] = ((SleepSegment) sleepPoints.get(i)).getColor();
				mSleepTime[i - 1] = ((SleepSegment) sleepPoints.get(i)).getTime();
				if (i == 1) {
					mSleepTimeStart = mSleepTime[i - 1];
				}
				if (i == sleepPoints.size() - 1) {
					mSleepTimeEnd = mSleepTime[i - 1];
				}
			}
			// Example: first run ends at 1350 with 4 points (60 minutes) and the last at 420; 420
			// + 1440 = 1860, so total = 1860 - 1350 + 60 = 570 minutes.
			if (mSleepTimeStart > mSleepTimeEnd) {
				// 跨过零点，加上一天的分钟数
				mSleepTimeEnd += 1440;
				resultCount = mSleepTimeEnd - mSleepTimeStart + mSleepCountTime[0];
			} else {
				resultCount = mSleepTimeEnd - mSleepTimeStart + mSleepCountTime[0];
			}
			sleepSummary.setTotalSleepTime(resultCount);
			sleepSummary.setLightSleepTime(lowerSleepCut);
			sleepSummary.setAwakeTime(soberSleepCut);
			sleepSummary.setDeepSleepTime(deepSleepCut);
			sleepSummary.setDurations(mSleepCountTime);
			sleepSummary.setColors(mSleepColor);
			sleepSummary.setStartTimes(mSleepTime);
		}
		if (cursorAfterNoon != null) {
			cursorAfterNoon.close();
		}
		if (cursorBeforeNoon != null) {
			cursorBeforeNoon.close();
		}

		return sleepSummary;
	}

	public SportRecord getStepTotal(String calendar) {
		// Stays null when no row has this date; if several rows match, the last one read is
		// returned.
		SportRecord sportRecord = null;
		Cursor cursor = database.rawQuery("select * from step_total_table where date = ?",
				new String[]{calendar});
		boolean isExistSport = cursor.getCount() > 0;
		if (isExistSport) {
			if (cursor.moveToFirst()) {
				for (int i = 0; i < cursor.getCount(); i++) {
					String currentCalendar = cursor.getString(cursor
							.getColumnIndex("date"));
					int stepCount = cursor.getInt(cursor.getColumnIndex("step"));
					int calories = cursor.getInt(cursor
							.getColumnIndex("calories"));
					float distance = cursor.getFloat(cursor
							.getColumnIndex("distance"));
					int sportTime = cursor.getInt(cursor
							.getColumnIndex("sport_time"));
					sportRecord = new SportRecord(currentCalendar, stepCount,
							calories, distance, sportTime);
					cursor.moveToNext();
				}
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return sportRecord;
	}


	/**
	 * Returns 0 when no row has this date, otherwise the step value of the last matching row.
	 */
	public int getStepCount(String calendar) {
		int step = 0;
		Cursor cursorCalendarData = database.rawQuery(
				"select * from step_total_table where date = ?",
				new String[]{calendar});
		boolean existCalendarData = cursorCalendarData.getCount() > 0;
		if (existCalendarData) {
			if (cursorCalendarData.moveToFirst()) {
				for (int i = 0; i < cursorCalendarData.getCount(); i++) {
					step = cursorCalendarData.getInt(cursorCalendarData.getColumnIndex("step"));
					cursorCalendarData.moveToNext();
				}
			}
		}
		if (cursorCalendarData != null) {
			cursorCalendarData.close();
		}
		return step;
	}

	/**
	 * Returns the minutes saved by saveSleepTotal for this date, or 0 when there is no row.
	 */
	public int getSleepTime(String calendar) {
		int time = 0;
		Cursor cursorCalendarData = database.rawQuery(
				"select * from sleep_total_table where date = ?",
				new String[]{calendar});
		boolean existCalendarData = cursorCalendarData.getCount() > 0;
		if (existCalendarData) {
			if (cursorCalendarData.moveToFirst()) {
				for (int i = 0; i < cursorCalendarData.getCount(); i++) {
					time = cursorCalendarData.getInt(cursorCalendarData.getColumnIndex("time"));
					cursorCalendarData.moveToNext();
				}
			}
		}
		if (cursorCalendarData != null) {
			cursorCalendarData.close();
		}
		return time;
	}

	/**
	 * Clears every row but keeps the table; a missing table is swallowed.
	 */
	public void deleteRateTable(String time) {
		try {
			database.delete("rate_table_" + time, null, null);
		} catch (Exception e) {

		}
	}

	// 取最近的最多 7 条心率记录
	public List getRecentRates(String mCurrentDay) {
		// Rows are grouped by time in ascending order, so the last seven are the latest hours; a
		// missing or empty table gives an empty list.
		List records = new ArrayList();
		Cursor cursor = null;
		boolean isExist = false;
		try {
			cursor = database
					.query("rate_table_" + mCurrentDay, null, null, null, "time", null,
							"time asc");
			isExist = cursor.getCount() > 0;
		} catch (Exception e) {
		}
		if (isExist) {
			int sumCount = cursor.getCount();
			int readCount = sumCount;
			if (sumCount > 7) {
				readCount = 7;
				// With 10 rows this moves to position 3 and reads positions 3 to 9.
				if (cursor.moveToPosition(sumCount - 7)) {
					for (int i = 0; i < readCount; i++) {
						int time = cursor.getInt(cursor
								.getColumnIndex("time"));
						int rate = cursor.getInt(cursor
								.getColumnIndex("rate"));
						records.add(new SleepRecord(time, rate));
						cursor.moveToNext();
					}
				}
			} else {
				if (cursor.moveToFirst()) {
					for (int i = 0; i < readCount; i++) {
						int time = cursor.getInt(cursor
								.getColumnIndex("time"));
						int rate = cursor.getInt(cursor
								.getColumnIndex("rate"));
						records.add(new SleepRecord(time, rate));
						cursor.moveToNext();
					}
				}
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return records;
	}

	public SleepRecord getRateSummary(String calendar) {
		SleepRecord sleepRecord = null;
		int maxRate = 0;
		// minRate starts at 1000 so the first rate below it becomes the minimum, and maxRate
		// starts at 0; currentRate ends as the rate with the largest time.
		int minRate = 1000, currentRate = 0, aveRate = 0;
		int sumRate = 0;
		Cursor cursor = null;
		boolean isExist = false;
		try {
			cursor = database.query("rate_table_" + calendar, null, null, null, "time", null,
					"time asc");
			isExist = cursor.getCount() > 0;

		} catch (Exception e) {
		}

		if (isExist) {
			int sumCount = cursor.getCount();
			if (cursor.moveToFirst()) {
				for (int i = 0; i < sumCount; i++) {
					int time = cursor.getInt(cursor.getColumnIndex("time"));
					int rate = cursor.getInt(cursor.getColumnIndex("rate"));
					if (i == sumCount - 1) {
						currentRate = rate;
					}
					if (rate > maxRate) {
						maxRate = rate;
					}
					if (rate <= minRate) {
						minRate = rate;
					}
					sumRate += rate;
					Log.d("MySQLOperate", "取出time=" + time + ",rate=" + rate);
					cursor.moveToNext();
				}
			}
			// sumCount is at least 1 here; integer division truncates, so rates 70 and 71 average
			// to 70.
			aveRate = sumRate / sumCount;
			Log.i("MySQLOperate", "rate sum=" + sumRate + ",verageRate="
					+ aveRate);
			// Arguments go in the order minimum, average, maximum, latest; null is returned when
			// the table is missing or empty.
			sleepRecord = new SleepRecord(minRate, aveRate, maxRate, currentRate);
		}
		if (cursor != null) {
			cursor.close();
		}
		return sleepRecord;
	}

	
	/**
	 * Removes every row but keeps the table; failures, including a missing table, are swallowed.
	 */
	public void deleteBloodPressureTable(String time) {
		try {
			database.delete("blood_pressure_" + time, null, null);

		} catch (Exception e) {
		}

	}
}
