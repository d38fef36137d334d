/*
 * Shows the user's weight history as a draggable line chart at most seven positions wide, plus
 * readouts of weight, BMI and change for the selected day. onCreateView binds the views, and
 * onActivityCreated then configures them and starts loading. The loaded list is kept in weights,
 * which the axis formatter, the readouts and the date-range title all index by chart x position.
 * Dragging the chart, tapping a point or finishing a load each picks an index, refreshes the
 * readouts through showWeightAt and refreshes the title through updateTimeTitle. Delayed work is
 * posted with this fragment as owner, the same key handed to cancelTasksFor in onDestroy.
 */
package com.beltedex.cocoband.view.home.weight;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVUser;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.beltedex.App;
import com.beltedex.cocoband.model.ModelCallback;
import com.beltedex.cocoband.bean.UserWrapper;
import com.beltedex.cocoband.bean.WeightBean;
import com.beltedex.cocoband.presenter.health.WeightPresenter;
import com.beltedex.cocoband.presenter.metrics.MetricsPresenter;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.cocoband.view.TargetSettingsFragment;
import com.beltedex.cocoband.widget.WeightMarkerView;
import com.beltedex.common.base.BaseFragment;
import com.beltedex.common.util.DateUtil;
import com.beltedex.watchassistant.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class WeightTrendFragment extends BaseFragment implements View.OnClickListener, OnChartGestureListener, OnChartValueSelectedListener {
    @Bind(R.id.btn_weight_left)
    ImageButton btnWeightLeft;
    @Bind(R.id.text_weight_title)
    TextView timeTitle;
    @Bind(R.id.btn_weight_right)
    ImageButton btnWeightRight;
    @Bind(R.id.linechart_weight)
    LineChart lineChart;
    @Bind(R.id.text_statistics_tips)
    TextView textStatisticsTips;
    @Bind(R.id.setup_target)
    TextView setupTarget;
    @Bind(R.id.text_third_title)
    TextView thirdTitle;
    @Bind(R.id.text_third_input)
    TextView thirdInput;
    @Bind(R.id.text_third_unit)
    TextView thirdUnit;
    @Bind(R.id.text_fourth_title)
    TextView fourthTitle;
    @Bind(R.id.text_fourth_input)
    TextView fourthInput;
    @Bind(R.id.text_fourth_unit)
    TextView fourthUnit;
    @Bind(R.id.text_fifth_title)
    TextView fifthTitle;
    @Bind(R.id.text_fifth_input)
    TextView fifthInput;
    @Bind(R.id.text_fifth_unit)
    TextView fifthUnit;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.add_btn)
    FloatingActionButton addBtn;

    @Bind(R.id.weight_status)
    ImageView weightStatus;

    /**
     * Holds the entries in chart order, so position i in this list is x value i on the chart. It
     * stays null until the first load result arrives, which showWeightAt guards against.
     */
    private List<WeightBean> weights;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.trend_weight, container, false);
        // Binding must happen here, before onActivityCreated; otherwise setupViews finds addBtn
        // null and configures nothing.
        ButterKnife.bind(this, view);

        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
        loadWeights();
    }

    private void setupViews() {
        if (addBtn != null && setupTarget != null) {
            setupToolbar(toolbar,getString(R.string.weight),baseActivity,true);
            setupChart(lineChart);
            addBtn.setOnClickListener(this);
            thirdTitle.setText(getString(R.string.weight));
            thirdUnit.setText(BandManager.isMetricUnit() ? getString(R.string.kg) : getString(R.string.lb));
            thirdUnit.setVisibility(View.VISIBLE);
            fourthTitle.setText("BMI");

            fourthUnit.setVisibility(View.GONE);
            fifthTitle.setText(getString(R.string.weight_change));
            fifthUnit.setText(BandManager.isMetricUnit() ? getString(R.string.kg) : getString(R.string.lb));
            fifthUnit.setVisibility(View.VISIBLE);
            weightStatus.setVisibility(View.VISIBLE);
            setupTarget.setOnClickListener(this);

            // The tip shows target minus current weight in display units, rounded to one decimal.
            // A target of 60 and a current weight of 62.34 give -2.34, then -23.4, which rounds to
            // -23 and shows as -2.3.
            float currentWeight = shownWeight(new UserWrapper(AVUser.getCurrentUser()).getWeight());
            float targetWeight = MetricsPresenter.getInstance().getWeightTarget();
            textStatisticsTips.setText(getString(R.string.weight_statistical) + (Math.round((targetWeight - currentWeight) * 10) / 10f) +
                    (BandManager.isMetricUnit() ? getString(R.string.kg) : getString(R.string.lb)));
        }
    }

    private void showWeightAt(int i) {
        // Out-of-range indexes are ignored. This covers the -1 passed when the list is empty and
        // the blank positions past the data that a drag can select.
        if (weights != null && i >= 0 && i < weights.size()) {
            WeightBean weight = weights.get(i);
            thirdInput.setText(shownWeight(weight.getWeight()) + "");
            // BMI is rounded to one decimal the same way: 22.46 becomes 224.6, rounds to 225 and
            // shows as 22.5.
            fourthInput.setText(Math.round(weight.bodyMI * 10) / 10f + "");
            // Change is measured against the previous entry. For index 0 the entry is compared
            // with itself, so the change is 0 and the stable icon shows.
            float change = shownWeight(weight.getWeight()) - shownWeight(weights.get(i == 0 ? 0 : i - 1).getWeight());
            fifthInput.setText(Math.round(change * 10) / 10f + "");
            weightStatus.setImageResource(change == 0 ? R.drawable.ibd_weight_stable :
                    change > 0 ? R.drawable.ibd_weight_grow :
                            R.drawable.ibd_weight_down);

        }
    }

    /**
     * Weights are kept in kg; with imperial units they are shown in lb, as the weight target is.
     */
    private static float shownWeight(float kg) {
        // For example, 70 kg is multiplied to 154 lb before rounding to one decimal, while metric
        // weights pass through unchanged.
        return BandManager.isMetricUnit() ? kg : BandManager.roundToOneDecimal(kg * 2.2f);
    }

    /**
     * Called once from setupViews, before any data exists. It installs an empty LineData so that
     * loadWeights can later fetch it with getData and add the data set.
     */
    private void setupChart(LineChart mChart) {
        mChart.setOnChartValueSelectedListener(this);
        mChart.setOnChartGestureListener(this);
        Description description = mChart.getDescription();
        description.setEnabled(false);
        mChart.getLegend().setEnabled(false);
        // enable touch gestures
        mChart.setTouchEnabled(true);

        // enable dragging, disable scaling
        mChart.setDragEnabled(true);
        // Only dragging is allowed, so the window keeps the seven-position width set after
        // loading; the translate callback relies on that width to pick its middle position.
        mChart.setScaleEnabled(false);
        mChart.setDrawGridBackground(false);

        // if disabled, scaling can be done on x- and y-axis separately
        mChart.setPinchZoom(true);

        LineData data = new LineData();
        data.setValueTextColor(Color.WHITE);
        mChart.setData(data);

        mChart.setDrawGridBackground(false);
        WeightMarkerView mv = new WeightMarkerView(App.getInstance(), R.layout.weight_marker_view);

        // set the marker to the chart
        mv.setChartView(mChart);
        mChart.setMarker(mv);

        mChart.getLegend().setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setTextColor(Color.WHITE);
        xAxis.setDrawGridLines(false);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);


        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(Color.WHITE);
        // Keeps 60 percent of the axis range free above and below the plotted values.
        leftAxis.setSpaceTop(60f);
        leftAxis.setSpaceBottom(60f);
        leftAxis.setDrawGridLines(true);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);
    }


    /**
     * The result can arrive before the views are bound. While lineChart is null, the load is
     * retried every 100 ms, as long as the fragment is added: a fragment on the back stack loads
     * again in onActivityCreated, and a destroyed one no longer cancels its tasks.
     */
    private void loadWeights() {
        WeightPresenter.getInstance().loadFilledWeights(new ModelCallback<List<WeightBean>>() {
            @Override
            protected void onResult(final List<WeightBean> data) {
                if (lineChart == null) {
                    // A fragment that is no longer added drops the result without posting a retry,
                    // which ends the retry loop.
                    if (!isAdded()) return;
                    BandManager.postDelayedForOwner(new Runnable() {
                        @Override
                        public void run() {
                            loadWeights();
                        }
                    }, 100, WeightTrendFragment.this);
                } else {
                    weights = data;
                    LineData lineData = lineChart.getData();
                    // The data set is created on the first result only; every result appends its
                    // entries to data set 0.
                    if (lineData.getDataSetByIndex(0) == null)
                        lineData.addDataSet(createDataSet());

                    // pos is the index of today's entry, found by exact timestamp equality. If no
                    // entry matches, it stays 0 and the view opens at the first entry.
                    int pos = 0;
                    long today = DateUtil.getTodayStart();
                    for (int i = 0; i < weights.size(); i++) {
                        // Each entry's x is its list index and its data is its timestamp, so chart
                        // positions map straight back into weights.
                        Entry entry = new Entry(i, shownWeight(weights.get(i).getWeight()));
                        long timestamp = weights.get(i).timestamp;
                        if (timestamp == today) {
                            pos = i;
                        }
                        entry.setData(timestamp);
                        lineData.addEntry(entry, 0);
                    }
                    lineData.notifyDataChanged();

                    XAxis xAxis = lineChart.getXAxis();
                    // Six blank positions follow the last entry: with 10 entries at x 0 to 9, the
                    // axis ends at 16, and the formatter gives those extra positions future dates.
                    xAxis.setAxisMaximum(weights.size() + 6);
                    lineChart.notifyDataSetChanged();
                    lineChart.setVisibleXRangeMaximum(7);
                    lineChart.moveViewToX(pos);
                    xAxis.setValueFormatter(new IAxisValueFormatter() {
                        private SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd");

                        @Override
                        public String getFormattedValue(float value, AxisBase axis) {
                            Log.d("xAxis", "value : " + value);
                            long time;

                            int size = weights.size();
                            int index = (int) value;
                            // positions past the recorded data count forward from now, one day each
                            if (index>=size){
                                // With 10 entries, index 10 is labelled one day from now and index
                                // 12 three days from now. These labels count from the current
                                // time, not from a day start.
                                time = System.currentTimeMillis() + (index - size + 1) * 24L * 60 * 60 * 1000;
                            }
                            else {
                                time = weights.get(index).timestamp;
                                // A single entry's timestamp is reduced to its day start, so the
                                // comparison with getTodayStart below can label it as today.
                                if(weights.size() == 1){
                                    time = DateUtil.getDayStart(time);
                                }
                                Log.d("xAxis", "timestamp : " + weights.get(index).timestamp);
                                Log.d("xAxis", "today : " + DateUtil.format("MM/dd", time));
                            }
                            return time == DateUtil.getTodayStart() ? getResources().getString(R.string.today) : DateUtil.format("MM/dd", time);
                        }

                    });
                    // After loading, the last entry is highlighted and shown. With no entries,
                    // start is -1, which showWeightAt ignores.
                    int start = lineData.getEntryCount() - 1;
                    lineChart.highlightValue(start, 0);
                    showWeightAt(start);
                    // The title is refreshed a second later, through the owner-keyed queue, so the
                    // call in onDestroy covers it.
                    BandManager.postDelayedForOwner(new Runnable() {
                        @Override
                        public void run() {
                            updateTimeTitle();
                        }
                    }, 1000, WeightTrendFragment.this);
                }
            }
        });

        if (btnWeightLeft != null && btnWeightRight != null) {
            btnWeightLeft.setOnClickListener(this);
            btnWeightRight.setOnClickListener(this);
        }
    }

    private LineDataSet createDataSet() {
        LineDataSet set = new LineDataSet(null, "");
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setColor(Color.WHITE);
        set.setCircleColor(Color.WHITE);
        set.setLineWidth(2f);
        set.setCircleRadius(4f);
        set.setFillAlpha(65);
        set.setFillColor(ColorTemplate.getHoloBlue());
        set.setHighlightEnabled(true);
        set.setDrawHighlightIndicators(true);
        set.setHighLightColor(Color.rgb(240, 238, 70));
        set.setValueTextColor(Color.WHITE);
        set.setValueTextSize(9f);
        set.setDrawValues(false);
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        return set;
    }

    /**
     * Holds the integer part of the highest visible x at the last check. It lets onChartTranslate
     * react only when the window crosses a whole position, not on every pixel of a drag.
     */
    private int selectedIndex;

     @Override
     public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {}

     @Override
     public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {}

     @Override
     public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
         // Recording the starting position means a drag that never crosses an integer x changes
         // nothing.
         selectedIndex = (int) lineChart.getHighestVisibleX();
     }

     @Override
     public void onChartSingleTapped(MotionEvent me) {}

     @Override
     public void onChartScale(MotionEvent me, float scaleX, float scaleY) {}

     @Override
     public void onChartTranslate(MotionEvent me, float dX, float dY) {
         if (lineChart != null) {
             lineChart.getHighestVisibleX();
             if (selectedIndex != (int) lineChart.getHighestVisibleX()) {
                 Log.d("Action", " Action : " + selectedIndex);
                 selectedIndex = (int) lineChart.getHighestVisibleX();
                 // The selection is three positions left of the right edge, the middle of the
                 // seven-wide window. With the right edge at 10.2, index 7 is highlighted and
                 // shown.
                 lineChart.highlightValue(selectedIndex - 3, 0);
                 updateTimeTitle();
                 showWeightAt(selectedIndex - 3);
             }
         }
     }

    private void updateTimeTitle() {
        // The title covers seven days starting at the entry just right of the left edge. If the
        // lowest visible x is 2.4, the entry at index 3 is used and the title ends six days after
        // its timestamp. The check uses the fractional value, so 2.4 passes only when weights
        // holds at least 4 entries.
        if (lineChart != null && lineChart.getLowestVisibleX() + 1 < weights.size()) {
            WeightBean weightBean = weights.get((int) lineChart.getLowestVisibleX() + 1);
            timeTitle.setText(DateUtil.format("yyyy/MM/dd", weightBean.timestamp) + "-" +
                    DateUtil.format("yyyy/MM/dd", weightBean.timestamp + 6 * 24 * 60 * 60 * 1000L));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setup_target:
                Bundle fragmentBundle = new Bundle();
                // The back_stack flag reaches the settings screen through its arguments bundle;
                // the other screens opened here get no bundle.
                fragmentBundle.putBoolean("back_stack", true);
                baseActivity.replaceFragment(new TargetSettingsFragment(), R.id.content_fragment, true, fragmentBundle);
                break;
            case R.id.add_btn:
                baseActivity.replaceFragment(new RecordWeightFragment(), R.id.content_fragment, true);
                break;
        }
    }

    @Override
    public void onValueSelected(final Entry e, Highlight h) {
        // Centering animates over 500 ms, so the title update below waits 600 ms to read the
        // visible range after the animation ends.
        lineChart.centerViewToAnimated(e.getX(), e.getY(), YAxis.AxisDependency.RIGHT, 500);
        showWeightAt((int) e.getX());
        BandManager.postDelayedForOwner(new Runnable() {
            @Override
            public void run() {
                updateTimeTitle();
            }
        }, 600, this);

    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, Android never invokes the menu callbacks below for this fragment.
        setHasOptionsMenu(true);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.record_weight:
                baseActivity.replaceFragment(new RecordWeightFragment(), R.id.content_fragment, true);
                break;
            case R.id.weight_diary:
                baseActivity.replaceFragment(new WeightDiaryFragment(), R.id.content_fragment, true);
                break;
            case R.id.know_more:
                baseActivity.replaceFragment(new WeightKnowHelpFragment(), R.id.content_fragment, true);
                break;
        }
        // Every item still falls through to the superclass, whose return value decides whether the
        // selection counts as handled.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.weight_menu, menu);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls all bound views, including lineChart. Callbacks that arrive after this
        // see the null and take their retry or skip paths.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lineChart != null) {
            lineChart = null;
        }
        // This is the same owner key passed to every postDelayedForOwner call here: the load retry
        // and the title refreshes.
        BandManager.cancelTasksFor(this);
    }

}
