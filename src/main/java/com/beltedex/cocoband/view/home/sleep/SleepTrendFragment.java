/*
 * Shows sleep totals for a day, week or month below a pager of chart pages, on top of
 * BaseTrendFragment's layout. createPagerAdapter sets the fixed labels, builds four purple page
 * views and creates a SleepPagerAdapter whose constructor fills the summary for the newest period.
 * bindPage titles each page and draws its chart, and onPageSelected refills the summary for the
 * chosen page. Day data comes synchronously from SleepDayPresenter, while week and month data
 * arrive through ModelCallback. All pages share the summary views, so whichever load finishes last
 * decides what they show.
 */
package com.beltedex.cocoband.view.home.sleep;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.BindString;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.beltedex.App;
import com.beltedex.cocoband.bean.EachDayDateBean;
import com.beltedex.cocoband.bean.SleepDataBean;
import com.beltedex.cocoband.bean.SleepDayDateBean;
import com.beltedex.cocoband.model.ModelCallback;
import com.beltedex.cocoband.presenter.health.SleepDataPresenter;
import com.beltedex.cocoband.presenter.health.SleepDayPresenter;
import com.beltedex.cocoband.presenter.health.SleepWeekPresenter;
import com.beltedex.cocoband.view.home.BaseTrendFragment;
import com.beltedex.cocoband.widget.PagerViewAdapter;
import com.beltedex.cocoband.widget.SleepBarchart;
import com.beltedex.common.util.DateUtil;
import com.beltedex.watchassistant.R;
import com.ivan.circleprogressview.CircleProgressView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Trend screen for sleep data. The inherited period picks the mode: 0 is day, 1 is week, 2 is
 * month. Pages are indexed by how far back they go, and position 0 is the newest.
 */
public class SleepTrendFragment extends BaseTrendFragment {

    /**
     * Holds the adapter built by the most recent createPagerAdapter call.
     */
    private PagerViewAdapter pagerAdapter;

    /**
     * Title of the first item in week and month mode. Day mode uses oneDaySleep instead.
     */
    @BindString(R.string.day_ave_sleep)
    String dayAveSleep;
    @Bind(R.id.text_first_title)
    TextView textFirstTitle;
    @Bind(R.id.text_first_input)
    TextView textFirstInput;
    /**
     * In day mode this circle shows the sleep quality word as its middle text. In week and month
     * mode it is hidden, and textSecondInput shows the completion count instead.
     */
    @Bind(R.id.progres_second)
    CircleProgressView progresSecond;
    @Bind(R.id.text_second_input)
    TextView textSecondInput;
    @Bind(R.id.image_third)
    ImageView imageThird;
    @Bind(R.id.text_third_title)
    TextView textThirdTitle;
    @Bind(R.id.text_third_input)
    TextView textThirdInput;
    @Bind(R.id.image_fourth)
    ImageView imageFourth;
    @Bind(R.id.text_fourth_title)
    TextView textFourthTitle;
    @Bind(R.id.text_fourth_input)
    TextView textFourthInput;

