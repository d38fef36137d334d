/*
 * Inflates the about layout under a toolbar with a back arrow and fills the version line.
 */
package com.beltedex.cocoband.view.setting;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltedex.common.base.BaseFragment;
import com.beltedex.common.util.ToastUtil;
import com.beltedex.watchassistant.R;

/**
 * The app's name and installed version.
 */
public class AboutFragment extends BaseFragment {

    /**
     * Plain factory; the fragment takes no arguments.
     */
    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        setupToolbar((Toolbar) view.findViewById(R.id.toolbar), getString(R.string.about), baseActivity, true);
        applyThemeColor(baseActivity, view.findViewById(R.id.appbar));
        ((TextView) view.findViewById(R.id.about_version)).setText(getString(R.string.version, ToastUtil.getVersionName(baseActivity)));
        return view;
    }
}
