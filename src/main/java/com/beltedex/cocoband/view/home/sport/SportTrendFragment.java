/*
 * Shows step statistics for a day, week or month, with a pager of four chart pages above a block
 * of totals. createPagerAdapter first writes the fixed labels and then builds the pages;
 * constructing the adapter loads the statistics for page 0. For each page it binds, the adapter
 * asks the matching presenter for that page's data and draws a bar chart. Day data is returned
 * directly by SportPresenter, while week and month data arrive through ModelCallback, so the
 * update methods check for unbound views first.
 */
package com.beltedex.cocoband.view.home.sport;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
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
import com.beltedex.cocoband.bean.EachDayDateBean;
import com.beltedex.cocoband.bean.SportDataBean;
import com.beltedex.cocoband.bean.SportDayDateBean;
import com.beltedex.cocoband.model.ModelCallback;
import com.beltedex.cocoband.presenter.health.SportDataPresenter;
import com.beltedex.cocoband.presenter.health.SportPresenter;
import com.beltedex.cocoband.presenter.health.SportWeekPresenter;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.cocoband.view.home.BaseTrendFragment;
import com.beltedex.cocoband.widget.PagerViewAdapter;
import com.beltedex.cocoband.widget.SleepBarchart;
import com.beltedex.common.util.DateUtil;
import com.beltedex.common.util.PrefsUtil;
import com.beltedex.common.util.ToastUtil;
import com.beltedex.watchassistant.R;
import com.ivan.circleprogressview.CircleProgressView;
import com.yc.data.bean.HourlyStep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Both mode and period select the time span. The presenters used in each branch show that 0 is
 * day, 1 is week and 2 is month. mode is fixed for each adapter, while period is a base-class
 * field read by the chart and header code.
 */
public class SportTrendFragment extends BaseTrendFragment {

   @Bind(R.id.text_first_title)
   TextView textFirstTitle;
   @Bind(R.id.text_first_input)
   TextView textFirstInput;
   @Bind(R.id.progres_second)
   CircleProgressView progressSecond;
   @Bind(R.id.text_second_input)
   TextView textSecondInput;
   @Bind(R.id.text_third_title)
   TextView textThirdTitle;
   @Bind(R.id.text_third_input)
   TextView textThirdInput;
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
   @Bind(R.id.linear_fifth)
   LinearLayout fifthLayout;
   @Bind(R.id.text_first_unit)
   TextView textFirstUnit;
   @Bind(R.id.linear_first)
   LinearLayout linearFirst;
   @Bind(R.id.text_second_title)
   TextView textSecondTitle;
   @Bind(R.id.text_second_unit)
   TextView textSecondUnit;
   @Bind(R.id.linear_second)
   LinearLayout linearSecond;
   @Bind(R.id.linear_bottom_first)
   LinearLayout linearBottomFirst;
   @Bind(R.id.text_third_unit)
   TextView textThirdUnit;
   /**
    * This theme color is shared by the page backgrounds, the statistics tip text and the progress
    * circle; getBackgroundColor also passes it to the base class.
    */
   @BindColor(R.color.light_sea_green)
   int lightSeaGreen;
   @BindString(R.string.km)
   String km;
   @BindString(R.string.step_unit)
   String step;
   @BindString(R.string.day_step_ave)
   String stepDayAve;
   @BindString(R.string.total_step)
   String totalStep;
   @BindString(R.string.minute)
   String minute;
   @BindString(R.string.times)
   String times;
   @BindString(R.string.sport_statistical)
   String sportStatistics;
   @BindString(R.string.today)
   String today;
   @BindString(R.string.yesterday)
   String yesterday;
   @BindString(R.string.one_week)
   String oneWeek;
   @BindString(R.string.killo_calory)
   String kCal;
   @BindString(R.string.foot)
   String foot;
   /**
    * Replaced each time createPagerAdapter runs; only that method assigns it.
    */
   private SportTrendPagerAdapter pagerAdapter;

   /**
    * Holds one label for every four positions of the day chart. The seventh entry, a second 00:00,
    * marks the end of the day. The day formatter divides the bar index by 4 to pick a label.
    */
   private String hourLabels[] = new String[]{"00:00", "04:00", "08:00", "12:00", "16:00", "20:00", "00:00"};


