/*
 * Fills the six view fields of a ContactFragment from a layout. bind looks up each view by its id
 * under source, casts it to the field's type and stores it on the target. unbind sets the same six
 * fields back to null. bind has to run after the layout is inflated and before the fragment
 * touches any of these fields.
 */
package com.beltedex.cocoband.view.social;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

public class ContactFragment$$ViewBinder<T extends ContactFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws if the id is not found under source, so a layout missing any
   * of these views fails here rather than later; the quoted field name only labels that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.activity_square_members_srl_list, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.activity_square_members_srl_list, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.activity_square_members_rv_list, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.activity_square_members_rv_list, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.appbar, "field 'mAppbar'");
    target.mAppbar = finder.castView(view, R.id.appbar, "field 'mAppbar'");
    view = finder.findRequiredView(source, R.id.fab, "field 'fab'");
    target.fab = finder.castView(view, R.id.fab, "field 'fab'");
    view = finder.findRequiredView(source, R.id.searchNameEdit, "field 'searchNameEdit'");
    target.searchNameEdit = finder.castView(view, R.id.searchNameEdit, "field 'searchNameEdit'");
  }

  /**
   * After this runs, code that can still run must null-check these fields, as the contact load
   * callback does for refreshLayout.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.mAppbar = null;
    target.fab = null;
    target.searchNameEdit = null;
  }
}
