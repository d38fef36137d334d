/*
 * Shows the band's app notification settings. Two switches turn the QQ and WeChat message
 * reminders on or off, and a third row opens the screen listing the extra apps saved under
 * app_message_notification. Turning a switch on, or opening that row, first checks whether this
 * app is an enabled notification listener; if it is not, the system listener settings open instead
 * and nothing is saved. The switch states live in preferences under qq_message_remind and
 * wechat_message_remind, and onResume reloads them along with the number of apps in the JSON list
 * that the other two fragments write.
 */
package com.beltedex.cocoband.view.device;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.beltedex.App;
import com.beltedex.cocoband.widget.EnabledRelativeLayout;
import com.beltedex.common.util.PrefsUtil;
import com.beltedex.common.base.BaseFragment;
import com.beltedex.watchassistant.R;

public class AppMessageFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.appbar)
    AppBarLayout mAppBar;
    @Bind(R.id.qq_text_call_title)
    TextView mQQTextCallTitle;
    @Bind(R.id.qq_text_call_tips)
    TextView mQQTextCallTips;
    @Bind(R.id.qq_switch_call)
    SwitchCompat mQQSwitchCall;
    @Bind(R.id.qq_relative_call)
    EnabledRelativeLayout mQQRelativeCall;
    @Bind(R.id.wechat_text_call_title)
    TextView mWeChatTextCallTitle;
    @Bind(R.id.wechat_switch_call)
    SwitchCompat mWeChatSwitchCall;
    @Bind(R.id.wechat_relative_call)
    EnabledRelativeLayout mWeChatRelativeCall;
    @Bind(R.id.more_text_call_title)
    TextView mMoreTextCallTitle;
    @Bind(R.id.more_text_call_tips)
    TextView mMoreTextCallTips;
    @Bind(R.id.more_relative_call)
    EnabledRelativeLayout mMoreRelativeCall;
    @BindString(R.string.band_app_notification)
    String toolbarTitle;

    /**
     * The arguments are an empty Bundle: the fragment takes no parameters, and all of its state
     * comes from preferences.
     */
    public static AppMessageFragment newInstance() {
        AppMessageFragment fragment = new AppMessageFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run after ButterKnife.bind because it uses the bound views. Only the two switches and
     * the more row get listeners.
     */
    private void setupViews() {
        setupToolbar(mToolbar, toolbarTitle, baseActivity, true);
        applyThemeColor(baseActivity, new View[]{mAppBar});
        mQQSwitchCall.setOnCheckedChangeListener(this);
        mWeChatSwitchCall.setOnCheckedChangeListener(this);
        mMoreRelativeCall.setOnClickListener(this);
    }

    /**
     * Splits the secure setting enabled_notification_listeners on colons into flattened component
     * names and returns true as soon as one of them belongs to this app's package. An empty or
     * missing setting returns false, and entries that do not parse are skipped. For example, a
     * value holding another app's component followed by one of this app's components returns true
     * on the second entry.
     */
    private boolean isNotificationListenerEnabled(){

        String packageName = App.getInstance().getPackageName();
        String enabledNotificationListener = Settings.Secure.getString(App.getInstance().getContentResolver(), "enabled_notification_listeners");

        if(!TextUtils.isEmpty(enabledNotificationListener)) {
            final String[] names = enabledNotificationListener.split(":");
            for(String name : names) {
                final ComponentName componentName = ComponentName.unflattenFromString(name);
                if (componentName != null) {
                    if (TextUtils.equals(packageName, componentName.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Only turning a switch on is gated; turning one off always saves false, even without listener
     * access. When access is missing, the preference is left as it was, and onResume resets the
     * switch from preferences, so returning from the settings screen shows the saved state again.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        switch (compoundButton.getId()) {
            case R.id.qq_switch_call:
                //用于判断是否获取app通知权限
                if (!isNotificationListenerEnabled() && checked) {
                    startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                } else {
                    // setChecked with the value the switch already holds does not call the
                    // listener again, so this call does not recurse.
                    mQQSwitchCall.setChecked(checked);
                    PrefsUtil.put("qq_message_remind", checked);
                }
                break;
            case R.id.wechat_switch_call:
                //用于判断是否获取app通知权限
                if (!isNotificationListenerEnabled() && checked) {
                    startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                } else {
                    mWeChatSwitchCall.setChecked(checked);
                    PrefsUtil.put("wechat_message_remind", checked);
                }

                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mMoreRelativeCall) {
            //用于判断是否获取app通知权限
            if (!isNotificationListenerEnabled()) {
                startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
            } else {
                baseActivity.replaceFragment(AppMessageManagerFragment.newInstance(), R.id.content_fragment, true);
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setDrawerLocked(false);
        View view = inflater.inflate(R.layout.fragment_band_qq_notification, container, false);
        ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Runs each time the screen comes back to the front, including after the system settings or
     * the app list, so the switches and the app count show what other screens saved. Both
     * reminders default to false when they have never been saved.
     */
    @Override
    public void onResume() {
        super.onResume();
        Boolean qqRemind = (Boolean) PrefsUtil.get("qq_message_remind", Boolean.FALSE);
        mQQSwitchCall.setChecked(qqRemind);
        Boolean weChatRemind = (Boolean) PrefsUtil.get("wechat_message_remind", false);
        mWeChatSwitchCall.setChecked(weChatRemind);

        // noCache is the value AppMessageMoreFragment writes when no app is selected. Any other
        // value must be a JSON array, and only its length is used.
        String cache = (String) PrefsUtil.get("app_message_notification", "noCache");
        int size = 0;
        if (cache != null && !cache.equals("noCache")) {
                JsonArray list = new JsonParser().parse(cache).getAsJsonArray();
                size = list.size();
        }

        String tips = getResources().getString(R.string.more_notification_tips);

        // Every '4' character in the tips text is replaced by the count as text; with three saved
        // apps, each '4' becomes '3'.
        mMoreTextCallTips.setText(tips.replace("4", size + ""));
    }
}
