/*
 * Fills a DevicesHolder in two steps. First it looks up each of seven views by id in the source,
 * checks the view against the field's type and assigns it. Then it reads thirteen strings from the
 * resources of the source's context into the holder's string fields. DevicesHolder.bind later
 * compares each row title with these strings to decide how the row is drawn. unbind clears only
 * the seven view fields.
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

public class DevicesListAdapter$DevicesHolder$$ViewBinder<T extends DevicesListAdapter.DevicesHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with the quoted field name in its message when the id is absent
        // from the layout. castView fails the same way when the found view has the wrong type, so
        // a layout mismatch shows up as soon as the holder is created rather than at first use.
        target.textTitle = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.text_title,
                "field \'textTitle\'"), R.id.text_title, "field \'textTitle\'");
        target.textTips = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.text_tips,
                "field \'textTips\'"), R.id.text_tips, "field \'textTips\'");
        target.textStatus = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.text_status,
                "field \'textStatus\'"), R.id.text_status, "field \'textStatus\'");
        target.image = finder.<FrameLayout>castView((View) finder.findRequiredView(source, R.id.image,
                "field \'image\'"), R.id.image, "field \'image\'");
        // The divider field is a plain View, so no cast is needed.
        target.viewDivider = finder.findRequiredView(source, R.id.view_divider, "field \'viewDivider\'");
        target.switchWidget = finder.<Switch>castView((View) finder.findRequiredView(source, R.id.switch_widget,
                "field \'switchWidget\'"), R.id.switch_widget, "field \'switchWidget\'");
        target.arrowIcon = finder.<ImageView>castView((View) finder.findRequiredView(source, R.id.arrow_icon,
                "field \'arrowIcon\'"), R.id.arrow_icon, "field \'arrowIcon\'");

        // The strings are read when the holder is bound, so they follow the locale active then. A
        // title list built in a different locale would match none of them.
        Context context = finder.getContext(source);
        Resources res = context.getResources();
        target.sedentaryRemind = res.getString(R.string.sedentary_remind);
        target.open = res.getString(R.string.open);
        target.close = res.getString(R.string.close);
        target.callRemind = res.getString(R.string.call_remind);
        target.smsRemind = res.getString(R.string.sms_remind);
        target.bandAlarm = res.getString(R.string.band_alarm);
        target.noDisturbing = res.getString(R.string.no_disturbing);
        target.tiltWatchLightScreen = res.getString(R.string.tilt_watch_light_screen);
        target._24HourSystem = res.getString(R.string._24_hour_system);
        target.horAndVerScreenCtl = res.getString(R.string.hor_and_ver_screen_ctl);
        target.screenSleepTime = res.getString(R.string.screen_sleep_time);
        target.loseWarn = res.getString(R.string.lose_warn);
        target.modifyBandName = res.getString(R.string.modify_band_name);
    }

    @Override
    public void unbind(T target) {
        // The string fields stay set; only the view references are dropped.
        target.textTitle = null;
        target.textTips = null;
        target.textStatus = null;
        target.image = null;
        target.viewDivider = null;
        target.switchWidget = null;
        target.arrowIcon = null;
    }
}
