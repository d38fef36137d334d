/*
 * Fills the reminder row holder's title and status text fields from views found by id in the row,
 * and sets both back to null on unbind. If an id is missing, findRequiredView raises an error that
 * names the field.
 */
package com.beltedex.cocoband.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

public class RemindAdapter$ViewHolder$$ViewBinder<T extends RemindAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_title, "field 'title'");
    target.title = finder.castView(view, R.id.text_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.text_status, "field 'status'");
    target.status = finder.castView(view, R.id.text_status, "field 'status'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.status = null;
  }
}
