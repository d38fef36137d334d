/*
 * Binds a HeadHolder's headItem by looking up the required head_item id in source and casting it
 * to LinearLayout; unbind clears the reference again.
 */
package com.beltedex.cocoband.view.device;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

public class NoDisturbingAdapter$HeadHolder$$ViewBinder<T extends NoDisturbingAdapter.HeadHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.headItem = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.head_item, "field 'headItem'"), R.id.head_item, "field 'headItem'");
  }

  @Override public void unbind(T target) {
    target.headItem = null;
  }
}
