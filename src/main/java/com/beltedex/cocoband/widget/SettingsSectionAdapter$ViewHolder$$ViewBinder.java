/*
 * Fills the section header holder's title text field from the header view found by id and sets it
 * back to null on unbind; if the id is missing, findRequiredView raises an error that names the
 * field.
 */
package com.beltedex.cocoband.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

public class SettingsSectionAdapter$ViewHolder$$ViewBinder<T extends SettingsSectionAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_section_title, "field 'textSectionTitle'");
    target.textSectionTitle = finder.castView(view, R.id.text_section_title, "field 'textSectionTitle'");
  }

  @Override public void unbind(T target) {
    target.textSectionTitle = null;
  }
}
