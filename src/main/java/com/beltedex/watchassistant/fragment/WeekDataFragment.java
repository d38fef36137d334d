/*
 * Builds the weekly statistics page: it reads the current user's goals and this week's step
 * records from DataManager, then fills summary texts and three bar charts for steps, calories and
 * active time. All the work runs once per view in initViews, called from onCreateView. The three
 * entry lists are fields that are cleared before each fill, so recreated views don't stack old
 * bars. Each record becomes one bar whose x index is its day of week minus one. bindSummary also
 * saves the week's step and distance totals to the "watch_assistant" preference store.
 */
package com.beltedex.watchassistant.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.beltedex.common.util.DateUtils;
import com.beltedex.common.util.PreferenceStore;
import com.beltedex.common.biz.DataManager;
import com.beltedex.watchassistant.R;
import com.beltedex.watchassistant.StepRecord;
import com.beltedex.watchassistant.UserGoals;
import com.beltedex.watchassistant.util.DistanceFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WeekDataFragment extends Fragment {
	
	private BarChart activeTimeChart;
	private BarChart caloryChart;
	private BarChart stepChart;
	private TextView  aveStepText;
	private TextView highestStepText;
	private TextView totalStepText;
	private TextView aveCaloryText;
	private TextView totalCaloryText;
	private TextView aveActiveTimeText;
	private TextView totalActiveTimeText;
	private TextView aveDistanceText;
	private TextView totalDistanceText;
	private TextView stepTargetText;
	private TextView caloryTargetText;
	private TextView distanceTargetText;
	private TextView activeTimeTargetText;
	
	/**
	 * Sized for seven days; filled by bindSummary, fillActiveTime and fillCalory, then handed to
	 * the charts by setupBarChart.
	 */
	private ArrayList<BarEntry> stepEntries = new ArrayList<BarEntry>(7);
	private ArrayList<BarEntry> caloryEntries = new ArrayList<BarEntry>(7);
	private ArrayList<BarEntry> activeTimeEntries = new ArrayList<BarEntry>(7);
	

	/**
	 * Stores num under the key "num"; nothing in this class reads it back.
	 */
	public static Fragment newInstance(int num) {
		Fragment f = new WeekDataFragment();
        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putInt("num", num);
		f.setArguments(args);
        return f;
	}
	
	private void initViews(View view) {
		activeTimeChart = (BarChart) view.findViewById(R.id.barchart_active_time);
		caloryChart = (BarChart) view.findViewById(R.id.barchart_calory);
		stepChart = (BarChart) view.findViewById(R.id.barchart_step);
		
		aveStepText = (TextView) view.findViewById(R.id.text_day_ave_step);
	    highestStepText = (TextView) view.findViewById(R.id.text_day_highest_step);
		totalStepText = (TextView) view.findViewById(R.id.text_day_total_step);
		aveCaloryText = (TextView) view.findViewById(R.id.text_day_ave_calory);
		totalCaloryText = (TextView) view.findViewById(R.id.text_total_calory);
		aveActiveTimeText = (TextView) view.findViewById(R.id.text_ave_active_time);
		totalActiveTimeText = (TextView) view.findViewById(R.id.text_total_active_time);
		aveDistanceText = (TextView) view.findViewById(R.id.text_ave_dis);
		totalDistanceText = (TextView) view.findViewById(R.id.text_total_dis);
		
		// Goals are looked up by the current user's name; each target text is the localized target
		// label followed by the raw goal value.
		UserGoals goals = DataManager.getInstance().getUserGoals(AVUser.getCurrentUser().getUsername());
		stepTargetText = (TextView) view.findViewById(R.id.text_step_target);
		caloryTargetText = (TextView) view.findViewById(R.id.text_calory_target);
		distanceTargetText = (TextView) view.findViewById(R.id.text_distance_target);
		activeTimeTargetText = (TextView) view.findViewById(R.id.text_time_target);

		stepTargetText.setText(getString(R.string.target)+goals.getStepTarget());
		caloryTargetText.setText(getString(R.string.target)+goals.getCaloryTarget());
		distanceTargetText.setText(getString(R.string.target)+goals.getDistanceTarget());
		activeTimeTargetText.setText(getString(R.string.target)+goals.getTimeTarget());
		
		// The query range runs from the time of the first date to that of the last date in the
		// list that DateUtils returns for today.
		List<Date> weekDates = DateUtils.getWeekDates(DateUtils.getToday());
		long startTime = weekDates.get(0).getTime();
		long endTime = weekDates.get(weekDates.size()-1).getTime();
		
		List<StepRecord> records = DataManager.getInstance().getStepRecords(startTime, endTime);
		// Clearing is needed because the lists outlive the view and would otherwise keep bars from
		// an earlier onCreateView.
		stepEntries.clear(); caloryEntries.clear(); activeTimeEntries.clear();
		// bindSummary sets the active time texts, and fillActiveTime then writes them again with
		// the same sums.
		bindSummary(records);
		fillActiveTime(records);
		fillCalory(records);
		
		setupBarChart(stepChart, stepEntries);
		setupBarChart(caloryChart, caloryEntries);
		setupBarChart(activeTimeChart, activeTimeEntries);
	}
	
	private void styleChart(BarChart chart) {
		chart.setDescription(null);
		chart.setDrawGridBackground(false);
		chart.setScaleEnabled(false);
		
		XAxis xAxis = chart.getXAxis();
		xAxis.c(true);
		xAxis.a(false);
		xAxis.a(XAxis.XAxisPosition.BOTTOM);
		xAxis.b(11f);
		xAxis.d(android.graphics.Color.TRANSPARENT);
		xAxis.b(android.graphics.Color.WHITE);
		
		YAxis leftAxis = chart.getAxisLeft();
		YAxis rightAxis = chart.getAxisRight();
		rightAxis.d(false);
		leftAxis.d(false);
		chart.getLegend().d(false);
	}
	
	private void setupBarChart(BarChart chart, ArrayList<BarEntry> entries) {
		
		styleChart(chart);
		
		// Labels are built with pattern "M/d" for the current time; an entry's x index selects its
		// label by position in this list.
		List<String> xVals = DateUtils.getWeekDayLabels("M/d", System.currentTimeMillis());
		chart.setNoDataText(getString(R.string.no_data));
		// The data set gets a null label.
		com.github.mikephil.charting.data.BarDataSet set1 = new com.github.mikephil.charting.data.BarDataSet(entries, null);
		set1.a(false);
		set1.d(android.graphics.Color.GREEN);
		set1.b(false);
		set1.a(30f);
		
		com.github.mikephil.charting.data.BarData data = new com.github.mikephil.charting.data.BarData(xVals, set1);
		
		chart.setData(data);
	}
	
	private void bindSummary(List<StepRecord> records) {
		long totalStep = 0;
		long highestStep = 0;
		float totalDistance = 0;
		long activeTime = 0;
		float totalCalory = 0;
		long timeMill;
		long step;
		// highestStep starts at 0, so with no records every text shows 0 and no bars are added.
		for (StepRecord rec : records) {
			timeMill = rec.getTime();
			step = rec.getSteps();
			
			if (step > highestStep) {
				highestStep = step;
			}
			
			totalStep += step;
			totalDistance += rec.getDistance();
			totalCalory += rec.getCalory();
			activeTime += rec.getActiveTime();
			
			// The bar's x index is getDayOfWeek minus one; a record for which it returns 1 lands
			// at index 0.
			BarEntry entry = new BarEntry(step, DateUtils.getDayOfWeek(timeMill) - 1);
			stepEntries.add(entry);
		}
		
		totalStepText.setText("" + totalStep);
		// Averages always divide by 7, whatever the number of records, using integer division: a
		// total of 10000 steps shows 1428.
		aveStepText.setText("" + totalStep / 7);
		highestStepText.setText("" + highestStep);
		
		// Distances are summed in units of one thousandth of a km: a total of 5230 is divided to
		// 5.23 before formatting and gets the km suffix.
		totalDistanceText.setText(DistanceFormatter.format(totalDistance / 1000) 
				+ getString(R.string.km));
		aveDistanceText.setText(DistanceFormatter.format(totalDistance / 7 / 1000) 
				+ getString(R.string.km));
		// Calories reuse the distance formatter and carry no unit suffix.
		totalCaloryText.setText(DistanceFormatter.format(totalCalory));
		aveCaloryText.setText(DistanceFormatter.format(totalCalory / 7));
		totalActiveTimeText.setText("" + activeTime);
		aveActiveTimeText.setText("" + activeTime / 7);
		
		// Saves the raw step total and the distance already converted to km.
		PreferenceStore ps = PreferenceStore.getInstance("watch_assistant");
		ps.putLong("today_db_week_steps", totalStep);
		ps.putFloat("today_db_week_dis", totalDistance / 1000);
	}
	
	private void fillActiveTime(List<StepRecord> records) {
		long activeTime = 0;
		long timeMill;
		long time;
		for (StepRecord rec : records) {
			activeTime += rec.getActiveTime();
			timeMill = rec.getTime();
			time = rec.getActiveTime();
			
			// Each record adds one bar holding its active time, placed the same way as the step
			// bars.
			BarEntry entry = new BarEntry(time, DateUtils.getDayOfWeek(timeMill) - 1);
			activeTimeEntries.add(entry);
		}
		
		// These are the same sums and divide-by-7 averages that bindSummary already wrote.
		totalActiveTimeText.setText("" + activeTime);
		aveActiveTimeText.setText("" + activeTime / 7);
	}
	
	private void fillCalory(List<StepRecord> records) {
		long timeMill;
		float calory;
		for (StepRecord rec : records) {
			calory = rec.getCalory();
			timeMill = rec.getTime();
			
			// Calorie bars use the float value of each record at its day-of-week index.
			BarEntry entry = new BarEntry(calory, DateUtils.getDayOfWeek(timeMill) - 1);
			caloryEntries.add(entry);
		}
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_week_month_data, container, false);
		
		initViews(view);
		return view;
	}
	
}
