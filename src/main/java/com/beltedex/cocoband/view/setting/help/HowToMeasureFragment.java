/*
 * Shows a static measuring help screen from a fixed layout, with a toolbar and a theme-tinted app
 * bar. onCreateView inflates the layout, binds mToolbar and mAppbar through ButterKnife, and
 * configures them. onDestroyView unbinds.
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

public class HowToMeasureFragment extends BaseFragment {

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.appbar)
    AppBarLayout mAppbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setDrawerLocked(false);
        View rootView = inflater.inflate(R.layout.fragment_how_to_measure, container, false);
        ButterKnife.bind(this, rootView);
        // No string field is bound in this class, so the title is fetched with getString. It is
        // the same fragment_help_title resource the charging and heart rate screens use.
        setupToolbar(mToolbar, getString(R.string.fragment_help_title), baseActivity, true);
        applyThemeColor(baseActivity, new View[]{mAppbar});
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears mToolbar and mAppbar after the view is destroyed.
        ButterKnife.unbind(this);
    }
}
