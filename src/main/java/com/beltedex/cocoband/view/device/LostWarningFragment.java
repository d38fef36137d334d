/*
 * A settings screen with one switch for the lost-warning option. The option is stored through
 * PrefsUtil under "lost_warning", with false as its default. onCreateView inflates the layout,
 * binds the views, then calls setupViews to set the titles, style the toolbar and restore the
 * switch. Each later flip saves the new state and posts a HandleEvent on the default EventBus, so
 * subscribers elsewhere hear of the change. The fragment keeps no state of its own beyond its
 * bound views and color.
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
import butterknife.BindColor;
import butterknife.ButterKnife;

import com.beltedex.cocoband.bean.HandleEvent;
import com.beltedex.common.util.PrefsUtil;
import com.beltedex.common.base.BaseFragment;
import com.beltedex.watchassistant.R;

import org.greenrobot.eventbus.EventBus;

public class LostWarningFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    @BindColor(R.color.forest_green)
    int appbarColor;
    @Bind(R.id.appbar)
    AppBarLayout mAppBar;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.switch_lost_warning)
    SwitchCompat switchLostWarning;
    @Bind(R.id.text_toolbar_title)
    TextView mTextToolbarTitle;
    @Bind(R.id.text_title)
    TextView textTitle;
    @Bind(R.id.sub_description)
    TextView subDescription;

    private void setupViews() {
        mTextToolbarTitle.setText(R.string.lose_warn);
        setupToolbar(mToolbar, null, baseActivity, true);
        applyThemeColor(baseActivity, new View[]{mAppBar});
        textTitle.setText(R.string.lose_warn);
        subDescription.setText(R.string.lose_warning_tips);
        // The stored value is applied before the listener is attached, so restoring it is not
        // saved or posted again.
        switchLostWarning.setChecked((boolean) PrefsUtil.get("lost_warning", false));
        switchLostWarning.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The switch already shows isChecked, so this call changes nothing and does not call this
        // listener again.
        switchLostWarning.setChecked(isChecked);
        // The new state is saved before the event is posted.
        PrefsUtil.put("lost_warning", isChecked);
        EventBus.getDefault().post(new HandleEvent(13));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setDrawerLocked(false);
        View view = inflater.inflate(R.layout.fragment_band_lost_warning, container, false);
        ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view fields are null from here on, so setupViews and the listener need a fresh
        // onCreateView before they can run.
        ButterKnife.unbind(this);
    }
}
