/*
 * Lets the user choose how long the band screen stays on, from five radio buttons covering 5 to 25
 * seconds. onCreateView inflates and binds the layout. setupViews then colours the app bar, sets
 * up the toolbar and registers the radio listener. Each choice is sent to the band immediately
 * unless a sync is in progress; in that case a toast appears and nothing is sent.
 */
package com.beltedex.cocoband.view.device;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.BindString;
import butterknife.ButterKnife;

import com.beltedex.cocoband.biz.BandService;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.common.base.BaseFragment;
import com.beltedex.common.util.ToastUtil;
import com.beltedex.watchassistant.R;

public class ScreenSleepFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {


    @BindColor(R.color.firebrick)
    int appbarColor;
    @Bind({R.id.appbar})
    AppBarLayout mAppbar;
    @Bind({R.id.toolbar})
    Toolbar mToolbar;
    @Bind({R.id.radio_group})
    RadioGroup radioGroup;
    @BindString(R.string.screen_sleep_time)
    String fragmentTitle;
    private int selectedSeconds;


    private void setupViews() {
        mAppbar.setBackgroundColor(appbarColor);
        setupToolbar(mToolbar, fragmentTitle, baseActivity,
                true);
        applyThemeColor(baseActivity, new View[]{mAppbar});
        radioGroup.setOnCheckedChangeListener(this);
    }

    /**
     * BandService.syncing is checked at the moment of the tap. A choice made during a sync stays
     * checked in the group but is never sent. Tapping the same button again raises no change
     * event, so the value cannot be resent that way.
     */
    private void applySleepTime(int second) {
        if (BandService.syncing) {
            ToastUtil.showToast(R.string.syncing);
        } else {
            BandManager.setOffScreenTime(second);
        }
    }

    /**
     * Maps each button id to its seconds value. For example, btn_fifteen_seconds stores 15 and
     * sends 15. Any other id changes nothing.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.btn_five_seconds:
                selectedSeconds = 5;
                applySleepTime(5);
                break;
            case R.id.btn_ten_seconds:
                selectedSeconds = 10;
                applySleepTime(10);
                break;
            case R.id.btn_fifteen_seconds:
                selectedSeconds = 15;
                applySleepTime(15);
                break;
            case R.id.btn_twenty_seconds:
                selectedSeconds = 20;
                applySleepTime(20);
                break;
            case R.id.btn_twenty_five_seconds:
                selectedSeconds = 25;
                applySleepTime(25);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setDrawerLocked(false);
        View rootView = inflater.inflate(R.layout.fragment_band_screen_sleep, container, false);
        ButterKnife.bind(this, rootView);
        setupViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

}
