/*
 * Binds the nine views of DeviceSelectFragment's layout to its package-visible fields, and clears
 * them again. bind looks up each id in source through the finder and casts the view to the field's
 * type. unbind nulls the same fields. DeviceSelectFragment calls ButterKnife.bind in onCreateView
 * and ButterKnife.unbind in onDestroyView, and these two methods rely on that order.
 */
package com.beltedex.signin;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

public class DeviceSelectFragment$$ViewBinder<T extends DeviceSelectFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails on a missing id instead of returning null, and the quoted text names
    // the field in the failure message. castView converts the view to the declared field type, so
    // a layout view of a different class fails here.
    view = finder.findRequiredView(source, R.id.go_shop, "field 'goShop'");
    target.goShop = finder.castView(view, R.id.go_shop, "field 'goShop'");
    view = finder.findRequiredView(source, R.id.imco_band, "field 'imcoBand'");
    target.imcoBand = finder.castView(view, R.id.imco_band, "field 'imcoBand'");
    view = finder.findRequiredView(source, R.id.coband_k3, "field 'cobandK3'");
    target.cobandK3 = finder.castView(view, R.id.coband_k3, "field 'cobandK3'");
    view = finder.findRequiredView(source, R.id.coband_k4, "field 'cobandK4'");
    target.cobandK4 = finder.castView(view, R.id.coband_k4, "field 'cobandK4'");
    view = finder.findRequiredView(source, R.id.cowatch, "field 'cowatch'");
    target.cowatch = finder.castView(view, R.id.cowatch, "field 'cowatch'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.appbar, "field 'appbar'");
    target.appbar = finder.castView(view, R.id.appbar, "field 'appbar'");
    view = finder.findRequiredView(source, R.id.fab, "field 'fab'");
    target.fab = finder.castView(view, R.id.fab, "field 'fab'");
    view = finder.findRequiredView(source, R.id.fragment_head, "field 'fragmentHead'");
    target.fragmentHead = finder.castView(view, R.id.fragment_head, "field 'fragmentHead'");
  }

  /**
   * Clears exactly the fields that bind sets, so any field added to bind must also be nulled here.
   */
  @Override public void unbind(T target) {
    target.goShop = null;
    target.imcoBand = null;
    target.cobandK3 = null;
    target.cobandK4 = null;
    target.cowatch = null;
    target.toolbar = null;
    target.appbar = null;
    target.fab = null;
    target.fragmentHead = null;
  }
}
