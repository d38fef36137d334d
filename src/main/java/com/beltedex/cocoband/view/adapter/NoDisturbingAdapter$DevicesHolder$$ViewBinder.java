/*
 * Fills a NoDisturbingAdapter.DevicesHolder with the row widgets found in its item view and with
 * seven localized strings, then clears the widget fields again on unbind. DevicesHolder.bind
 * compares row titles against these strings, so they must match the texts the adapter's titles
 * array is built from. castView converts each found view to the field's declared type, so the
 * widget in the layout must be of that type.
 */
package com.beltedex.cocoband.view.adapter;

import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

// Generated code from Butter Knife. Do not modify!
public class NoDisturbingAdapter$DevicesHolder$$ViewBinder<T extends NoDisturbingAdapter.DevicesHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up each view the holder uses. findRequiredView throws if an id is missing from the
   * inflated layout, so every id here must exist in the row layout.
   */
  @SuppressWarnings("UnusedParameters")
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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
    // viewDivider is declared as a plain View, so it is stored without a cast.
    target.viewDivider = view;
    view = finder.findRequiredView(source, R.id.switch_widget, "field 'switchWidget'");
    target.switchWidget = finder.castView(view, R.id.switch_widget, "field 'switchWidget'");
    view = finder.findRequiredView(source, R.id.arrow_icon, "field 'arrowIcon'");
    target.arrowIcon = finder.castView(view, R.id.arrow_icon, "field 'arrowIcon'");
    // The strings come from the resources of the bound view's context and are read again on every
    // bind, in the current locale.
    Resources res = finder.getContext(source).getResources();
    target.noDisturbing = res.getString(R.string.no_disturbing);
    target.timeOpen = res.getString(R.string.time_open);
    target.startTime = res.getString(R.string.start_time);
    target.endTime = res.getString(R.string.end_time);
    target.messageNoDisturbing = res.getString(R.string.message_no_disturbing);
    target.vibrationNoDisturbing = res.getString(R.string.vibration_no_disturbing);
    target.screenNoDisturbing = res.getString(R.string.screen_no_disturbing);
  }

  /**
   * Only the view fields are cleared; the seven strings keep their values after unbind.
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
