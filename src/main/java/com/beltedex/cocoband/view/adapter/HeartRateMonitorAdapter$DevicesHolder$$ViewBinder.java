/*
 * Copies the views of a heart-rate device row into the fields of a
 * HeartRateMonitorAdapter.DevicesHolder. It also loads four strings from resources so the holder's
 * bind can compare row titles against them. bind must run before the holder reads any of these
 * fields, and unbind clears only the view fields.
 */
package com.beltedex.cocoband.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

/**
 * Every view lookup is required, so a row layout missing one of these ids fails with the quoted
 * field name.
 */
public class HeartRateMonitorAdapter$DevicesHolder$$ViewBinder<T extends HeartRateMonitorAdapter.DevicesHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_title, "field 'textTitle'");
    target.textTitle = finder.castView(view, R.id.text_title, "field 'textTitle'");
    view = finder.findRequiredView(source, R.id.text_tips, "field 'textTips'");
    target.textTips = finder.castView(view, R.id.text_tips, "field 'textTips'");
    view = finder.findRequiredView(source, R.id.text_status, "field 'textStatus'");
    target.textStatus = finder.castView(view, R.id.text_status, "field 'textStatus'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
    // viewDivider is kept as a plain View, so it needs no cast.
    target.viewDivider = view;
    view = finder.findRequiredView(source, R.id.switch_widget, "field 'switchWidget'");
    target.switchWidget = finder.castView(view, R.id.switch_widget, "field 'switchWidget'");
    view = finder.findRequiredView(source, R.id.arrow_icon, "field 'arrowIcon'");
    target.arrowIcon = finder.castView(view, R.id.arrow_icon, "field 'arrowIcon'");
    // The context comes from the object being bound, so the strings resolve against that context's
    // resources and configuration.
    Context context = finder.getContext(source);
    Resources res = context.getResources();


      target.heartRateRemind = res.getString(R.string.heart_rate_remind);

      target.highestHeartRate = res.getString(R.string.highest_heart_rate);

      target.timeMeasure = res.getString(R.string.time_measure);

      target.hour = res.getString(R.string.hour);


  }

  @Override
  public void unbind(T target) {
    // The four strings stay set after unbind because they hold no view references.
    target.textTitle = null;
    target.textTips = null;
    target.textStatus = null;
    target.image = null;
    target.viewDivider = null;
    target.switchWidget = null;
    target.arrowIcon = null;
  }
}
