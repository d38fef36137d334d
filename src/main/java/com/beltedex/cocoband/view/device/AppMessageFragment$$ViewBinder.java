/*
 * Connects AppMessageFragment to its inflated layout. bind looks up twelve views by id in the
 * given source, casts each one to the type of the matching fragment field and stores it there,
 * then reads the toolbar title string from the source's resources. unbind clears those twelve view
 * fields again. ButterKnife.bind and ButterKnife.unbind, called from the fragment, reach these two
 * methods, so bind runs once per created view and unbind runs when that view is destroyed.
 */
package com.beltedex.cocoband.view.device;

import android.view.View;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

public class AppMessageFragment$$ViewBinder<T extends com.beltedex.cocoband.view.device.AppMessageFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is absent from the
        // layout, and castView fails the same way when the view is not of the field's type, so a
        // layout that lacks any of these ids stops binding here.
        view = finder.findRequiredView(source, R.id.appbar, "field 'mAppBar'");
        target.mAppBar = finder.castView(view, R.id.appbar, "field 'mAppBar'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.qq_text_call_title, "field 'mQQTextCallTitle'");
        target.mQQTextCallTitle = finder.castView(view, R.id.qq_text_call_title, "field 'mQQTextCallTitle'");
        view = finder.findRequiredView(source, R.id.qq_text_call_tips, "field 'mQQTextCallTips'");
        target.mQQTextCallTips = finder.castView(view, R.id.qq_text_call_tips, "field 'mQQTextCallTips'");
        view = finder.findRequiredView(source, R.id.qq_switch_call, "field 'mQQSwitchCall'");
        target.mQQSwitchCall = finder.castView(view, R.id.qq_switch_call, "field 'mQQSwitchCall'");
        view = finder.findRequiredView(source, R.id.qq_relative_call, "field 'mQQRelativeCall'");
        target.mQQRelativeCall = finder.castView(view, R.id.qq_relative_call, "field 'mQQRelativeCall'");
        view = finder.findRequiredView(source, R.id.wechat_text_call_title, "field 'mWeChatTextCallTitle'");
        target.mWeChatTextCallTitle = finder.castView(view, R.id.wechat_text_call_title, "field 'mWeChatTextCallTitle'");
        view = finder.findRequiredView(source, R.id.wechat_switch_call, "field 'mWeChatSwitchCall'");
        target.mWeChatSwitchCall = finder.castView(view, R.id.wechat_switch_call, "field 'mWeChatSwitchCall'");
        view = finder.findRequiredView(source, R.id.wechat_relative_call, "field 'mWeChatRelativeCall'");
        target.mWeChatRelativeCall = finder.castView(view, R.id.wechat_relative_call, "field 'mWeChatRelativeCall'");
        view = finder.findRequiredView(source, R.id.more_text_call_title, "field 'mMoreTextCallTitle'");
        target.mMoreTextCallTitle = finder.castView(view, R.id.more_text_call_title, "field 'mMoreTextCallTitle'");
        view = finder.findRequiredView(source, R.id.more_text_call_tips, "field 'mMoreTextCallTips'");
        target.mMoreTextCallTips = finder.castView(view, R.id.more_text_call_tips, "field 'mMoreTextCallTips'");
        view = finder.findRequiredView(source, R.id.more_relative_call, "field 'mMoreRelativeCall'");
        target.mMoreRelativeCall = finder.castView(view, R.id.more_relative_call, "field 'mMoreRelativeCall'");
        // The title is a plain string read through the source's context rather than a view, so it
        // needs no cast, and unbind leaves it set.
        target.toolbarTitle = finder.getContext(source).getResources().getString(R.string.band_app_notification);
    }

    @Override
    public void unbind(T target) {
        // Only view references are cleared, so the fragment must not touch these fields between
        // unbind and the next bind.
        target.mAppBar = null;
        target.mToolbar = null;
        target.mQQTextCallTitle = null;
        target.mQQTextCallTips = null;
        target.mQQSwitchCall = null;
        target.mQQRelativeCall = null;
        target.mWeChatTextCallTitle = null;
        target.mWeChatSwitchCall = null;
        target.mWeChatRelativeCall = null;
        target.mMoreTextCallTitle = null;
        target.mMoreTextCallTips = null;
        target.mMoreRelativeCall = null;
    }
}
