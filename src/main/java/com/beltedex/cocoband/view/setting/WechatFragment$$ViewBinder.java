/*
 * Fills WechatFragment's view fields and title from a layout source. bind looks up each required
 * view by id, casts it into its field, hooks the save button's clicks to the fragment's onClick,
 * and reads the title string from the source's resources. unbind later sets the five view fields
 * back to null. bind must run before the fragment touches any of them.
 */
package com.beltedex.cocoband.view.setting;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltedex.watchassistant.R;

public class WechatFragment$$ViewBinder<T extends WechatFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from the source, and the quoted text names
        // the field in that error.
        view = finder.findRequiredView(source, R.id.iv_qrcode, "field 'mIvQrcode'");
        target.mIvQrcode = finder.castView(view, R.id.iv_qrcode, "field 'mIvQrcode'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.appbar, "field 'mAppbar'");
        target.mAppbar = finder.castView(view, R.id.appbar, "field 'mAppbar'");
        view = finder.findRequiredView(source, R.id.btn_save_qrcode, "field 'mBtnSaveQRCode' and method 'onClick'");
        target.mBtnSaveQRCode = finder.castView(view, R.id.btn_save_qrcode, "field 'mBtnSaveQRCode'");
        // Taps that come in before the previous one has been handled are dropped, so a burst of
        // taps runs one save rather than several.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View clickedView
                    ) {
                        target.onClick(clickedView);
                    }
                });
        view = finder.findRequiredView(source, R.id.progress_upload_address, "field 'mProgressBar'");
        target.mProgressBar = finder.castView(view, R.id.progress_upload_address, "field 'mProgressBar'");
        Context context = finder.getContext(source);
        Resources res = context.getResources();
        // The title is a plain string, not a view, so unbind does not clear it.
        target.fragmentTitle = res.getString(R.string.fragment_wechat_title);
    }

    @Override public void unbind(T target) {
        target.mIvQrcode = null;
        target.mToolbar = null;
        target.mAppbar = null;
        target.mBtnSaveQRCode = null;
        target.mProgressBar = null;
    }
}
