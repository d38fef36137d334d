/*
 * Binds TargetSettingsFragment's fields for ButterKnife. bind looks up each view by id in the
 * source, casts it to the field's type and assigns it, then reads two strings from resources. The
 * quoted field names label errors: a view missing from the layout makes findRequiredView throw.
 * unbind nulls every view field, so the fragment must not touch them afterwards.
 */
package com.beltedex.cocoband.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

public class TargetSettingsFragment$$ViewBinder<T extends TargetSettingsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The context is taken from the source only to reach resources for the string fields.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    // Each field follows the same pair of steps: a required lookup, then a cast to the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.appbar, "field 'mAppbar'");
    target.mAppbar = finder.castView(view, R.id.appbar, "field 'mAppbar'");
    view = finder.findRequiredView(source, R.id.rangebar_sleep, "field 'mRangeBarSleep'");
    target.mRangeBarSleep = finder.castView(view, R.id.rangebar_sleep, "field 'mRangeBarSleep'");
    view = finder.findRequiredView(source, R.id.rangebar_step, "field 'mRangeBarStep'");
    target.mRangeBarStep = finder.castView(view, R.id.rangebar_step, "field 'mRangeBarStep'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.text_step_target, "field 'mTextStep'");
    target.mTextStep = finder.castView(view, R.id.text_step_target, "field 'mTextStep'");
    view = finder.findRequiredView(source, R.id.text_sleep_target, "field 'mTextSleep'");
    target.mTextSleep = finder.castView(view, R.id.text_sleep_target, "field 'mTextSleep'");
    view = finder.findRequiredView(source, R.id.text_tips, "field 'textTips'");
    target.textTips = finder.castView(view, R.id.text_tips, "field 'textTips'");
    view = finder.findRequiredView(source, R.id.text_step_count, "field 'textStepCount'");
    target.textStepCount = finder.castView(view, R.id.text_step_count, "field 'textStepCount'");
    view = finder.findRequiredView(source, R.id.text_sleep, "field 'textSleep'");
    target.textSleep = finder.castView(view, R.id.text_sleep, "field 'textSleep'");
    view = finder.findRequiredView(source, R.id.text_weight, "field 'textWeight'");
    target.textWeight = finder.castView(view, R.id.text_weight, "field 'textWeight'");
    view = finder.findRequiredView(source, R.id.text_weight_target, "field 'textWeightTarget'");
    target.textWeightTarget = finder.castView(view, R.id.text_weight_target, "field 'textWeightTarget'");
    view = finder.findRequiredView(source, R.id.edit_weight, "field 'editWeight'");
    target.editWeight = finder.castView(view, R.id.edit_weight, "field 'editWeight'");
    view = finder.findRequiredView(source, R.id.weight_unit, "field 'weightUnit'");
    target.weightUnit = finder.castView(view, R.id.weight_unit, "field 'weightUnit'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scroll_view, "field 'mScrollView'");
    // The strings are read once, at bind time.
    target.step = res.getString(R.string.step_unit);
    target.hour = res.getString(R.string.hour);
  }

  /**
   * Only view fields are cleared; step and hour keep their strings.
   */
  @Override public void unbind(T target) {
    target.mAppbar = null;
    target.mRangeBarSleep = null;
    target.mRangeBarStep = null;
    target.toolbar = null;
    target.mTextStep = null;
    target.mTextSleep = null;
    target.textTips = null;
    target.textStepCount = null;
    target.textSleep = null;
    target.textWeight = null;
    target.textWeightTarget = null;
    target.editWeight = null;
    target.weightUnit = null;
    target.mScrollView = null;
  }
}
