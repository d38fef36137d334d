/*
 * Attaches SetPinFragment to its layout. Each required view is looked up by id, cast and stored in
 * the matching field, and the confirm button gets a click listener that calls setPin. A color and
 * six strings are then read from resources. unbind nulls only the six view fields: the strings and
 * color stay set, and the listener stays on the button view.
 */
package com.beltedex.cocoband.view.device;

import android.content.res.Resources;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltedex.watchassistant.R;

public class SetPinFragment$$ViewBinder<T extends SetPinFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws instead of returning null, so every view field is set after bind. The
   * old-PIN field is bound whether or not the fragment later attaches a watcher to it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.<Toolbar>castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.appbar, "field 'appbar'");
    target.appbar = finder.<AppBarLayout>castView(view, R.id.appbar, "field 'appbar'");
    view = finder.findRequiredView(source, R.id.edit_input_new_pin, "field 'editInputNewPin'");
    target.editInputNewPin = finder.<EditText>castView(view, R.id.edit_input_new_pin, "field 'editInputNewPin'");
    view = finder.findRequiredView(source, R.id.edit_comfirm_new_pin, "field 'editConfirmNewPin'");
    target.editConfirmNewPin = finder.<EditText>castView(view, R.id.edit_comfirm_new_pin, "field 'editConfirmNewPin'");
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'setPin'");
    target.btnConfirm = finder.<Button>castView(view, R.id.btn_confirm, "field 'btnConfirm'");
    // DebouncingOnClickListener drops a second tap that arrives before the first has been handled.
    // One press therefore runs setPin once and cannot request the double back-stack pop twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.setPin();
      }
    });
    view = finder.findRequiredView(source, R.id.edit_input_old_pin, "field 'editInputOldPin'");
    target.editInputOldPin = finder.<EditText>castView(view, R.id.edit_input_old_pin, "field 'editInputOldPin'");
    Resources resources = finder.getContext(source).getResources();
    target.appbarColor = resources.getColor(R.color.firebrick);
    target.toolbarTitle = resources.getString(R.string.set_pin);
    target.pinEmpty = resources.getString(R.string.pin_empty);
    target.pinNotEqual = resources.getString(R.string.pin_not_equal);
    target.confirmPinEmpty = resources.getString(R.string.confirm_pin_empty);
    target.pinLessthanFour = resources.getString(R.string.four_pin_at_least);
    target.oldPinError = resources.getString(R.string.confirm_old_pin_error);
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.appbar = null;
    target.editInputNewPin = null;
    target.editConfirmNewPin = null;
    target.btnConfirm = null;
    target.editInputOldPin = null;
  }
}
