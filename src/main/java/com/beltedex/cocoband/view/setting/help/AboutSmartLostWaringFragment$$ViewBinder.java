/*
 * Finds the toolbar and app bar by id in the source and stores them in
 * AboutSmartLostWaringFragment's fields, throwing when either is missing. unbind sets both back to
 * null.
 */
package com.beltedex.cocoband.view.setting.help;

import android.view.View;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

public class AboutSmartLostWaringFragment$$ViewBinder<T extends AboutSmartLostWaringFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.appbar, "field 'mAppbar'");
        target.mAppbar = finder.castView(view, R.id.appbar, "field 'mAppbar'");
    }

    @Override public void unbind(T target) {
        target.mToolbar = null;
        target.mAppbar = null;
    }
}