    @Bind(R.id.image_fifth)
    ImageView imageFifth;
    @Bind(R.id.text_fifth_title)
    TextView textFifthTitle;
    @Bind(R.id.text_fifth_input)
    TextView textFifthInput;
    @Bind(R.id.text_first_input_2)
    TextView textFirstInput2;
    @Bind(R.id.text_first_unit_2)
    TextView textFirstUnit2;
    @Bind(R.id.text_third_input_2)
    TextView textThirdInput2;
    @Bind(R.id.text_third_unit_2)
    TextView textThirdUnit2;
    @Bind(R.id.text_fourth_input_2)
    TextView textFourthInput2;
    @Bind(R.id.text_fourth_unit_2)
    TextView textFourthUnit2;
    @Bind(R.id.text_fifth_input_2)
    TextView textFifthInput2;
    @Bind(R.id.text_fifth_unit_2)
    TextView textFifthUnit2;
    @Bind(R.id.text_first_unit)
    TextView textFirstUnit;
    @Bind(R.id.text_second_unit)
    TextView textSecondUnit;
    @Bind(R.id.text_third_unit)
    TextView textThirdUnit;
    @Bind(R.id.linear_fourth)
    LinearLayout linearFourth;
    @Bind(R.id.weight_status)
    ImageView weightStatus;
    @Bind(R.id.text_fourth_unit)
    TextView textFourthUnit;
    @Bind(R.id.text_fifth_unit)
    TextView textFifthUnit;
    @Bind(R.id.linear_fifth)
    LinearLayout linearFifth;
    @Bind(R.id.linear_bottom_second)
    LinearLayout linearBottomSecond;
    @Bind(R.id.text_second_title)
    TextView textSecondTitle;
    @BindColor(R.color.medium_purple)
    int mediumPurple;
    /**
     * Shared purple used for the screen background, each top page, the statistics caption text and
     * the circle's highlight line.
     */
    @BindColor(R.color.bg_purple)
    int bgPurple;
    /**
     * Bar color for the week and month charts.
     */
    @BindColor(R.color.sleep_light)
    int lightSleepColor;
    @BindString(R.string.one_day_sleep)
    String oneDaySleep;
    @BindString(R.string.minute)
    String minute;
    @BindString(R.string.hour)
    String hour;
    @BindString(R.string.times)
    String times;
    @BindString(R.string.good_sleep)
    String goodSleep;
    @BindString(R.string.lack_sleep)
    String lackSleep;
    @BindString(R.string.poor_sleep)
    String poorSleep;
    @BindString(R.string.today)
    String today;
    @BindString(R.string.yesterday)
    String yesterday;
    @BindString(R.string.sleep_statistics)
    String sleepStatistics;
    @BindString(R.string.one_week)
    String oneWeek;

    /**
     * Binding runs after the base view exists. The generated binder also binds the base fragment's
     * fields, and all of them stay set until onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    protected int getBackgroundColor() {
        return bgPurple;
    }

    /**
     * Adds a divider and then items two and three. Each item has height 0 and weight 0.5, so the
     * two split the space evenly and only item two has a divider before it. Both items share one
     * LayoutParams object. The views are inflated without attaching so they can be added here in
     * this order.
     */
    @Override
    protected int inflateBottomLayout(LayoutInflater inflater, ViewGroup container, View view) {
        View bottomItem2 = inflater.inflate(R.layout.trend_bottom_item_two, container, false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        lp.weight = 0.5f;
        bottomItem2.setLayoutParams(lp);
        bottomLayout.addView(createDividerView());
        bottomLayout.addView(bottomItem2);
        View bottomItem3 = inflater.inflate(R.layout.trend_bottom_item_three, container, false);
        bottomItem3.setLayoutParams(lp);
        bottomLayout.addView(bottomItem3);
        return 0;
    }

    /**
     * setupTexts runs first and has no null checks, so this must be called only while the views
     * are bound. Four pages are built whatever the type. Each gets the purple background and is
     * turned 180 degrees about its vertical axis.
     */
    @Override
    protected PagerViewAdapter createPagerAdapter(final int type) {
        setupTexts();
        List<View> views = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            View view = LayoutInflater.from(App.getContext()).inflate(R.layout.trend_sleep_top, null);
            ((FrameLayout) view.findViewById(R.id.trend_top_layout)).setBackgroundColor(bgPurple);
            view.setRotationY(180);
            views.add(view);
        }
        pagerAdapter = new SleepPagerAdapter(views, type);
        return pagerAdapter;
    }

    /**
     * pageType is set only in the constructor, so a change of period needs a new adapter from
     * createPagerAdapter.
     */
    class SleepPagerAdapter extends PagerViewAdapter {

        int pageType;

