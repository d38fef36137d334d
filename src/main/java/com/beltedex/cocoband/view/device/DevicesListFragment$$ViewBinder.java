/*
 * Binds a DevicesListFragment by looking up its four required views in the source and filling its
 * twenty string fields from resources. unbind clears only the view fields and leaves the strings
 * set.
 */
package com.beltedex.cocoband.view.device;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

public class DevicesListFragment$$ViewBinder<T extends com.beltedex.cocoband.view.device.DevicesListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView looks up the id inside source and fails with the quoted field name if it is
    // absent, and castView then casts the result to the field's declared type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.appbar, "field 'appbar'");
    target.appbar = finder.castView(view, R.id.appbar, "field 'appbar'");
    view = finder.findRequiredView(source, R.id.fab, "field 'fab'");
    target.fab = finder.castView(view, R.id.fab, "field 'fab'");
    view = finder.findRequiredView(source, R.id.fragment_head, "field 'fragmentHead'");
    target.fragmentHead = finder.castView(view, R.id.fragment_head, "field 'fragmentHead'");
    // Strings are read through the source's context, so they follow that context's current locale
    // and configuration.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.syncData = res.getString(R.string.sync_data);
    target.sedentaryRemind = res.getString(R.string.sedentary_remind);
    target.open = res.getString(R.string.open);
    target.close = res.getString(R.string.close);
    target.callRemind = res.getString(R.string.call_remind);
    target.smsRemind = res.getString(R.string.sms_remind);
    target.messageRemind = res.getString(R.string.message_remind);
    target.bandAlarm = res.getString(R.string.band_alarm);
    target.noDisturbing = res.getString(R.string.no_disturbing);
    target.tiltWatchLightScreen = res.getString(R.string.tilt_watch_light_screen);
    target._24HourSystem = res.getString(R.string._24_hour_system);
    target.horAndVerScreenCtl = res.getString(R.string.hor_and_ver_screen_ctl);
    target.screenSleepTime = res.getString(R.string.screen_sleep_time);
    target.loseWarn = res.getString(R.string.lose_warn);
    target.modifyBandName = res.getString(R.string.modify_band_name);
    target.weatherPush = res.getString(R.string.weather_push);
    target.heartRateMonitor = res.getString(R.string.heart_rate_monitor);
    target.bandImageUpdate = res.getString(R.string.band_image_update);
    target.appNotificationRemind = res.getString(R.string.app_notification_remind);
    target.reset = res.getString(R.string.reset);
  }

  /**
   * Only the view fields are nulled, because they hold references into the inflated layout; the
   * string fields stay set.
   */
  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.appbar = null;
    target.fab = null;
    target.fragmentHead = null;
  }
}
