package com.beltedex.cocoband.view.social;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

/**
 * Do the heavy lifting for Butterknife data-to-view mappings in your Fragment.
 *
 */
public class SocialFragment$$ViewBinder<T extends com.beltedex.cocoband.view.social.SocialFragment> implements ButterKnife.ViewBinder<T> {

    /**
     * Find views and set listeners.
     *
     * @param finder   ButterKnife view finder object
     * @param target   fragment whose fields are bound
     * @param source   object the views are looked up in
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Every field is required. A missing id fails with the quoted field description.
        target.toolbar = finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recycler_band_leaderboard, "field 'mRecyclerView'"), R.id.recycler_band_leaderboard, "field 'mRecyclerView'");
        target.mSwipeRefresh = finder.castView((View) finder.findRequiredView(source, R.id.refresh, "field 'mSwipeRefresh'"), R.id.refresh, "field 'mSwipeRefresh'");
        target.mAppbar = finder.castView((View) finder.findRequiredView(source, R.id.appbar, "field 'mAppbar'"), R.id.appbar, "field 'mAppbar'");
    }

    @Override
    public void unbind(T target) {
        // After this the fields are null, which is why SocialFragment's delayed runnables check
        // mSwipeRefresh before use.
        target.toolbar = null;
        target.mRecyclerView = null;
        target.mSwipeRefresh = null;
        target.mAppbar = null;
    }
}
