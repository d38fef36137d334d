/*
 * Binds a TitleHolder's two text views, weightWeek and weightAverDate, by looking up each required
 * id in source and casting it to TextView. The field is named in the finder's error when a lookup
 * fails; unbind nulls both references.
 */
package com.beltedex.cocoband.view.device;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

public class NoDisturbingAdapter$TitleHolder$$ViewBinder<T extends NoDisturbingAdapter.TitleHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.weightWeek = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.weight_week, "field 'weightWeek'"), R.id.weight_week, "field 'weightWeek'");
    target.weightAverDate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.weight_aver_date, "field 'weightAverDate'"), R.id.weight_aver_date, "field 'weightAverDate'");
  }

  @Override public void unbind(T target) {
    target.weightWeek = null;
    target.weightAverDate = null;
  }
}
