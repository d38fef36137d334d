/*
 * Screen for the band's sedentary reminder: a switch turns it on or off, and a tappable row picks
 * the reminder interval in minutes from a dialog. Both values are kept in preferences under
 * sedentary_remind and sedentary_time. They are sent to the band through
 * SettingsWriter.setSedentaryRemind, with 1 or 0 as the on/off flag and the interval as the second
 * argument. initViews restores the saved state, which fires the switch listener, so
 * ignoreNextCheck suppresses that first echo. Main-thread HandleEvent tags 2 and 3 turn the
 * reminder off or on through the same switch path.
 */
package com.beltedex.cocoband.view.device;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.BindString;
import butterknife.ButterKnife;

import com.beltedex.cocoband.bean.HandleEvent;
import com.beltedex.cocoband.biz.BandService;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.cocoband.util.DebugLog;
import com.beltedex.common.base.BaseFragment;
import com.beltedex.common.util.SpUtil;
import com.beltedex.common.util.ToastUtil;
import com.beltedex.watchassistant.R;
import com.yc.peddemo.sdk.SettingsWriter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SedentaryFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    @Bind(R.id.text_remind_time_title)
    TextView textRemindTimeTitle;
    @Bind(R.id.text_remind_time)
    TextView textRemindTime;
    @Bind(R.id.frame_time_settings)
    FrameLayout frameTimeSettings;
    @Bind(R.id.switch_sedentary)
    SwitchCompat switchSedentary;
    @Bind(R.id.text_toolbar_title)
    TextView textToolbarTitle;
    @Bind(R.id.appbar)
    AppBarLayout mAppbar;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Preference value read in initViews. It is not updated when the switch changes later, so its
     * only use is to gate the first-check skip.
     */
    private boolean sedentaryRemindEnabled;
    /**
     * Interval in minutes sent with every on/off write; it defaults to 60 when nothing is stored
     * and is replaced by each dialog choice.
     */
    private int sedentaryTime;
    /**
     * Cleared the first time a check change is skipped. The skip also needs
     * sedentaryRemindEnabled, so with a saved off state it never applies.
     */
    private boolean ignoreNextCheck = true;

    private SettingsWriter bandSettings;

    @BindColor(R.color.blue_chill)
    int appbarColor;
    @BindString(R.string.minute)
    String minute;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setDrawerLocked(false);
        View view = inflater.inflate(R.layout.fragment_band_sedentary, container, false);
        ButterKnife.bind(this, view);
        initViews();
        // Assigned after initViews, so a check change raised during initViews can only avoid
        // bandSettings if it is the skipped first one.
        bandSettings = BandManager.getDeviceManager();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void initViews() {
        mAppbar.setBackgroundColor(appbarColor);
        setupToolbar(mToolbar, null, baseActivity, true);
        textToolbarTitle.setText(R.string.jiuzuo_remind);
        // The listener is set before applyRemindState, so restoring a saved on state goes through
        // onCheckedChanged, where ignoreNextCheck absorbs it.
        switchSedentary.setOnCheckedChangeListener(this);
        sedentaryRemindEnabled = SpUtil.get("sedentary_remind", false);
        sedentaryTime = SpUtil.get("sedentary_time", 60);
        // Integer-plus-string concatenation: 60 and the minute suffix give "60" followed by that
        // suffix.
        textRemindTime.setText(sedentaryTime + minute);

        frameTimeSettings.setOnClickListener(this);
        applyRemindState(sedentaryRemindEnabled);
    }

    /**
     * Besides changing the look, making the row unclickable is what keeps onClick, and so the
     * interval dialog, unreachable while the reminder is off. setChecked fires onCheckedChanged
     * when the state actually changes, so calls made from events also store and send the new
     * state.
     */
    private void applyRemindState(boolean enabled) {

        if (enabled) {
            switchSedentary.setChecked(true);
            frameTimeSettings.setClickable(true);
            textRemindTimeTitle.setEnabled(true);
            textRemindTime.setEnabled(true);
            frameTimeSettings.setClickable(true);
        } else {
            switchSedentary.setChecked(false);
            frameTimeSettings.setClickable(false);
            textRemindTimeTitle.setEnabled(false);
            textRemindTime.setEnabled(false);
            frameTimeSettings.setClickable(false);
        }
    }

    private void showTimeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity, R.style.DialogTheme);
        // -1 leaves no item preselected. The items come from R.array.sedentary_time and must parse
        // as integers, because Integer.valueOf throws NumberFormatException otherwise.
        builder.setSingleChoiceItems(R.array.sedentary_time, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String[] data = getResources().getStringArray(R.array.sedentary_time);
                int time = Integer.valueOf(data[which]);
                // Choosing an interval always sends flag 1, which fits the row being clickable
                // only while the reminder is on. For example, choosing "30" sends (1, 30), stores
                // 30 and shows 30 plus the suffix.
                BandManager.getDeviceManager().setSedentaryRemind(1, time);
                SpUtil.put("sedentary_time", time);
                sedentaryTime = time;
                textRemindTime.setText(time + minute);
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessageEventOnMainThread(HandleEvent event) {
        DebugLog.logObject(this, "event >>>>>>> " + event.getTag());
        switch (event.getTag()) {
            case 2:
                applyRemindState(false);
                break;
            case 3:
                applyRemindState(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The first change comes from restoring the saved "on" state, so it is not sent to the band
        if (ignoreNextCheck && sedentaryRemindEnabled) {
            ignoreNextCheck = false;
        } else {
            // While BandService.syncing is set, nothing is passed on and only a toast is shown.
            // Otherwise the new state is stored and sent to the band.
            if (BandService.syncing) {
                ToastUtil.showToast(R.string.syncing);
            } else {
                SpUtil.put("sedentary_remind", isChecked);
                if (isChecked) {
                    bandSettings.setSedentaryRemind(1, sedentaryTime);
                } else {
                    bandSettings.setSedentaryRemind(0, sedentaryTime);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (BandService.syncing) {
            ToastUtil.showToast(R.string.syncing);
        } else {
            showTimeDialog();
        }
    }
}
