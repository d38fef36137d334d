/*
 * Sets the fragment's joinImco field to the join_imco string, read from the resources of the
 * context the finder gets from the source; unbinding leaves the field unchanged.
 */
package com.beltedex.signin;

import android.content.Context;
import android.content.res.Resources;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

public class SignUpFragment$$ViewBinder<T extends SignUpFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.joinImco = res.getString(R.string.join_imco);
  }

  @Override public void unbind(T target) {
  }
}
