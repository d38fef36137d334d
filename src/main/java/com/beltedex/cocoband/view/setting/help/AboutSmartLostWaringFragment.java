/*
 * Shows a static help page from its own layout, with the toolbar titled with the shared help title
 * and the theme color applied to the app bar. Views are bound in onCreateView and released in
 * onDestroyView, so the two view fields are only usable between those calls.
 */
package com.beltedex.cocoband.view.setting.help;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltedex.common.base.BaseFragment;
import com.beltedex.watchassistant.R;

/**
 * Description: 智能防丢
 */
public class AboutSmartLostWaringFragment extends BaseFragment {

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.appbar)
    AppBarLayout mAppbar;

    public static AboutSmartLostWaringFragment newInstance() {
        AboutSmartLostWaringFragment f = new AboutSmartLostWaringFragment();
        // The bundle stays empty; nothing in this class reads arguments.
        final Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    private void setupToolbar() {
        setupToolbar(mToolbar,getString(R.string.fragment_help_title),baseActivity,true);
        applyThemeColor(baseActivity,mAppbar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setDrawerLocked(false);
        View v = inflater.inflate(R.layout.fragment_about_smart,container,false);
        ButterKnife.bind(this,v);
        // Must run after binding, because it uses the toolbar and app bar fields.
        setupToolbar();
        return v;
    }
    @Override
    public void onDestroyView(){
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
