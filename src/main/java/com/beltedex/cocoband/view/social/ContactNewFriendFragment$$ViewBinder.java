/*
 * Fills the toolbar, app bar and request-list fields of a ContactNewFriendFragment from the views
 * under source, casting each to its field type and failing if an id is missing; unbind nulls the
 * same three fields. The source is the CoordinatorLayout wrapper built in onCreateView, so ids
 * from both inflated layouts are found.
 */
package com.beltedex.cocoband.view.social;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.beltedex.cocoband.widget.chat.RefreshableRecyclerView;
import com.beltedex.watchassistant.R;

public class ContactNewFriendFragment$$ViewBinder<T extends ContactNewFriendFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.appbar, "field 'mAppbar'");
    target.mAppbar = finder.castView(view, R.id.appbar, "field 'mAppbar'");
    view = finder.findRequiredView(source, R.id.newfriendList, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.newfriendList, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.mAppbar = null;
    target.recyclerView = null;
  }
}
