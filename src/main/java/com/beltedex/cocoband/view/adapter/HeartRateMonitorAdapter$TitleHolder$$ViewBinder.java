/*
 * Binds the two required text views of a HeartRateMonitorAdapter.TitleHolder and nulls them on
 * unbind.
 */
package com.beltedex.cocoband.view.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

public class HeartRateMonitorAdapter$TitleHolder$$ViewBinder<T extends HeartRateMonitorAdapter.TitleHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // TitleHolder puts the section title in weightWeek and hides weightAverDate on every bind.
    view = finder.findRequiredView(source, R.id.weight_week, "field 'weightWeek'");
    target.weightWeek = finder.castView(view, R.id.weight_week, "field 'weightWeek'");
    view = finder.findRequiredView(source, R.id.weight_aver_date, "field 'weightAverDate'");
    target.weightAverDate = finder.castView(view, R.id.weight_aver_date, "field 'weightAverDate'");
  }

  @Override
  public void unbind(T target) {
    target.weightWeek = null;
    target.weightAverDate = null;
  }
}
