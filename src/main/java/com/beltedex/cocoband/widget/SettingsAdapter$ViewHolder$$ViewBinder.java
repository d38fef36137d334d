/*
 * Fills the settings row holder's title, tips and status text fields and its divider view from
 * views found by id in the row, and sets all four back to null on unbind. The divider is kept as a
 * plain View, so it needs no cast. If an id is missing, findRequiredView raises an error that
 * names the field.
 */
package com.beltedex.cocoband.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

public class SettingsAdapter$ViewHolder$$ViewBinder<T extends SettingsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_title, "field 'textTitle'");
    target.textTitle = finder.castView(view, R.id.text_title, "field 'textTitle'");
    view = finder.findRequiredView(source, R.id.text_tips, "field 'textTips'");
    target.textTips = finder.castView(view, R.id.text_tips, "field 'textTips'");
    view = finder.findRequiredView(source, R.id.text_status, "field 'textStatus'");
    target.textStatus = finder.castView(view, R.id.text_status, "field 'textStatus'");
    view = finder.findRequiredView(source, R.id.view_divider, "field 'divider'");
    target.divider = view;
  }

  @Override public void unbind(T target) {
    target.textTitle = null;
    target.textTips = null;
    target.textStatus = null;
    target.divider = null;
  }
}
