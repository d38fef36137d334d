package com.beltedex.cocoband.view.social;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

/**
 * Do the heavy lifting for Butterknife data-to-view mappings in your Fragment.
 *
 */
public class LCIMConversationFragment$$ViewBinder<T extends com.beltedex.cocoband.view.social.LCIMConversationFragment> implements ButterKnife.ViewBinder<T> {

    /**
     * Find views and set listeners.
     *
     * @param finder   ButterKnife view finder object
     * @param target   fragment whose fields are bound
     * @param source   object the views are looked up in
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each view is required, so a missing id fails with the quoted field description.
        target.toolbar = finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.mAppbar = finder.castView((View) finder.findRequiredView(source, R.id.appbar, "field 'mAppbar'"), R.id.appbar, "field 'mAppbar'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields lets the views be released once the view hierarchy is gone.
        target.toolbar = null;
        target.mAppbar = null;
    }
}
