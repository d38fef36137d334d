/*
 * Shows a heart-rate trend screen: a pager of four day pages, each with a line chart of one day's
 * readings, and a row with the highest, average and lowest rate. inflateBottomLayout adds that row
 * under a divider, and createPagerAdapter fills its labels for today before building the pages. A
 * page position counts days back from today: onPageSelected uses it to retitle the tip and refill
 * the three figures, and HeartRatePagerAdapter.bindPage uses it to draw that day's chart. Both
 * read from RateHistoryPresenter.getInstance().getRateDetail(daysAgo).
 */
package com.beltedex.cocoband.view.home.heart;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.BindString;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.beltedex.App;
import com.beltedex.cocoband.util.DebugLog;
import com.beltedex.cocoband.bean.RateOneDayBean;
import com.beltedex.cocoband.bean.RateOneDayDetailBean;
import com.beltedex.cocoband.presenter.health.RateHistoryPresenter;
import com.beltedex.cocoband.view.home.BaseTrendFragment;
import com.beltedex.cocoband.widget.PagerViewAdapter;
import com.beltedex.common.util.DateUtil;
import com.beltedex.watchassistant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The title, value and unit views for the third, fourth and fifth columns hold the highest,
 * average and lowest rate in that order.
 */
public class HeartRateTrendFragment extends BaseTrendFragment {
    @Bind(R.id.text_third_title)
    TextView textThirdTitle;
    @Bind(R.id.text_third_input)
    TextView textThirdInput;
    @Bind(R.id.text_third_unit)
    TextView textThirdUnit;

    @Bind(R.id.text_fourth_title)
    TextView textFourthTitle;
    @Bind(R.id.text_fourth_input)
    TextView textFourthInput;
    @Bind(R.id.text_fourth_unit)
    TextView textFourthUnit;

    @Bind(R.id.text_fifth_title)
    TextView textFifthTitle;
    @Bind(R.id.text_fifth_input)
    TextView textFifthInput;
    @Bind(R.id.text_fifth_unit)
    TextView textFifthUnit;

    /**
     * This one color serves as the screen background and as the text color of the statistics tip.
     */
    @BindColor(R.color.firebrick)
    int firebrickRed;
    @BindString(R.string.heart_rate_statistics)
    String heartStatistics;
    @BindString(R.string.today)
    String today;
    @BindString(R.string.yesterday)
    String yesterday;

    private PagerViewAdapter pagerAdapter;


    @Override
    protected int getBackgroundColor() {
        return firebrickRed;
    }

