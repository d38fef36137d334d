/*
 * Binds the toolbar, email field, send button and progress bar of SendEmailFragment, and wires the
 * send button to its sendEmail method. bind finds each view by id and casts it to its field type.
 * unbind nulls the four fields, which sendEmail's reset callback checks before touching the views.
 */
package com.beltedex.signin;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltedex.watchassistant.R;

public class SendEmailFragment$$ViewBinder<T extends SendEmailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.edit_email, "field 'mEditEmail'");
    target.mEditEmail = finder.castView(view, R.id.edit_email, "field 'mEditEmail'");
    view = finder.findRequiredView(source, R.id.btn_send, "field 'mBtnSend' and method 'sendEmail'");
    target.mBtnSend = finder.castView(view, R.id.btn_send, "field 'mBtnSend'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls sendEmail only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.sendEmail();
        }
      });
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.mEditEmail = null;
    target.mBtnSend = null;
    target.progress = null;
  }
}
