/*
 * Binds the dashboard fragment's layout views to its fields, using Butter Knife's finder API. bind
 * looks up each view id in the given source, casts the view to the field's declared type and
 * stores it on the target; one view also gets a click listener that calls back into the fragment.
 * unbind clears every field the bind step set, so the target keeps no views once its view is torn
 * down. bind must run after the layout is inflated and before any bound field is read.
 */
package com.beltedex.cocoband.view.home;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltedex.watchassistant.R;

/**
 * Typed on the fragment (or a subclass) so it can write straight into the fragment's
 * package-private bound fields and call its package-private click method.
 */
public class DashboardFragment$$ViewBinder<T extends DashboardFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines follows the same two steps: findRequiredView resolves the id inside source,
   * and castView converts it to the field's type. The quoted text names the field, and the method
   * where there is one, so a missing or mistyped view is reported against the right member. The
   * order of the lookups does not matter, because each lookup is independent.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.float_button_bg, "field 'mFloatButtonBg'");
    target.mFloatButtonBg = finder.castView(view, R.id.float_button_bg, "field 'mFloatButtonBg'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.content_viewpager, "field 'contentViewpager'");
    target.contentViewpager = finder.castView(view, R.id.content_viewpager, "field 'contentViewpager'");
    view = finder.findRequiredView(source, R.id.appbar, "field 'appbar'");
    target.appbar = finder.castView(view, R.id.appbar, "field 'appbar'");
    view = finder.findRequiredView(source, R.id.dashboard_sport_top_layout, "field 'dashboardSportTopLayout'");
    target.dashboardSportTopLayout = finder.castView(view, R.id.dashboard_sport_top_layout, "field 'dashboardSportTopLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recycler_dashboard_card, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_dashboard_card, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.fab, "field 'mFabAdd'");
    target.mFabAdd = finder.castView(view, R.id.fab, "field 'mFabAdd'");
    view = finder.findRequiredView(source, R.id.fab_find_band, "field 'mFABFindBand'");
    target.mFABFindBand = finder.castView(view, R.id.fab_find_band, "field 'mFABFindBand'");
    view = finder.findRequiredView(source, R.id.fab_shake, "field 'mFABShake'");
    target.mFABShake = finder.castView(view, R.id.fab_shake, "field 'mFABShake'");
    view = finder.findRequiredView(source, R.id.fab_share, "field 'mFABShare'");
    target.mFABShare = finder.castView(view, R.id.fab_share, "field 'mFABShare'");
    view = finder.findRequiredView(source, R.id.fab_tracker, "field 'mFABTracker'");
    target.mFABTracker = finder.castView(view, R.id.fab_tracker, "field 'mFABTracker'");
    view = finder.findRequiredView(source, R.id.linear_find_band, "field 'mLinearFindBand'");
    target.mLinearFindBand = finder.castView(view, R.id.linear_find_band, "field 'mLinearFindBand'");
    view = finder.findRequiredView(source, R.id.linear_shake, "field 'mLinearShake'");
    target.mLinearShake = finder.castView(view, R.id.linear_shake, "field 'mLinearShake'");
    view = finder.findRequiredView(source, R.id.linear_share, "field 'mLinearShare'");
    target.mLinearShare = finder.castView(view, R.id.linear_share, "field 'mLinearShare'");
    view = finder.findRequiredView(source, R.id.linear_tracker, "field 'mLinearTracker'");
    target.mLinearTracker = finder.castView(view, R.id.linear_tracker, "field 'mLinearTracker'");
    // The description names both the field and the method because this one view feeds the image
    // field and also the click handler set up below.
    view = finder.findRequiredView(source, R.id.btn_connection, "field 'mImageConnection' and method 'forwardDevice'");
    target.mImageConnection = finder.castView(view, R.id.btn_connection, "field 'mImageConnection'");
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap on the connection icon
    // opens the device page only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        // Takes the listener's clicked view and ignores it, because forwardDevice has no
        // parameters.
        target.forwardDevice(
        );
      }
    });
    view = finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'");
    target.mCollapsingToolbarLayout = finder.castView(view, R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'");
    view = finder.findRequiredView(source, R.id.text_distance, "field 'mTextDistance'");
    target.mTextDistance = finder.castView(view, R.id.text_distance, "field 'mTextDistance'");
    view = finder.findRequiredView(source, R.id.text_distance_value, "field 'mTextDistanceValue'");
    target.mTextDistanceValue = finder.castView(view, R.id.text_distance_value, "field 'mTextDistanceValue'");
    view = finder.findRequiredView(source, R.id.text_calory, "field 'mTextCalory'");
    target.mTextCalory = finder.castView(view, R.id.text_calory, "field 'mTextCalory'");
    view = finder.findRequiredView(source, R.id.text_completion_rate, "field 'mTextSteps'");
    target.mTextSteps = finder.castView(view, R.id.text_completion_rate, "field 'mTextSteps'");
  }

  /**
   * Sets all 22 fields to null, matching the 22 assignments in bind one for one. A field added to
   * bind must also be cleared here, or the fragment would keep a stale view after its view is
   * destroyed.
   */
  @Override public void unbind(T target) {
    target.mFloatButtonBg = null;
    target.tabs = null;
    target.contentViewpager = null;
    target.appbar = null;
    target.dashboardSportTopLayout = null;
    target.toolbar = null;
    target.mRecyclerView = null;
    target.mFabAdd = null;
    target.mFABFindBand = null;
    target.mFABShake = null;
    target.mFABShare = null;
    target.mFABTracker = null;
    target.mLinearFindBand = null;
    target.mLinearShake = null;
    target.mLinearShare = null;
    target.mLinearTracker = null;
    target.mImageConnection = null;
    target.mCollapsingToolbarLayout = null;
    target.mTextDistance = null;
    target.mTextDistanceValue = null;
    target.mTextCalory = null;
    target.mTextSteps = null;
  }
}