    @Override
    protected int inflateBottomLayout(LayoutInflater inflater, ViewGroup container, View view) {
        // A layout height of 0 with weight 1 lets the statistics row take the free height of a
        // vertical LinearLayout by weight.
        setHasOptionsMenu(false);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                0);
        linearParams.weight = 1;
        // The divider is added before the row, so it is drawn above it.
        bottomLayout.addView(createDividerView());
        View bottomThree = inflater.inflate(R.layout.trend_bottom_item_three, container,false);
        bottomThree.setLayoutParams(linearParams);
        bottomLayout.addView(bottomThree);
        return 0;
    }



    @Override
    protected PagerViewAdapter createPagerAdapter(int mode) {
        // The statistics views must already be bound here, since setupStatistics writes to them
        // and to the toolbar.
        setupStatistics();
        List<View> pages = new ArrayList<View>();
        // Four pages cover today and the three days before it; a page's index is its days-ago
        // count.
        for (int index = 0; index < 4; index++) {
            // Each page is inflated with no parent, so its layout params come from the adapter
            // that adds it.
            View page = LayoutInflater.from(App.getContext()).inflate(R.layout.trend_heart_top,
                    null);
            //目前是翻转模式
            page.setRotationY(180);
            pages.add(page);
        }
        pagerAdapter = new HeartRatePagerAdapter(pages, mode);
        return pagerAdapter;
    }


    private void setupStatistics() {
        //最高，平均和最低心率的
        textThirdTitle.setText(getString(R.string.highest));
        textFourthTitle.setText(R.string.average);

        textThirdUnit.setVisibility(View.VISIBLE);
        textThirdUnit.setText("BPM");
        // getDimension returns pixels, so the size is set in PX units to avoid scaling it a second
        // time.
        textThirdInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
        textFifthUnit.setVisibility(View.VISIBLE);
        textFifthUnit.setText("BPM");
        textFifthInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));

        textFourthUnit.setVisibility(View.VISIBLE);
        textFourthUnit.setText("BPM");
        textFourthInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
        showDayStatistics(0);

        textFifthTitle.setText(getString(R.string.lowest));
        //刚进来后显示的为今天，但是需要注意用户是否需要跳转页，需要判断当前跳转到的页码
        textStatisticsTips.setTextColor(firebrickRed);
        Drawable drawable = getResources().getDrawable(R.drawable.ibd_trends_heartrate);
        // setCompoundDrawables draws nothing without bounds, so they are set here to the
        // drawable's minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textStatisticsTips.setCompoundDrawables(drawable, null, null, null);
        textStatisticsTips.setText(today + heartStatistics);
        setupToolbar(toolbar, getString(R.string.heart_rate), baseActivity, true);
    }

    //显示指定某一天的最高，平均和最低心率
    private void showDayStatistics(int daysAgo) {
        // Each number is joined to "" so setText gets a String and not an int that would be read
        // as a resource id.
        RateOneDayDetailBean bean = RateHistoryPresenter.getInstance().getRateDetail(daysAgo);
        textThirdInput.setText("" + bean.getHighestHeartRate());
        textFourthInput.setText("" + bean.getAverageHeartRate());
        textFifthInput.setText("" + bean.getLowestHeartRate());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPageSelected(int position) {
        // The position equals the days-ago count, so 0 and 1 get the today and yesterday words.
        if (0 == position) {
            textStatisticsTips.setText(today + " " + heartStatistics);
        } else if (1 == position) {
            textStatisticsTips.setText(yesterday + " " + heartStatistics);
        } else {
            // The time is cut to whole seconds before stepping back; position 3 subtracts 259,200
            // s, then "M/d" prints month and day with no leading zeros.
            long timeStamp = (System.currentTimeMillis() / 1000 - position * 86400L) * 1000;
            String date = DateUtil.format("M/d", timeStamp);
            textStatisticsTips.setText(date + " " + heartStatistics);
        }
        // The three figures follow the page, so they always show the same day as the tip.
        showDayStatistics(position);
    }


    /**
     * Turns each page view into one day's chart, with the page index taken as the number of days
     * ago.
     */
    class HeartRatePagerAdapter extends PagerViewAdapter {
        public HeartRatePagerAdapter(List<View> pages, int mode) {
            super(pages);
        }

        /**
         * With null rates the chart is left as it is; bindPage has already cleared it, so it stays
         * empty.
         */
        private void setChartData(LineChart linechart, final List<RateOneDayBean> rates) {
            if (null != rates) {
                List<Entry> yValues = new ArrayList<>();
                for (int index = 0; index < rates.size(); index++) {
                    RateOneDayBean oneDayBean = rates.get(index);
                    // Each reading becomes a point at x = its index, y = its rate; its data label
                    // is getCalendar() plus getTime() read as minutes, so getTime() 90 adds
                    // 5,400,000 ms.
                    Entry entry = new Entry(index, oneDayBean.getRate());
                    //设置描述信息
                    entry.setData("" + DateUtil.format("yyyy/MM/dd HH:mm",
                            oneDayBean.getCalendar() + oneDayBean.getTime() * 60 * 1000));
                    yValues.add(entry);
                }
                LineDataSet lineDataSet = new LineDataSet(yValues, null);
                // A dash of 10 with a gap of 0 draws the line with no visible breaks.
                lineDataSet.enableDashedLine(10, 0, 0);
                lineDataSet.setColor(Color.WHITE);
                lineDataSet.setCircleColor(Color.WHITE);

                lineDataSet.setLineWidth(2.0f);
                lineDataSet.setCircleRadius(4.0f);
                lineDataSet.setDrawCircleHole(true);
                lineDataSet.setDrawCircles(true);
                List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
                dataSets.add(lineDataSet);

                // The formatter keeps the rates list and maps an axis value back to the HH:mm of
                // the reading at that index.
                linechart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        String showValue = "";
                        // With one reading only x = 0 is labelled, so any extra tick the chart
                        // draws stays blank.
                        if (rates.size() == 1) {
                            DebugLog.logObject(this, "F value : " + value);
                            if (value == 0) {
                                showValue = DateUtil.formatTime("HH:mm", rates.get(0).getTime());
                            } else {
                                showValue = "";
                            }
                        } else {
                            // Values at or past the list end get a blank label; the others are
                            // truncated, so 2.7 labels reading 2.
                            if (value >= rates.size()) {
                                showValue = "";
                            } else {
                                int intIndex = (int) value;
                                RateOneDayBean bean = rates.get(intIndex);
                                showValue = DateUtil.formatTime("HH:mm", bean.getTime());
                            }
                        }
                        return showValue;
                    }
                });
                LineData lineData = new LineData(dataSets);
                // The old data is dropped before the new set and its formatter are applied.
                linechart.clear();
                linechart.setData(lineData);
            }
        }

        @Override
        protected void bindPage(View rootView, int daysAgo) {
            LineChart lineChart = (LineChart) rootView.findViewById(R.id.linechart_heart);
            TextView dateText = (TextView) rootView.findViewById(R.id.text_weight_title);

            ImageButton nextArrow = (ImageButton) rootView.findViewById(R.id.btn_weight_right);
            // The arrow is made visible first so that only the today page ends up with it hidden.
            nextArrow.setVisibility(View.VISIBLE);

            if (0 == daysAgo) {
                nextArrow.setVisibility(View.INVISIBLE);
                dateText.setText(today);
            } else if (1 == daysAgo) {
                dateText.setText(yesterday);
            } else {
                long timeStamp = (System.currentTimeMillis() / 1000 - daysAgo * 86400L) * 1000;
                String date = DateUtil.format("M/d", timeStamp);
                dateText.setText(date);
            }

            HeartRateTrendFragment.this.styleLineChart(lineChart);
            //查找指定的日期内心率数据
            List<RateOneDayBean> rates = RateHistoryPresenter.getInstance().getRateDetail(daysAgo).getOneDayHeartRates();
            // A single reading with rate 0 counts as no data, so that day shows an empty chart.
            if (rates.size() == 1 && rates.get(0).getRate() == 0) {
                rates = null;
            }

            // The clear here is what empties the chart when rates was set to null, since
            // setChartData then does nothing.
            lineChart.clear();
            setChartData(lineChart, rates);
        }
    }

}
