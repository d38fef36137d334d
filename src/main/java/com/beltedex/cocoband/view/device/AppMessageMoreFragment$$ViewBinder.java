/*
 * Binds AppMessageMoreFragment's toolbar, app bar, app list and floating button by id in the given
 * source, casting each into its matching field, and reads the add-app title string from resources.
 * A missing id or a wrong view type makes bind fail with the quoted field description. unbind
 * nulls the four view fields and leaves the title set.
 */
package com.beltedex.cocoband.view.device;

import android.view.View;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

public class AppMessageMoreFragment$$ViewBinder<T extends AppMessageMoreFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.appbar, "field 'mAppBar'");
        target.mAppBar = finder.castView(view, R.id.appbar, "field 'mAppBar'");
        view = finder.findRequiredView(source, R.id.recycler_apps, "field 'recyclerApps'");
        target.recyclerApps = finder.castView(view, R.id.recycler_apps, "field 'recyclerApps'");
        view = finder.findRequiredView(source, R.id.fab, "field 'mFab'");
        target.mFab = finder.castView(view, R.id.fab, "field 'mFab'");
        target.toolbarTitle = finder.getContext(source).getResources().getString(R.string.add_app);
    }

    @Override
    public void unbind(T target) {
        target.mToolbar = null;
        target.mAppBar = null;
        target.recyclerApps = null;
        target.mFab = null;
    }
}
