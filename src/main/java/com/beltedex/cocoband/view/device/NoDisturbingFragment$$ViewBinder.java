/*
 * Connects a NoDisturbingFragment's view fields to the views in its inflated layout and fills its
 * two time-label strings from resources. bind looks up each view by id and casts it to the field's
 * type, then reads the start-time and end-time strings. unbind clears the four view fields but
 * leaves the two strings set.
 */
package com.beltedex.cocoband.view.device;

import android.content.res.Resources;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

public class NoDisturbingFragment$$ViewBinder<T extends NoDisturbingFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws, with the quoted description in the message, if the id is absent
        // from source. The layout must therefore contain all four ids.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.appbar, "field 'appbar'");
        target.appbar = finder.castView(view, R.id.appbar, "field 'appbar'");
        view = finder.findRequiredView(source, R.id.fab, "field 'fab'");
        target.fab = finder.castView(view, R.id.fab, "field 'fab'");
        view = finder.findRequiredView(source, R.id.fragment_head, "field 'fragmentHead'");
        target.fragmentHead = finder.castView(view, R.id.fragment_head, "field 'fragmentHead'");

        // The strings are read from the source's context, so they follow its current locale.
        // NoDisturbingFragment compares tapped row titles against these exact values.
        Resources res = finder.getContext(source).getResources();
        target.startTime = res.getString(R.string.start_time);
        target.endTime = res.getString(R.string.end_time);
    }

    @Override
    public void unbind(T target) {
        target.toolbar = null;
        target.appbar = null;
        target.fab = null;
        target.fragmentHead = null;
    }
}
