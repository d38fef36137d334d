/*
 * Binds SmartUnlockAgreementFragment to its layout: the toolbar, app bar, agreement check box and
 * set-password button are looked up by id, cast and assigned. The app bar color and toolbar title
 * are then read from resources. No listeners are attached here, because the fragment registers its
 * own. unbind nulls the four view fields and leaves the color and title as they are.
 */
package com.beltedex.cocoband.view.device;

import android.content.res.Resources;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

public class SmartUnlockAgreementFragment$$ViewBinder<T extends SmartUnlockAgreementFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing or wrongly typed view makes the lookup throw, so initViews can use all four fields
   * directly.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.<Toolbar>castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.appbar, "field 'mAppbar'");
    target.mAppbar = finder.<AppBarLayout>castView(view, R.id.appbar, "field 'mAppbar'");
    view = finder.findRequiredView(source, R.id.check_agree, "field 'checkAgree'");
    target.checkAgree = finder.<CheckBox>castView(view, R.id.check_agree, "field 'checkAgree'");
    view = finder.findRequiredView(source, R.id.btn_set_lock_password, "field 'btnSetLockPassword'");
    target.btnSetLockPassword = finder.<Button>castView(view, R.id.btn_set_lock_password, "field 'btnSetLockPassword'");
    Resources resources = finder.getContext(source).getResources();
    target.appbarColor = resources.getColor(R.color.firebrick);
    target.toolbarTitle = resources.getString(R.string.smart_unlock_agreement_toolbar_title);
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mAppbar = null;
    target.checkAgree = null;
    target.btnSetLockPassword = null;
  }
}
