/*
 * Connects a BandAlarmFragment to its inflated layout. bind looks up each required view by id,
 * casts it to the field's type and stores it on the target. It gives each of the three alarm rows
 * a click listener that calls the row's method on the target, and it reads an accent color and the
 * label strings from the source's resources. unbind clears only the view fields, so the color and
 * strings stay readable afterwards. bind must run on a layout that contains every listed id.
 */
package com.beltedex.cocoband.view.device;

import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltedex.watchassistant.R;

public class BandAlarmFragment$$ViewBinder<T extends com.beltedex.cocoband.view.device.BandAlarmFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only names the field or method in the error the finder raises when this id
    // is missing from source, so a layout without one of these ids fails here rather than later
    // with a null field.
    view = finder.findRequiredView(source, R.id.appbar, "field 'mAppbar'");
    target.mAppbar = finder.castView(view, R.id.appbar, "field 'mAppbar'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.text_first_time, "field 'textFirstTime'");
    target.textFirstTime = finder.castView(view, R.id.text_first_time, "field 'textFirstTime'");
    view = finder.findRequiredView(source, R.id.text_first_week, "field 'textFirstWeek'");
    target.textFirstWeek = finder.castView(view, R.id.text_first_week, "field 'textFirstWeek'");
    view = finder.findRequiredView(source, R.id.switch_first, "field 'switchFirst'");
    target.switchFirst = finder.castView(view, R.id.switch_first, "field 'switchFirst'");
    view = finder.findRequiredView(source, R.id.relative_first_alarm, "field 'relativeFirstAlarm' and method 'setFirstAlarmTime'");
    target.relativeFirstAlarm = finder.castView(view, R.id.relative_first_alarm, "field 'relativeFirstAlarm'");
    // DebouncingOnClickListener drops taps that arrive before the previous click has been handled,
    // so a quick double tap opens a single time picker instead of stacking two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.setFirstAlarmTime();
      }
    });
    view = finder.findRequiredView(source, R.id.text_second_time, "field 'textSecondTime'");
    target.textSecondTime = finder.castView(view, R.id.text_second_time, "field 'textSecondTime'");
    view = finder.findRequiredView(source, R.id.text_second_week, "field 'textSecondWeek'");
    target.textSecondWeek = finder.castView(view, R.id.text_second_week, "field 'textSecondWeek'");
    view = finder.findRequiredView(source, R.id.switch_second, "field 'switchSecond'");
    target.switchSecond = finder.castView(view, R.id.switch_second, "field 'switchSecond'");
    view = finder.findRequiredView(source, R.id.relative_second_alarm, "field 'relativeSecondAlarm' and method 'setSecondAlarmTime'");
    target.relativeSecondAlarm = finder.castView(view, R.id.relative_second_alarm, "field 'relativeSecondAlarm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.setSecondAlarmTime();
      }
    });
    view = finder.findRequiredView(source, R.id.text_third_time, "field 'textThirdTime'");
    target.textThirdTime = finder.castView(view, R.id.text_third_time, "field 'textThirdTime'");
    view = finder.findRequiredView(source, R.id.text_third_week, "field 'textThirdWeek'");
    target.textThirdWeek = finder.castView(view, R.id.text_third_week, "field 'textThirdWeek'");
    view = finder.findRequiredView(source, R.id.switch_third, "field 'switchThird'");
    target.switchThird = finder.castView(view, R.id.switch_third, "field 'switchThird'");
    view = finder.findRequiredView(source, R.id.relative_third_alarm, "field 'relativeThirdAlarm' and method 'setThirdAlarmTime'");
    target.relativeThirdAlarm = finder.castView(view, R.id.relative_third_alarm, "field 'relativeThirdAlarm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.setThirdAlarmTime();
      }
    });
    // The color and strings are read once, from the context of the same source the views came
    // from; they change only if bind runs again.
    Resources res = finder.getContext(source).getResources();
    target.appbarColor = res.getColor(R.color.firebrick);
    target.fragmentTitle = res.getString(R.string.band_alarm);
    target.everyday = res.getString(R.string.everyday);
    target.sunday = res.getString(R.string.sunday);
    target.monday = res.getString(R.string.monday);
    target.tuesday = res.getString(R.string.tuesday);
    target.wednesday = res.getString(R.string.wednesday);
    target.thursday = res.getString(R.string.thursday);
    target.friday = res.getString(R.string.friday);
    target.saturday = res.getString(R.string.saturday);
    target.ok = res.getString(R.string.ok);
    target.cancel = res.getString(R.string.cancel);
  }

  /**
   * Only view references are cleared, which releases the old view tree after onDestroyView;
   * appbarColor and the day and button strings keep their values.
   */
  @Override public void unbind(T target) {
    target.mAppbar = null;
    target.mToolbar = null;
    target.textFirstTime = null;
    target.textFirstWeek = null;
    target.switchFirst = null;
    target.relativeFirstAlarm = null;
    target.textSecondTime = null;
    target.textSecondWeek = null;
    target.switchSecond = null;
    target.relativeSecondAlarm = null;
    target.textThirdTime = null;
    target.textThirdWeek = null;
    target.switchThird = null;
    target.relativeThirdAlarm = null;
  }
}
