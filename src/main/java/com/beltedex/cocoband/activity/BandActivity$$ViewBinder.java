/*
 * Looks up the drawer, navigation view and swipe-refresh layout in the source by resource id and
 * assigns them to the BandActivity's bound fields. Unbind sets the same three fields back to null.
 * It runs from ButterKnife.bind, so the layout has to be set first or the required-view lookups
 * find nothing.
 */
package com.beltedex.cocoband.activity;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

public class BandActivity$$ViewBinder<T extends BandActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup passes the field description, so a view that is missing or has the wrong
        // type is reported under the field name.
        target.mDrawerLayout = (DrawerLayout) finder.castView((View) finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'"), R.id.drawer_layout, "field 'mDrawerLayout'");
        target.mNavigationView = (NavigationView) finder.castView((View) finder.findRequiredView(source, R.id.navigation_view, "field 'mNavigationView'"), R.id.navigation_view, "field 'mNavigationView'");
        target.mSwipeRefreshSyncingData = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swiperefresh_sync_data, "field 'mSwipeRefreshSyncingData'"), R.id.swiperefresh_sync_data, "field 'mSwipeRefreshSyncingData'");
    }

    @Override
    public void unbind(T target) {
        target.mDrawerLayout = null;
        target.mNavigationView = null;
        target.mSwipeRefreshSyncingData = null;
    }
}
