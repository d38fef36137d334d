/*
 * Assigns the help row's title button to HelpAdapter.ViewHolder, failing at bind time if
 * btn_help_title is missing, and clears it on unbind.
 */
package com.beltedex.cocoband.widget;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

public class HelpAdapter$ViewHolder$$ViewBinder<T extends HelpAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mBtnTitle = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_help_title, "field 'mBtnTitle'"), R.id.btn_help_title, "field 'mBtnTitle'");
    }

    @Override
    public void unbind(T target) {
        target.mBtnTitle = null;
    }
}
