/*
 * Fills a NewToIMCOBandFragment with its pager, page indicator, toolbar and app bar views. It also
 * copies eleven strings from resources: the toolbar title and five title and content pairs that
 * become the pager's pages. unbind clears only the four view fields.
 */
package com.beltedex.cocoband.view.setting.help;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

public class NewToIMCOBandFragment$$ViewBinder<T extends com.beltedex.cocoband.view.setting.help.NewToIMCOBandFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView call throws, naming the field, if the layout has no view with that id.
    // All four ids must therefore exist in the new-to-band layout.
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.appbar, "field 'mAppbar'");
    target.mAppbar = finder.castView(view, R.id.appbar, "field 'mAppbar'");
    // All eleven strings are read here, once per bind, so they are ready before onCreateView
    // builds the pages from them.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.toolbarTitle = res.getString(R.string.new_to_band_title);
    target.title1 = res.getString(R.string.meet_band_title_1);
    target.title2 = res.getString(R.string.meet_band_title_2);
    target.title3 = res.getString(R.string.meet_band_title_3);
    target.title4 = res.getString(R.string.meet_band_title_4);
    target.title5 = res.getString(R.string.meet_band_title_5);
    target.meetBandContent1 = res.getString(R.string.meet_band_content_1);
    target.meetBandContent2 = res.getString(R.string.meet_band_content_2);
    target.meetBandContent3 = res.getString(R.string.meet_band_content_3);
    target.meetBandContent4 = res.getString(R.string.meet_band_content_4);
    target.meetBandContent5 = res.getString(R.string.meet_band_content_5);
  }

  @Override
  public void unbind(T target) {
    // The title and content strings survive unbind; only the view references are cleared.
    target.mViewPager = null;
    target.indicator = null;
    target.toolbar = null;
    target.mAppbar = null;
  }
}
