/*
 * Binds the two text views of a section header row into a NoDisturbingAdapter.TitleHolder, which
 * shows the label in weightWeek and hides weightAverDate, and nulls both on unbind.
 */
package com.beltedex.cocoband.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

// Generated code from Butter Knife. Do not modify!
public class NoDisturbingAdapter$TitleHolder$$ViewBinder<T extends NoDisturbingAdapter.TitleHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Both ids must exist in the header layout, or findRequiredView fails.
   */
  @SuppressWarnings("UnusedParameters")
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.weight_week, "field 'weightWeek'");
    target.weightWeek = finder.castView(view, R.id.weight_week, "field 'weightWeek'");
    view = finder.findRequiredView(source, R.id.weight_aver_date, "field 'weightAverDate'");
    target.weightAverDate = finder.castView(view, R.id.weight_aver_date, "field 'weightAverDate'");
  }

  @Override public void unbind(T target) {
    target.weightWeek = null;
    target.weightAverDate = null;
  }
}
