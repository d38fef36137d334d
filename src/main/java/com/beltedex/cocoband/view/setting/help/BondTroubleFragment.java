/*
 * Shows a static bonding-trouble help page from its layout, with the toolbar titled by the bound
 * help title and the theme color applied to the app bar. Views are bound in onCreateView and
 * released in onDestroyView.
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

public class BondTroubleFragment extends BaseFragment {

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
        View v = inflater.inflate(R.layout.fragment_bond_trouble,container,false);
        ButterKnife.bind(this,v);
        // Both calls use bound fields, so they have to come after ButterKnife.bind.
        setupToolbar(toolbar,toolbarTitle,baseActivity,true);
        applyThemeColor(baseActivity,mAppbar);
        return v;
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
