/*
 * Fills ScreenSleepFragment's app bar, toolbar and radio group fields from the inflated layout,
 * then reads its app bar colour and title from resources. Each lookup requires the id to exist in
 * source. unbind clears the three view fields and leaves the colour and title in place.
 */
package com.beltedex.cocoband.view.device;

import android.content.res.Resources;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

public class ScreenSleepFragment$$ViewBinder<T extends ScreenSleepFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.appbar, "field 'mAppbar'");
        target.mAppbar = finder.castView(view, R.id.appbar, "field 'mAppbar'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.radio_group, "field 'radioGroup'");
        target.radioGroup = finder.castView(view, R.id.radio_group, "field 'radioGroup'");

        Resources res = finder.getContext(source).getResources();
        // Resources.getColor without a theme returns the resolved ARGB value as an int, which
        // setupViews applies directly as a background.
        target.appbarColor = res.getColor(R.color.firebrick);
        target.fragmentTitle = res.getString(R.string.screen_sleep_time);
    }

    @Override public void unbind(T target) {
        target.mAppbar = null;
        target.mToolbar = null;
        target.radioGroup = null;
    }
}
