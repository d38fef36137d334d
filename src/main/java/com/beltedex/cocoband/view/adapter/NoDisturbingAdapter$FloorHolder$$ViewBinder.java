/*
 * Connects a NoDisturbingAdapter.FloorHolder to its footer layout by looking up the progress bar,
 * state text and container by id, and drops those references on unbind. The FloorHolder
 * constructor uses all three right after super(itemView), so this binding must be complete before
 * the constructor body runs.
 */
package com.beltedex.cocoband.view.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

// Generated code from Butter Knife. Do not modify!
public class NoDisturbingAdapter$FloorHolder$$ViewBinder<T extends NoDisturbingAdapter.FloorHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each of the three ids must exist in the footer layout, or findRequiredView fails.
   */
  @SuppressWarnings("UnusedParameters")
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressbar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tvState'");
    target.tvState = finder.castView(view, R.id.tv_state, "field 'tvState'");
    view = finder.findRequiredView(source, R.id.linear_layout, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, R.id.linear_layout, "field 'linearLayout'");
  }

  @Override public void unbind(T target) {
    target.progressBar = null;
    target.tvState = null;
    target.linearLayout = null;
  }
}
