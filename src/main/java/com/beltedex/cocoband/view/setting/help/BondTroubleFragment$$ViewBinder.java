/*
 * Binds BondTroubleFragment's toolbar and app bar by id from the source, throwing when either is
 * absent. It also reads the toolbar title from the source's resources. unbind clears the two views
 * but keeps the title string.
 */
package com.beltedex.cocoband.view.setting.help;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

public class BondTroubleFragment$$ViewBinder<T extends BondTroubleFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.appbar, "field 'mAppbar'");
        target.mAppbar = finder.castView(view, R.id.appbar, "field 'mAppbar'");
        Context context = finder.getContext(source);
        Resources res = context.getResources();
        // The shared help title string, read through the source's context.
        target.toolbarTitle = res.getString(R.string.fragment_help_title);
    }

    @Override public void unbind(T target) {
        target.toolbar = null;
        target.mAppbar = null;
    }
}
