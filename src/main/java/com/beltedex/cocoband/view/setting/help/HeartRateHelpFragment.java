/*
 * Shows a static heart rate help screen: it inflates a fixed layout and gives it a toolbar with
 * the shared help title and a theme-coloured app bar. onCreateView binds the fields through
 * ButterKnife and then uses them. onDestroyView clears the view fields again.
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

public class HeartRateHelpFragment extends BaseFragment {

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
        View rootView = inflater.inflate(R.layout.fragment_heart_rate_help, container, false);
        // ButterKnife has to fill toolbar, mAppbar and toolbarTitle before the two setup calls
        // below, which read those fields.
        ButterKnife.bind(this, rootView);
        setupToolbar(toolbar, toolbarTitle, baseActivity, true);
        // The app bar is passed in a one-element array, so only it gets the theme colour.
        applyThemeColor(baseActivity, new View[]{mAppbar});
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Nulls the bound views after super.onDestroyView, so no reference to the old layout is
        // kept.
        ButterKnife.unbind(this);
    }
}
