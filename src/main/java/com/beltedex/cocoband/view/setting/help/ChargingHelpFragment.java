/*
 * Shows a static charging help screen: a fixed layout under a toolbar titled from a string
 * resource, with a theme-tinted app bar. onCreateView inflates the layout, binds fields through
 * ButterKnife, and then configures the toolbar and colours. onDestroyView releases the bound
 * views.
 */
package com.beltedex.cocoband.view.setting.help;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.ButterKnife;

import com.beltedex.common.base.BaseFragment;
import com.beltedex.watchassistant.R;

public class ChargingHelpFragment extends BaseFragment {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.appbar)
    AppBarLayout mAppbar;
    @BindString(R.string.fragment_help_title)
    String toolbarTitle;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setDrawerLocked(false);
        View rootView = inflater.inflate(R.layout.fragment_charging_help, container, false);
        // Binding has to come before setupToolbar and applyThemeColor, because toolbar,
        // toolbarTitle and mAppbar stay null until ButterKnife fills them.
        ButterKnife.bind(this, rootView);
        // baseActivity comes from BaseFragment and must already be set when the view is created.
        setupToolbar(toolbar, toolbarTitle, baseActivity, true);
        applyThemeColor(baseActivity, new View[]{mAppbar});
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls toolbar and mAppbar, so the fragment no longer points at the destroyed
        // view hierarchy.
        ButterKnife.unbind(this);
    }
}
