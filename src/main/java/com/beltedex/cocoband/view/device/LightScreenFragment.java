/*
 * A settings screen with one switch for the light-on-screen option. onCreateView inflates the
 * layout, binds the views and calls setupViews. setupViews styles the toolbar and sets the switch
 * from the stored "light_on_screen" value, which defaults to on. Each later flip of the switch
 * passes the new state to BandManager.setLightOnScreen.
 */
package com.beltedex.cocoband.view.device;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltedex.cocoband.util.BandManager;
import com.beltedex.common.util.SpUtil;
import com.beltedex.common.base.BaseFragment;
import com.beltedex.watchassistant.R;

public class LightScreenFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener{

    @Bind(R.id.text_toolbar_title)
    TextView textToolbarTitle;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.appbar)
    AppBarLayout appbar;
    @Bind(R.id.text_title)
    TextView textTitle;
    @Bind(R.id.switch_lost_warning)
    SwitchCompat switchLightScreen;

    private void setupViews() {

        textToolbarTitle.setText(R.string.tilt_watch_light_screen);
        setupToolbar(toolbar,null,baseActivity,true);
        applyThemeColor(baseActivity, new View[]{appbar});

        // The stored state is applied before the listener is attached, so restoring it does not
        // call BandManager.
        boolean checked = SpUtil.get("light_on_screen", true);
        switchLightScreen.setChecked(checked);
        switchLightScreen.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The switch already holds isChecked when this runs, so the call changes nothing and does
        // not call this listener again.
        switchLightScreen.setChecked(isChecked);
        BandManager.setLightOnScreen(isChecked);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setDrawerLocked(false);
        View view = inflater.inflate(R.layout.fragment_band_light_screen, container, false);
        ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the view fields are null, so nothing may use them until the next
        // onCreateView binds them again.
        ButterKnife.unbind(this);
    }
}
