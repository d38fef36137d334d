/*
 * Binds ContactAddFriendFragment's four @Bind fields to their views in the given source, and
 * clears them again on unbind. Each lookup uses findRequiredView, so a missing id makes binding
 * fail with the field's name in the message. castView then converts the found view to the field's
 * type.
 */
package com.beltedex.cocoband.view.social;

import android.view.View;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

public class ContactAddFriendFragment$$ViewBinder<T extends ContactAddFriendFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.appbar, "field 'mAppbar'");
    target.mAppbar = finder.castView(view, R.id.appbar, "field 'mAppbar'");
    view = finder.findRequiredView(source, R.id.search_user_rv_layout, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.search_user_rv_layout, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.searchNameEdit, "field 'searchNameEdit'");
    target.searchNameEdit = finder.castView(view, R.id.searchNameEdit, "field 'searchNameEdit'");
  }

  @Override
  public void unbind(T target) {
    // ContactAddFriendFragment triggers this from onDestroyView; afterwards its view fields are
    // null.
    target.toolbar = null;
    target.mAppbar = null;
    target.recyclerView = null;
    target.searchNameEdit = null;
  }
}
