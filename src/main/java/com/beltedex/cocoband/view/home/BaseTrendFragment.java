/*
 * Abstract base for trend screens that show data pages in a ViewPager under a colored app bar.
 * onCreateView inflates the shared layout, lets the subclass fill the bottom area, binds the
 * views, applies the subclass color and installs the adapter for period 0. The options menu later
 * swaps in a new adapter for period 1 or 2. Subclasses supply the adapter, the bottom content and
 * the color, and can use the chart styling helpers and the divider factory for their pages.
 */
package com.beltedex.cocoband.view.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.beltedex.App;
import com.beltedex.cocoband.biz.RateDataDbHelper;
import com.beltedex.cocoband.widget.HeartRateMarkerView;
import com.beltedex.cocoband.widget.PagerViewAdapter;
import com.beltedex.common.base.BaseFragment;
import com.beltedex.watchassistant.R;

/**
 * 所有趋势fragment父类
 */
public abstract class BaseTrendFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    @Bind(R.id.toolbar) protected Toolbar toolbar;
    @Bind(R.id.appbar) protected AppBarLayout appbar;
    @Bind(R.id.viewpager_detail) protected ViewPager viewpager;
    @Bind(R.id.bottom_layout) protected LinearLayout bottomLayout;
    @Bind(R.id.text_statistics_tips) protected TextView textStatisticsTips;
    /**
     * Holds the last period chosen from the menu: 0 today, 1 week, 2 month. It starts at 0 to
     * match the adapter created in initViewPager.
     */
    protected int period = 0;

    //填充ViewPager
    protected abstract PagerViewAdapter createPagerAdapter(int period);

    /**
     * onCreateView ignores the returned int; only the views this adds under root matter.
     */
    protected abstract int inflateBottomLayout(LayoutInflater inflater, ViewGroup container, View root);

    protected abstract int getBackgroundColor();

    private void initViewPager() {
        // Rotating 180 degrees around the vertical axis mirrors the pager, so page order and swipe
        // direction appear reversed on screen.
        viewpager.setRotationY(180f);
        viewpager.addOnPageChangeListener(this);
        viewpager.setAdapter(createPagerAdapter(0)); //默认显示今天
    }

    protected void styleBarChart(BarChart chart) {
        // getString needs the fragment attached to an activity, so all styling is skipped when it
        // is detached.
        if (!isAdded()) return;
        chart.setNoDataText(getString(R.string.no_data));
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        chart.setSelected(false);
        chart.setTouchEnabled(false);
        Description description = chart.getDescription();
        description.setEnabled(false);

        Legend legend = chart.getLegend();
        legend.setEnabled(false);

        // scaling can now only be done on x- and y-axis separately
        chart.setMaxVisibleValueCount(60);
        chart.setPinchZoom(false);
        chart.setScaleEnabled(false);
        chart.setDrawGridBackground(false);
        // An empty BarData gives the chart a data object before any bars are added.
        chart.setData(new BarData());

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setGranularity(1f); // only intervals of 1 day

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        // Dashes are 10 units long with 8-unit gaps and no phase offset.
        leftAxis.enableGridDashedLine(10f, 8f, 0f);
        leftAxis.setGridColor(Color.WHITE);
        leftAxis.setCenterAxisLabels(false);
        // Bars start at zero so their heights share a common baseline.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setTextColor(Color.WHITE);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        chart.setFitBars(true);
    }

    //draw Yaxis and dashed lines
    protected void styleLineChart(LineChart chart) {
        chart.setNoDataText(getString(R.string.no_data));
        Description description = chart.getDescription();
        description.setEnabled(false);

        Legend legend = chart.getLegend();
        legend.setEnabled(false);

        chart.setDrawGridBackground(false);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);

        // The marker is built with the application context rather than the activity.
        MarkerView markerView = new HeartRateMarkerView(App.getContext(), R.layout.marker_view);
        chart.setMarker(markerView);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.enableGridDashedLine(10f, 8f, 0f);
        leftAxis.setGridColor(Color.WHITE);
        // Adds 60 percent headroom above the highest value and below the lowest. The axis minimum
        // of 0 set below still pins the bottom.
        leftAxis.setSpaceTop(60f);
        leftAxis.setSpaceBottom(60f);
        leftAxis.setCenterAxisLabels(false);
        leftAxis.setAxisMinimum(0f);

        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    }

    /**
     * Builds a full-width, 1-pixel-high gray line for separating rows in a LinearLayout.
     */
    public View createDividerView() {
        View view = new View(App.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        view.setLayoutParams(params);
        view.setBackgroundColor(Color.GRAY);
        return view;
    }

    protected void applyBackgroundColor(int backgroundColor) {
        toolbar.setBackgroundColor(backgroundColor);
        viewpager.setBackgroundColor(backgroundColor);
        appbar.setBackgroundColor(backgroundColor);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
        setDrawerLocked(false);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.band_trends_menu, menu);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_base_trend_now, container, false);
        // bottomLayout is looked up by hand before ButterKnife.bind because inflateBottomLayout
        // runs first and may fill it; bind then assigns the same view again.
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottom_layout);
        inflateBottomLayout(inflater, container, view);

        ButterKnife.bind(this, view);
        // Coloring and pager setup use the bound toolbar, appbar and viewpager, so they follow
        // bind.
        applyBackgroundColor(getBackgroundColor());
        initViewPager();
        return view;
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int position) {
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A new helper is built only so that close can be called on it.
        RateDataDbHelper helper = new RateDataDbHelper(App.getInstance());
        helper.close();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        if (viewpager != null) {
            viewpager.removeOnPageChangeListener(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_today:
                period = 0;
                // Each menu choice replaces the adapter outright, so the pager restarts on its
                // first page for the new period. Other item ids leave period and adapter
                // unchanged.
                viewpager.setAdapter(createPagerAdapter(0));
                break;
            case R.id.menu_week:
                period = 1;
                viewpager.setAdapter(createPagerAdapter(1));
                break;
            case R.id.menu_month:
                period = 2;
                viewpager.setAdapter(createPagerAdapter(2));
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
