/*
 * Fills a DevicesHolder's fields from an inflated row. For each of seven view ids, the finder
 * looks the view up in source, casts it to the field's widget type and assigns it. The quoted
 * field name labels the finder's error when a lookup or cast fails. It then loads seven label
 * strings from resources, which the adapter compares against row labels to decide what each row
 * shows. unbind clears the view references.
 */
package com.beltedex.cocoband.view.device;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

public class NoDisturbingAdapter$DevicesHolder$$ViewBinder<T extends NoDisturbingAdapter.DevicesHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.textTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.text_title, "field 'textTitle'"), R.id.text_title, "field 'textTitle'");
    target.textTips = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.text_tips, "field 'textTips'"), R.id.text_tips, "field 'textTips'");
    target.textStatus = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.text_status, "field 'textStatus'"), R.id.text_status, "field 'textStatus'");
    target.image = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.image, "field 'image'"), R.id.image, "field 'image'");
    target.viewDivider = (View) finder.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
    target.switchWidget = (Switch) finder.castView((View) finder.findRequiredView(source, R.id.switch_widget, "field 'switchWidget'"), R.id.switch_widget, "field 'switchWidget'");
    target.arrowIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.arrow_icon, "field 'arrowIcon'"), R.id.arrow_icon, "field 'arrowIcon'");
    // The strings come from the resources of the context the finder derives from source. They
    // follow that context's locale, so they must match the labels the adapter's items array was
    // built with.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.noDisturbing = res.getString(R.string.no_disturbing);
    target.timeOpen = res.getString(R.string.time_open);
    target.startTime = res.getString(R.string.start_time);
    target.endTime = res.getString(R.string.end_time);
    target.messageNoDisturbing = res.getString(R.string.message_no_disturbing);
    target.vibrationNoDisturbing = res.getString(R.string.vibration_no_disturbing);
    target.screenNoDisturbing = res.getString(R.string.screen_no_disturbing);
  }

  /**
   * Only the seven view fields are nulled; the seven string fields keep their values after
   * unbinding.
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