   @Override
   protected int inflateBottomLayout(LayoutInflater inflater, ViewGroup container, View root) {
      // Both items share the same params: zero height with weight 0.5 each, so inside a vertical
      // LinearLayout they split the free height evenly. A divider goes only before the second
      // item.
      View item2 = inflater.inflate(R.layout.trend_bottom_item_two, container, false);
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
      lp.weight = 0.5f;
      item2.setLayoutParams(lp);
      bottomLayout.addView(createDividerView());
      bottomLayout.addView(item2);
      View item3 = inflater.inflate(R.layout.trend_bottom_item_three, container, false);
      item3.setLayoutParams(lp);
      bottomLayout.addView(item3);
      return 0;
   }


   @Override
   protected int getBackgroundColor() {
      return lightSeaGreen;
   }

   @Override
   protected PagerViewAdapter createPagerAdapter(int mode) {

      // initLabels writes to bound views, so the binder must already have run when the adapter is
      // created.
      initLabels();

      ArrayList<View> pagerViews = new ArrayList<>();

      // Four pages are built in every mode. In day mode page 0 is today and each later page is one
      // day earlier.
      for (int i = 0; i < 4; i++) {
         View topView = LayoutInflater.from(baseActivity).inflate(R.layout.trend_sleep_top, null);
         FrameLayout topLayout = (FrameLayout) topView.findViewById(R.id.trend_top_layout);
         BarChart monthBarChart = (BarChart) topView.findViewById(R.id.barchart_week_month_sleep);
         // Every page uses the plain BarChart and hides the SleepBarchart from the shared layout.
         monthBarChart.setVisibility(View.VISIBLE);
         SleepBarchart dayBarChart = (SleepBarchart) topView.findViewById(R.id.barchart_day_sleep);
         dayBarChart.setVisibility(View.GONE);

         topLayout.setBackgroundColor(lightSeaGreen);
         topView.setRotationY(180f);
         pagerViews.add(topView);
      }
      // Constructing the adapter also starts the first statistics load, for position 0 in the
      // given mode.
      pagerAdapter = new SportTrendPagerAdapter(pagerViews, mode);
      return pagerAdapter;
   }


   /**
    * Sets titles, units and colors once for each adapter creation. Later only the third unit
    * changes, through formatDistance, and the fifth title, through updateLayoutForMode.
    */
   private void initLabels() {
      textFirstTitle.setText(totalStep);

      textThirdTitle.setText(getString(R.string.sport_distance));
      textFourthTitle.setText(R.string.calory);
      textFourthUnit.setVisibility(View.VISIBLE);
      textFifthTitle.setText(getString(R.string.band_day_ave_step));
      textStatisticsTips.setTextColor(lightSeaGreen);
      progressSecond.setCircleColor(lightSeaGreen);

      textFirstUnit.setText(step);
      textSecondUnit.setText(times);
      // Initial unit from BandManager.isMetricUnit(). formatDistance later overwrites this label from
      // the "unit" preference instead.
      textThirdUnit.setText(BandManager.isMetricUnit() ? km : getString(R.string.miles));
      textFourthUnit.setText(kCal);
      textFifthUnit.setText(step);
      setupToolbar(toolbar, getString(R.string.sport), baseActivity, true);
   }

   /**
    * Serves both the week and the month charts: one bar per day at x = list index, with height
    * getTotalCount. The x-axis formatter is chosen by period, and for period 0 none is set here.
    */
   private BarData createWeekBarData(final List<EachDayDateBean> eachDays, BarChart barChart) {
      ArrayList<BarEntry> barEntries = new ArrayList<>();
      for (int i = 0; i < eachDays.size(); i++) {
         barEntries.add(new BarEntry(i, eachDays.get(i).getTotalCount()));
      }
      BarDataSet dataSet = new BarDataSet(barEntries, "");
      ArrayList<IBarDataSet> dataSets = new ArrayList<>();
      dataSets.add(dataSet);

      BarData barData = new BarData(dataSets);
      barData.setDrawValues(false);
      barData.setValueTextColor(Color.WHITE);

      XAxis xAxis = barChart.getXAxis();

      switch (period) {
         case 1:
            barData.setBarWidth(0.6f);
            xAxis.setLabelCount(7);
            xAxis.setValueFormatter(new IAxisValueFormatter() {
               @Override
               public String getFormattedValue(float value, AxisBase axis) {
                  // Day names are read from resources on every label call. value % 7 wraps the
                  // index, so x = 9 gives 2 and returns labels.get(2). The array needs at least
                  // seven entries.
                  List<String> labels = Arrays.asList(getResources().getStringArray(R.array.day_of_week));
                  int valueInt = (int) (value % 7);
                  return labels.get(valueInt);

               }
            });

            break;
         case 2:
            barData.setBarWidth(0.6f);
            xAxis.setLabelCount(7);
            xAxis.setValueFormatter(new IAxisValueFormatter() {
               @Override
               public String getFormattedValue(float value, AxisBase axis) {
                  // Indices past the end are clamped to the last day, so axis positions beyond the
                  // data repeat its date. eachDays must not be empty.
                  int intValue = (int) value;
                  int lastIndex = eachDays.size() - 1;
                  return DateUtil.format("M/d",
                     DateUtil.parseTime("yyyyMMdd", eachDays.get(intValue >= eachDays.size() ? lastIndex : intValue).getDate()));
               }
            });
            break;
      }
      return barData;
   }


