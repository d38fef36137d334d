/*
 * Fills the app bar, toolbar and FAB fields of a ConversationListFragment from the views under
 * source, failing on any missing id, and loads the inbox string into inboxStr from the resources
 * of the source's context. unbind nulls only the three view fields; inboxStr keeps its text.
 */
package com.beltedex.cocoband.view.social;

import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

public class ConversationListFragment$$ViewBinder<T extends ConversationListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.appbar, "field 'mAppbar'");
    target.mAppbar = finder.castView(view, R.id.appbar, "field 'mAppbar'");
    view = finder.findRequiredView(source, R.id.fab, "field 'fab'");
    target.fab = finder.castView(view, R.id.fab, "field 'fab'");
    // The string is read from the same context the views are found in, so it follows that
    // context's configuration.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.inboxStr = res.getString(R.string.inbox);
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.mAppbar = null;
    target.fab = null;
  }
}