        public SleepPagerAdapter(List<View> views, int type) {
            super(views);
            pageType = type;
            // Fills the shared summary for position 0, the newest period, before any page is
            // selected. Week and month results arrive later through the callback.
            switch (type) {
                case 0:
                    updateDayData(0);
                    break;
                case 1:
                    SleepWeekPresenter.getInstance().loadSleepWeekData(0, new ModelCallback<SleepDataBean>() {
                        @Override
                        protected void onResult(SleepDataBean sleepDataBean) {
                            showSleepData(sleepDataBean);
                        }
                    });
                    break;
                case 2:
                    SleepDataPresenter.getInstance().loadSleepData(0, new ModelCallback<SleepDataBean>() {
                        @Override
                        protected void onResult(SleepDataBean sleepDataBean) {
                            showSleepData(sleepDataBean);
                        }
                    });
                    break;
                default:
                    break;
            }
        }

        /**
         * The suppression silences null warnings for the views found here. dayChart and
         * weekMonthChart are used without checks, so every page layout must contain both.
         */
        @SuppressWarnings("ConstantConditions")
        @Override
        protected void bindPage(View view, final int position) {
            SleepBarchart dayChart = (SleepBarchart) view.findViewById(R.id.barchart_day_sleep);
            final BarChart weekMonthChart = (BarChart) view.findViewById(R.id.barchart_week_month_sleep);
            final TextView titleText = (TextView) view.findViewById(R.id.text_weight_title);
            final ImageButton rightButton = (ImageButton) view.findViewById(R.id.btn_weight_right);
            switch (pageType) {
                case 0:
                    updateChartVisibility(0, dayChart, weekMonthChart);
                    // Day pages are filled synchronously. The title is today for page 0, yesterday
                    // for page 1 and an M/d date otherwise.
                    if (rightButton != null && titleText != null) {
                        // Only page 0 hides its right button.
                        if (position == 0) {
                            rightButton.setVisibility(View.INVISIBLE);
                            titleText.setText(today);
                        } else if (position == 1) {
                            titleText.setText(yesterday);
                        } else {
                            // Counts back whole days from the current time, cut to seconds first.
                            // Example: position 2 subtracts 2 * 86400 = 172800 seconds.
                            long date = (System.currentTimeMillis() / 1000 - position * 86400L) * 1000;
                            titleText.setText(DateUtil.format("M/d", date));
                        }
                        // The day chart gets the bean for the same position, so the page index and
                        // the number of days back are the same number.
                        dayChart.setSleepDataBean(SleepDayPresenter.getInstance().getSleepDay(position));
                    }
                    break;
                case 1:
                    updateChartVisibility(1, dayChart, weekMonthChart);
                    // The callback keeps final references to this page's views and fills them when
                    // the week data arrives.
                    SleepWeekPresenter.getInstance().loadSleepWeekData(position, new ModelCallback<SleepDataBean>() {
                        @Override
                        protected void onResult(SleepDataBean sleepDataBean) {
                            List<EachDayDateBean> eachDayDateBeans = sleepDataBean.getEachDayDateBeans();
                            // The title spans the first to the last day of the list, each as a
                            // short date joined by a dash. An empty list fails at get(0).
                            titleText.setText(
                                    DateUtil.formatDateShort(eachDayDateBeans.get(0).getDate()) +
                                            "-" + DateUtil.formatDateShort(eachDayDateBeans.get(eachDayDateBeans.size() - 1).getDate()));
                            // Clearing before restyling and setting data makes a reused page drop
                            // its old entries.
                            weekMonthChart.clear();
                            styleBarChart(weekMonthChart);
                            weekMonthChart.setData(createBarData(eachDayDateBeans, weekMonthChart));
                            if (position == 0 && rightButton != null)
                                rightButton.setVisibility(View.INVISIBLE);
                        }
                    });
                    break;
                case 2:
                    updateChartVisibility(2, dayChart, weekMonthChart);
                    SleepDataPresenter.getInstance().loadSleepData(position, new ModelCallback<SleepDataBean>() {
                        @Override
                        protected void onResult(SleepDataBean sleepDataBean) {
                            List<EachDayDateBean> eachDayDateBeans = sleepDataBean.getEachDayDateBeans();
                            // The month title uses entry 2 of the list, so the list must hold at
                            // least three days. showSleepData uses the same index to name the
                            // month.
                            titleText.setText(DateUtil.formatMonth(eachDayDateBeans.get(2).getDate()));
                            weekMonthChart.clear();
                            styleBarChart(weekMonthChart);
                            weekMonthChart.setData(createBarData(eachDayDateBeans, weekMonthChart));
                            if (position == 0 && rightButton != null)
                                rightButton.setVisibility(View.INVISIBLE);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each day becomes one bar at x equal to its index, with height getTotalCount() / 60f. A total
     * of 450 gives a bar of 7.5.
     */
    private BarData createBarData(final List<EachDayDateBean> eachDayDateBeans, BarChart barChart) {
        List<BarEntry> barEntries = new ArrayList<>();
        for (int i = 0; i < eachDayDateBeans.size(); i++)
            barEntries.add(new BarEntry(i, eachDayDateBeans.get(i).getTotalCount() / 60f));

        BarDataSet dataSet = new BarDataSet(barEntries, "");
        dataSet.setColor(lightSleepColor);

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);

        BarData data = new BarData(dataSets);
        // Values are not drawn on the bars, so the white value color only takes effect if drawing
        // is turned back on.
        data.setDrawValues(false);
        data.setValueTextColor(Color.WHITE);
        XAxis xAxis = barChart.getXAxis();
        // Chooses axis labels by the fragment's period. Period 0 adds no formatter.
        switch (period) {
            case 1:
                data.setBarWidth(0.6f);
                xAxis.setLabelCount(7);
                xAxis.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        // Labels bar x with the day-of-week array entry at x mod 7. Bar 0 takes
                        // the array's first name, and x = 8 takes the second. The array is read
                        // from resources for every label.
                        List<String> names = Arrays.asList(getResources().getStringArray(R.array.day_of_week));
                        int index = (int) (value % 7);
                        return names.get(index);
                    }
                });
                break;
            case 2:
                data.setBarWidth(0.6f);
                xAxis.setLabelCount(7);
                xAxis.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        // Labels bar x with the date of entry x + 2, clamped to the last entry.
                        // With 30 days, x = 0 shows entry 2, and x = 28 shows entry 29 because
                        // index 30 is out of range.
                        int index = (int) value + 2;
                        if ((int) (value + 2) >= eachDayDateBeans.size())
                            index = eachDayDateBeans.size() - 1;
                        // Entry dates are parsed as yyyyMMdd and shown as M/d.
                        long date = DateUtil.parseTime("yyyyMMdd", eachDayDateBeans.get(index).getDate());
                        return DateUtil.format("M/d", date);
                    }
                });
                break;
        }

