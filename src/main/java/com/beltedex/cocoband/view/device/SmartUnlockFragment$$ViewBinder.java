/*
 * Wires SmartUnlockFragment to its inflated layout. bind looks up each required view by id, casts
 * it into the matching target field, attaches a debounced click handler to the password button,
 * and copies one color and five strings from resources. unbind later drops only the view
 * references. A lookup fails with the quoted field description if its view is missing.
 */
package com.beltedex.cocoband.view.device;

import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltedex.watchassistant.R;

public class SmartUnlockFragment$$ViewBinder<T extends SmartUnlockFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.appbar, "field 'mAppbar'");
    target.mAppbar = (AppBarLayout) finder.castView(view, R.id.appbar, "field 'mAppbar'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.text_toolbar_title, "field 'mTextToolbarTitle'");
    target.mTextToolbarTitle = (TextView) finder.castView(view, R.id.text_toolbar_title, "field 'mTextToolbarTitle'");
    view = finder.findRequiredView(source, R.id.switch_smart_unlock, "field 'switchSmartUnlock'");
    target.switchSmartUnlock = (SwitchCompat) finder.castView(view, R.id.switch_smart_unlock, "field 'switchSmartUnlock'");
    // The same button backs both a field and the click method, so the description names both for
    // the error raised if the id is absent.
    view = finder.findRequiredView(source, R.id.btn_modify_lock_pwd, "field 'btnModifyLockPwd' and method 'showTutorialDialog'");
    target.btnModifyLockPwd = (Button) finder.castView(view, R.id.btn_modify_lock_pwd, "field 'btnModifyLockPwd'");
    // The debouncing listener ignores further clicks until the pending one has been handled, so a
    // burst of taps opens the tutorial dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.showTutorialDialog();
      }
    });
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.appbarColor = res.getColor(R.color.blue_chill);
    target.smartUnlock = res.getString(R.string.smart_unlock);
    target.tutorialMessage = res.getString(R.string.smart_unlock_tutorial);
    target.tutorialTitle = res.getString(R.string.smart_unlock_tutorial_title);
    target.ok = res.getString(R.string.ok);
    target.cancel = res.getString(R.string.cancel);
  }

  /**
   * The resource color and strings stay on the target because they hold no views; only the five
   * view fields are cleared.
   */
  @Override public void unbind(T target) {
    target.mAppbar = null;
    target.mToolbar = null;
    target.mTextToolbarTitle = null;
    target.switchSmartUnlock = null;
    target.btnModifyLockPwd = null;
  }
}
