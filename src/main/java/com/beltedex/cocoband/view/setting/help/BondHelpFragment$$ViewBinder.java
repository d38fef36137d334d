/*
 * Binds BondHelpFragment's toolbar, pager, page indicator and app bar by id from the source,
 * throwing if any is missing. It also loads the four page titles, four page bodies and the toolbar
 * title from the source's resources. unbind clears only the four view fields.
 */
package com.beltedex.cocoband.view.setting.help;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

public class BondHelpFragment$$ViewBinder<T extends BondHelpFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
        target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
        view = finder.findRequiredView(source, R.id.appbar, "field 'mAppbar'");
        target.mAppbar = finder.castView(view, R.id.appbar, "field 'mAppbar'");
        // Strings come from the context behind the source, so they follow that context's locale
        // and resources.
        Context context = finder.getContext(source);
        Resources res = context.getResources();
        target.title1 = res.getString(R.string.bond_help_title_1);
        target.title2 = res.getString(R.string.bond_help_title_2);
        target.title3 = res.getString(R.string.bond_help_title_3);
        target.title4 = res.getString(R.string.bond_help_title_4);
        target.content1 = res.getString(R.string.bond_help_content_1);
        target.content2 = res.getString(R.string.bond_help_content_2);
        target.content3 = res.getString(R.string.bond_help_content_3);
        target.content4 = res.getString(R.string.bond_help_content_4);
        target.toolbarTitle = res.getString(R.string.bond_help);
    }

    /**
     * The nine strings stay set after unbind; only the views are released.
     */
    @Override public void unbind(T target) {
        target.toolbar = null;
        target.mViewPager = null;
        target.indicator = null;
        target.mAppbar = null;
    }
}