        return data;
    }

    /**
     * Switches the shared summary between day mode (type 0) and week or month mode. It does
     * nothing unless all seven listed fields are bound, and the two charts are not checked.
     */
    private void updateChartVisibility(int type, SleepBarchart dayChart, BarChart weekMonthChart) {
        if (imageFifth != null && imageFourth != null
                && imageThird != null && textSecondInput != null
                && textSecondUnit != null && progresSecond != null
                && textFirstTitle != null) {
            imageFifth.setVisibility(type == 0 ? View.VISIBLE : View.INVISIBLE);
            imageFourth.setVisibility(type == 0 ? View.VISIBLE : View.INVISIBLE);
            imageThird.setVisibility(type == 0 ? View.VISIBLE : View.INVISIBLE);
            textSecondInput.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
            textSecondUnit.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
            progresSecond.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
            textFirstTitle.setText(type == 0 ? oneDaySleep : dayAveSleep);
            dayChart.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
            weekMonthChart.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Fills the shared summary from a week or month bean; the week and month paths are its only
     * callers here. Times are split by setTimeText and the circle is set full. A null bean shows
     * zeros instead.
     */
    private void showSleepData(SleepDataBean bean) {
        // Only textFifthUnit is checked, and the other views are taken as bound along with it.
        if (textFifthUnit != null) {
            textFifthUnit.setText(times);
            if (bean == null) {
                showEmptyData();
            } else {
                progresSecond.setProgress(1f);
                setTimeText(bean.getAverageSleepTime(), textFirstInput, textFirstUnit, textFirstInput2);
                setTimeText(bean.getAverageDeepTime(), textThirdInput, textThirdUnit, textThirdInput2);
                setTimeText(bean.getAverageLightTime(), textFourthInput, textFourthUnit, textFourthInput2);
                textSecondInput.setText(bean.getCompleteCount() + "");
                textFifthInput.setText(bean.getAverageAwakeTimes() + "");
            }
            // Week mode captions with one week plus the statistics word. Otherwise the caption
            // names the month of entry 2, and a null bean leaves the old caption.
            if (period == 1)
                textStatisticsTips.setText(oneWeek + sleepStatistics);
            else if (bean != null)
                textStatisticsTips.setText(DateUtil.formatMonth(bean.getEachDayDateBeans().get(2).getDate()) + sleepStatistics);
            textSecondTitle.setText(getString(R.string.target_completion));
        }
    }

    /**
     * Sets the labels that do not change with data. Every second field shows minutes, while the
     * first, third and fourth fields carry hours.
     */
    private void setupTexts() {
        textFirstTitle.setText(oneDaySleep);
        textThirdTitle.setText(getString(R.string.deep_sleep));
        textFourthTitle.setText(R.string.light_sleep);
        textFourthUnit.setVisibility(View.VISIBLE);
        textFifthTitle.setText(getString(R.string.wake));
        textStatisticsTips.setTextColor(bgPurple);
        textFirstUnit.setText(hour);
        textSecondUnit.setText(times);

        textFirstInput2.setVisibility(View.VISIBLE);
        textFirstUnit2.setVisibility(View.VISIBLE);
        textFirstUnit2.setText(minute);
        textThirdUnit.setText(hour);
        textThirdInput2.setVisibility(View.VISIBLE);
        textThirdUnit2.setVisibility(View.VISIBLE);
        textThirdUnit2.setText(minute);
        textFourthUnit.setText(hour);
        textFourthInput2.setVisibility(View.VISIBLE);
        textFourthUnit2.setVisibility(View.VISIBLE);
        textFourthUnit2.setText(minute);

        // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
        // drawable's minimum size first.
        Drawable image = App.getContext().getResources().getDrawable(R.drawable.ibd_trends_sleep);
        image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
        textStatisticsTips.setCompoundDrawables(image, null, null, null);
        progresSecond.setCircleColor(Color.GRAY);
        progresSecond.setHighLightLineColor(bgPurple);
        // The toolbar is set up only while the fragment is added to its activity.
        if (isAdded())
            setupToolbar(toolbar, getString(R.string.sleep), baseActivity, true);
    }

    /**
     * Sets every value field to 0 and the circle to empty with NA. Visibility is left as it was,
     * so hours fields hidden by an earlier short time stay hidden, and textSecondInput keeps its
     * last count.
     */
    private void showEmptyData() {
        if (textFirstInput != null) {
            textFirstInput.setText("0");
            textFirstInput2.setText("0");
            textFourthInput.setText("0");
            textFourthInput2.setText("0");
            textThirdInput.setText("0");
            textThirdInput2.setText("0");
            textFifthInput.setText("0");
            textFifthInput2.setText("0");
            progresSecond.setMiddleText("NA");
            progresSecond.setProgress(0f);
        }
    }

    /**
     * Shows a count as hours plus minutes. hoursText gets the hours, hourUnit is the unit label,
     * minutesText gets the remainder. Examples: 45 shows only "45". 60 shows only "60", because
     * the split starts above 60. 135 shows "2" and "15".
     */
    public void setTimeText(int time, TextView hoursText,
                            TextView hourUnit, TextView minutesText) {
        // Returns without change if any of the three views is unbound.
        if (hoursText == null || hourUnit == null || minutesText == null)
            return;
        // At 60 or less the hours field and its unit are hidden, so only the minutes field shows.
        if (time <= 60) {
            hoursText.setVisibility(View.GONE);
            hourUnit.setVisibility(View.GONE);
            minutesText.setText(time + "");
        } else {
            hoursText.setVisibility(View.VISIBLE);
            hourUnit.setVisibility(View.VISIBLE);
            hoursText.setText(time / 60 + "");
            minutesText.setText(time % 60 + "");
        }
    }

    /**
     * Fills the shared summary for the day dayAgo days back, read synchronously from
     * SleepDayPresenter.
     */
    public void updateDayData(int dayAgo) {
        if (textFifthUnit != null && textFourthUnit != null && textFourthInput != null) {
            textFifthUnit.setText(times);
            // Both are hidden first. setTimeText below shows them again when light time is over
            // 60, so they stay hidden only for light time of 60 or less, or when there is no data.
            textFourthUnit.setVisibility(View.GONE);
            textFourthInput.setVisibility(View.GONE);
            SleepDayDateBean day = SleepDayPresenter.getInstance().getSleepDay(dayAgo);
            if (day == null) {
                showEmptyData();
            } else {
                progresSecond.setProgress(1f);
                setTimeText(day.getSleepTime(), textFirstInput, textFirstUnit, textFirstInput2);
                setTimeText(day.getDeepTime(), textThirdInput, textThirdUnit, textThirdInput2);
                setTimeText(day.getLightTime(), textFourthInput, textFourthUnit, textFourthInput2);
                textFifthInput.setText(day.getAwakeCount() + "");
                // Quality 0, 1 and 2 map to lack, poor and good. Any other value keeps the
                // previous middle text.
                switch (day.getSleepQuality()) {
                    case 0:
                        progresSecond.setMiddleText(lackSleep);
                        break;
                    case 1:
                        progresSecond.setMiddleText(poorSleep);
                        break;
                    case 2:
                        progresSecond.setMiddleText(goodSleep);
                        break;
                    default:
                        break;
                }
            }

            // The caption follows the same today, yesterday and M/d rule as the day page titles.
            // For dayAgo 3 the date is 259200 seconds back.
            if (dayAgo == 0)
                textStatisticsTips.setText(today + " " + sleepStatistics);
            else if (dayAgo == 1)
                textStatisticsTips.setText(yesterday + " " + sleepStatistics);
            else {
                long date = (System.currentTimeMillis() / 1000 - dayAgo * 86400L) * 1000;
                textStatisticsTips.setText(DateUtil.format("M/d", date) + " " + sleepStatistics);
            }
            // Day mode titles the second item as sleep quality, where week and month mode use
            // target completion.
            textSecondTitle.setText(getString(R.string.sleep_quality));
        }
    }

    /**
     * Unbinding nulls every bound view. Callbacks that arrive after this find those fields null,
     * and the guarded fill methods then skip their work.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Refills the shared summary for the selected page, whose position counts periods back from
     * the newest. Day mode updates at once, and week and month update when their data arrives.
     */
    @Override
    public void onPageSelected(int position) {
        // trend type: 0 day, 1 week, 2 month
        switch (period) {
            case 0:
                updateDayData(position);
                break;
            case 1:
                SleepWeekPresenter.getInstance().loadSleepWeekData(position, new ModelCallback<SleepDataBean>() {
                    @Override
                    protected void onResult(SleepDataBean sleepDataBean) {
                        showSleepData(sleepDataBean);
                    }
                });
                break;
            case 2:
                SleepDataPresenter.getInstance().loadSleepData(position, new ModelCallback<SleepDataBean>() {
                    @Override
                    protected void onResult(SleepDataBean sleepDataBean) {
                        showSleepData(sleepDataBean);
                    }
                });
                break;
            default:
                break;
        }
    }
}
