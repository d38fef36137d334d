/*
 * Fills a SettingsFragment's view fields and string fields from a layout root, and clears the view
 * fields again. bind looks up the toolbar, app bar and settings RecyclerView by id as required
 * views, so a missing one fails with the quoted field name in its message, then casts and stores
 * each one. It then reads ten strings from the resources of the same source's Context. unbind
 * nulls only the three views and leaves the strings set.
 */
package com.beltedex.cocoband.view.setting;

import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

public class SettingsFragment$$ViewBinder<T extends SettingsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.appbar, "field 'mAppbar'");
    target.mAppbar = finder.castView(view, R.id.appbar, "field 'mAppbar'");
    view = finder.findRequiredView(source, R.id.recycler_settings, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_settings, "field 'mRecyclerView'");
    // Strings come from the Context of the bound source, so they follow that Context's current
    // locale and configuration.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.deviceDisconnected = res.getString(R.string.device_disconnected);
    target.resetSuccess = res.getString(R.string.reset_success);
    target.ok = res.getString(R.string.ok);
    target.cancel = res.getString(R.string.cancel);
    target.exit = res.getString(R.string.exit);
    target.exitTips = res.getString(R.string.exit_tips);
    target.resetTitle = res.getString(R.string.reset_title);
    target.resetTips = res.getString(R.string.reset_tips);
    target.imageUpdateTips = res.getString(R.string.update_image_tips);
    target.imageUpdateTitle = res.getString(R.string.update_image_title);
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.mAppbar = null;
    target.mRecyclerView = null;
  }
}
