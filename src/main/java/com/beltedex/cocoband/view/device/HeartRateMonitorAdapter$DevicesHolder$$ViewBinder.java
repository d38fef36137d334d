/*
 * Fills a DevicesHolder's view fields by finding each id in the row view and casting it to the
 * field's type, then loads four label strings from the row's resources. unbind later clears the
 * view fields.
 */
package com.beltedex.cocoband.view.device;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.beltedex.watchassistant.R;

public class HeartRateMonitorAdapter$DevicesHolder$$ViewBinder<T extends HeartRateMonitorAdapter.DevicesHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each lookup uses findRequiredView, which throws when the id is missing from the inflated row
    // layout. The quoted field name is used in that error message.
    view = finder.findRequiredView(source, R.id.text_title, "field 'textTitle'");
    target.textTitle = finder.castView(view, R.id.text_title, "field 'textTitle'");
    view = finder.findRequiredView(source, R.id.text_tips, "field 'textTips'");
    target.textTips = finder.castView(view, R.id.text_tips, "field 'textTips'");
    view = finder.findRequiredView(source, R.id.text_status, "field 'textStatus'");
    target.textStatus = finder.castView(view, R.id.text_status, "field 'textStatus'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
    // No cast is needed here because the target field is a plain View.
    target.viewDivider = view;
    view = finder.findRequiredView(source, R.id.switch_widget, "field 'switchWidget'");
    target.switchWidget = finder.castView(view, R.id.switch_widget, "field 'switchWidget'");
    view = finder.findRequiredView(source, R.id.arrow_icon, "field 'arrowIcon'");
    target.arrowIcon = finder.castView(view, R.id.arrow_icon, "field 'arrowIcon'");
    // The four strings are resolved from the row's context at bind time. These are the values
    // bind compares titles against.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.heartRateRemind = res.getString(R.string.heart_rate_remind);
    target.highestHeartRate = res.getString(R.string.highest_heart_rate);
    target.timeMeasure = res.getString(R.string.time_measure);
    target.hour = res.getString(R.string.hour);
  }

  /**
   * Only the seven view references are nulled. The four label strings stay on the holder after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.textTitle = null;
    target.textTips = null;
    target.textStatus = null;
    target.image = null;
    target.viewDivider = null;
    target.switchWidget = null;
    target.arrowIcon = null;
  }
}