   /**
    * @param barChart      表格
    * @param visibleState 未使用
    */
   private BarData createDayBarData(List<HourlyStep> hourlySteps, BarChart barChart, int visibleState) {
      // One bar per entry at x = its list index, with height getSteps.
      ArrayList<BarEntry> barEntries = new ArrayList<>();
      for (int i = 0; i < hourlySteps.size(); i++) {
         barEntries.add(new BarEntry(i, hourlySteps.get(i).getSteps()));
      }
      // 在 x=25 处补一个空柱，撑开横轴
      barEntries.add(new BarEntry(24 + 1, 0));
      BarDataSet dataSet = new BarDataSet(barEntries, "");
      ArrayList<IBarDataSet> dataSets = new ArrayList<>();
      dataSets.add(dataSet);
      BarData barData = new BarData(dataSets);
      barData.setValueTextColor(Color.WHITE);
      barData.setDrawValues(false);
      barData.setBarWidth(0.4f);

      XAxis xAxis = barChart.getXAxis();
      // Seven labels spread across indices 0 to 25; which label each tick shows comes from the
      // formatter below.
      xAxis.setLabelCount(7);

      xAxis.setValueFormatter(new IAxisValueFormatter() {
         @Override
         public String getFormattedValue(float value, AxisBase axis) {
            // The cast binds before the division. For example, 10.5 becomes 10, then 10 / 4 = 2,
            // giving "08:00"; x = 25 gives 6, the closing "00:00".
            int valueInt = (int) value / 4;
            return hourLabels[valueInt];
         }
      });
      return barData;
   }


   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // The base class inflates the layout, and binding right after means every field is set once
      // onCreateView returns.
      View view = super.onCreateView(inflater, container, savedInstanceState);
      ButterKnife.bind(this, view);
      return view;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Clears the view fields; the update methods below treat a null view as gone and return
      // without writing.
      ButterKnife.unbind(this);
   }

   /**
    * The parameter km shadows the field, hence this.km. Besides formatting, this sets the unit
    * label: a "unit" value of 1 turns km into feet (1000 m of 3.28 ft) and shows foot, any other
    * value keeps km. It returns "" when the views are unbound.
    */
   private String formatDistance(float km){
      String result="";
      if(textThirdInput!=null){
         if (getUnitType() == 1) {
            textThirdUnit.setText(foot);
            // Example: 2.5 km gives 2.5 * 1000 * 3.28 = 8200 feet before ToastUtil formats it.
            result = ToastUtil.formatFloat(km * 1000 * 3.28f);
         } else {
            textThirdUnit.setText(this.km);
            result=ToastUtil.formatFloat(km);
         }

      }
     return result;
   }

   private void showSportData(SportDataBean sportDataBean) {
      // Week and month results arrive through callbacks, possibly after onDestroyView has cleared
      // the views, so any unbound view stops the whole update.
      if (textFirstInput == null || textFourthInput == null || textThirdInput == null || textSecondInput == null || textFifthInput == null) {
         return;
      }
      // A null bean shows zeros everywhere. The distance still goes through formatDistance, so the
      // unit label follows the preference.
      if (sportDataBean == null) {
         textFirstInput.setText("0");
         textFourthInput.setText("0");
        textThirdInput.setText(formatDistance(0));
         textSecondInput.setText("0");
         textFifthInput.setText("0");
      } else {
         // Concatenating with "" always passes a CharSequence, so setText never receives a bare
         // int, which TextView would read as a string resource id.
         textFirstInput.setText(sportDataBean.getTotalStepCount() + "");
         textFourthInput.setText(sportDataBean.getTotalCalories() + "");
         textThirdInput.setText(formatDistance(sportDataBean.getTotalDistance()));
         textSecondInput.setText(sportDataBean.getCompleteCount() + "");
         textFifthInput.setText(sportDataBean.getAverageStepCount() + "");

      }

      // In week period the header is the one-week text followed by the statistics title. Otherwise
      // the month is taken from the third day entry, so the list must then hold at least three
      // days.
      String headerStr = period == 1 ? oneWeek + sportStatistics : DateUtil.formatMonth(sportDataBean.getEachDayStepCount().get(2).getDate()) + sportStatistics;
      textStatisticsTips.setText(headerStr);
   }


   /**
    * Mode 0 shows the circular progress in the second slot and hides the second number, its unit
    * and the fifth row. Modes 1 and 2 show those and hide the circle. The fifth title reads step
    * in mode 0 and the daily average otherwise.
    */
   private void updateLayoutForMode(int mode) {
      if (fifthLayout == null || textSecondInput == null || textSecondUnit == null
         || progressSecond == null || textFifthTitle == null) {
         return;
      }
      fifthLayout.setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
      textSecondInput.setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
      textSecondUnit.setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
      progressSecond.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
      textFifthTitle.setText(mode == 0 ? step : stepDayAve);

   }

   @Override
   public void onPageSelected(int position) {
      // Refreshes the bottom statistics for the page now shown, using period to pick the data
      // source.
      switch (period) {
         case 0: {
            SportDayDateBean sportDayDateBean = SportPresenter.getInstance().getSportDay(position);
            showDayStats(sportDayDateBean);
            // This text must be set after showDayStats, which always ends by writing today's
            // header; setting it first would leave every day page labelled as today.
            if (position == 0) {
               textStatisticsTips.setText(today + " " + sportStatistics);
            } else if (position == 1) {
               textStatisticsTips.setText(yesterday + " " + sportStatistics);
            } else {
               textStatisticsTips.setText(DateUtil.formatDateShort(sportDayDateBean.getDate()) + " " + sportStatistics);
            }

            break;
         }
         case 1: {
            SportWeekPresenter.getInstance().loadSportWeekData(position, new ModelCallback<SportDataBean>() {
               @Override
               protected void onResult(SportDataBean result) {
                  // Null results are skipped here, so the previous values stay on screen. The
                  // adapter's first load instead passes null on, and showSportData then shows
                  // zeros.
                  if (result != null) {
                     showSportData(result);
                  }
               }
            });
            break;
         }
         case 2: {
            SportDataPresenter.getInstance().loadSportData(position, new ModelCallback<SportDataBean>() {
               @Override
               protected void onResult(SportDataBean result) {
                  if (result != null) {
                     showSportData(result);
                  }
               }
            });
            break;
         }
      }
   }

   /**
    * Reads the stored "unit" preference, or 0 when it is absent; in formatDistance only the value
    * 1 switches to feet.
    */
   private int getUnitType() {
      return (int) PrefsUtil.get("unit", 0);
   }

   /**
    * Fills the day-mode totals: steps, the completion circle, distance and calories. The second
    * number and the fifth row stay hidden by updateLayoutForMode(0). It ends by writing today's
    * header, which callers may then overwrite.
    */
   public void showDayStats(SportDayDateBean bean) {
      if (textFirstInput == null || progressSecond == null || textFourthInput == null
         || textThirdInput == null || textStatisticsTips == null) {
         return;
      }

      if (bean == null) {

         textFirstInput.setText("0");

         progressSecond.setMiddleText("0%");
         progressSecond.setProgress(0f);
         textFourthInput.setText("0");
         textThirdInput.setText(formatDistance(0));

      } else {
         textFirstInput.setText(bean.getStep() + "");

         // Completion is read as a percent: 75 shows "75%" and sets progress to 75 / 100 = 0.75, a
         // fraction from 0 to 1.
         progressSecond.setMiddleText(bean.getProgressCompletion() + "%");
         float completion = Float.valueOf(bean.getProgressCompletion());
         progressSecond.setProgress(completion / 100);

         textThirdInput.setText(formatDistance(bean.getDistance()));
         textFourthInput.setText(bean.getCalories() + "");
      }
      textStatisticsTips.setText(today + sportStatistics);
   }


   /**
    * An inner class, so it can call the fragment's update methods and use its strings. mode stays
    * fixed for the adapter's life, while pages are bound on demand.
    */
   class SportTrendPagerAdapter extends PagerViewAdapter {
      int mode;

      public SportTrendPagerAdapter(List<View> viewList, int mode) {
         super(viewList);
         this.mode = mode;
         // Loads position 0 at construction so the bottom block is filled before any page change.
         // Here week and month results go to showSportData even when null, which then shows zeros.
         switch (mode) {
            case 0:
               SportDayDateBean sportDayDateBean = SportPresenter.getInstance().getSportDay(0);
               showDayStats(sportDayDateBean);
               break;
            case 1:
               SportWeekPresenter.getInstance().loadSportWeekData(0, new ModelCallback<SportDataBean>() {
                  @Override
                  protected void onResult(SportDataBean result) {
                     showSportData(result);
                  }
               });
               break;
            case 2:
               SportDataPresenter.getInstance().loadSportData(0, new ModelCallback<SportDataBean>() {
                  @Override
                  protected void onResult(SportDataBean result) {
                     showSportData(result);
                  }
               });

               break;
         }
      }

      /**
       * Finds the chart, next button and title inside the page and fills them for this position.
       * In week and month mode this happens inside the callback, which is why these locals are
       * final.
       */
      @Override
      protected void bindPage(View pagerView, final int position) {
         final BarChart barChart = (BarChart) pagerView.findViewById(R.id.barchart_week_month_sleep);
         final ImageButton nextBtn = (ImageButton) pagerView.findViewById(R.id.btn_weight_right);
         final TextView titleText = (TextView) pagerView.findViewById(R.id.text_weight_title);
         switch (mode) {
            case 0:
               updateLayoutForMode(0);
               // When the title or button is missing, the day chart is not drawn either.
               if (nextBtn != null && titleText != null) {
                  if (position == 0) {
                     titleText.setText(today);
                     // Page 0 is the newest day, so there is no later page and the next button is
                     // hidden.
                     nextBtn.setVisibility(View.INVISIBLE);
                  } else if (position == 1) {
                     titleText.setText(yesterday);
                  } else {
                     // Goes back position days from now; for example, position 3 subtracts 3 *
                     // 86400 seconds. Dividing by 1000 first drops the milliseconds, and
                     // multiplying by 1000 converts back.
                     titleText.setText(DateUtil.format("M/d", (System.currentTimeMillis() / 1000 - 24 * 3600L * position) * 1000));
                  }
                  SportDayDateBean dayDateBean = SportPresenter.getInstance().getSportDay(position);
                  List<HourlyStep> hourlySteps = dayDateBean.getOneHourInfos();
                  if (hourlySteps != null) {
                     // clear drops the previous data and styleBarChart restyles the chart before
                     // the new data is set, so a rebound page does not mix old and new entries.
                     barChart.clear();
                     styleBarChart(barChart);
                     final BarData barData = createDayBarData(hourlySteps, barChart, View.VISIBLE);
                     barChart.setData(barData);
                  }
               }
               break;
            case 1:
               updateLayoutForMode(1);
               SportWeekPresenter.getInstance().loadSportWeekData(position, new ModelCallback<SportDataBean>() {
                  @Override
                  protected void onResult(SportDataBean result) {
                     List<EachDayDateBean> eachDays = result.getEachDayStepCount();
                     // The week title runs from the first to the last day in the list, so the list
                     // must not be empty.
                     String title = DateUtil.formatDateShort(eachDays.get(0).getDate()) + "-" +
                        DateUtil.formatDateShort(eachDays.get(eachDays.size() - 1).getDate());
                     titleText.setText(title);
                     barChart.clear();
                     styleBarChart(barChart);
                     final BarData barData = createWeekBarData(eachDays, barChart);
                     barChart.setData(barData);
                     if (position == 0) {
                        if (nextBtn != null) {
                           nextBtn.setVisibility(View.INVISIBLE);
                        }

                     }
                  }
               });
               break;
            case 2:
               updateLayoutForMode(2);

               SportDataPresenter.getInstance().loadSportData(position, new ModelCallback<SportDataBean>() {
                  @Override
                  protected void onResult(SportDataBean result) {
                     // Unlike the week branch, a null month result is skipped and the page keeps
                     // its previous content.
                     if (result != null) {
                        List<EachDayDateBean> eachDays = result.getEachDayStepCount();
                        // The month name comes from the third day entry, so the list needs at
                        // least three entries.
                        String title = DateUtil.formatMonth(eachDays.get(2).getDate());
                        titleText.setText(title);
                        barChart.clear();
                        styleBarChart(barChart);
                        final BarData barData = createWeekBarData(eachDays, barChart);
                        barChart.setData(barData);
                        if (position == 0) {
                           if (nextBtn != null) {
                              nextBtn.setVisibility(View.INVISIBLE);
                           }

                        }
                     }
                  }
               });

               break;
         }
      }
   }

}
