/*
 * Settings screen for a band: it builds a sectioned list of settings rows, routes taps to unit
 * choice, WeChat, app and band image updates, reset, feedback, about, help and logout, and shows
 * firmware image update progress in dialogs. In onCreate the shared FirmwareUpdater gets this
 * fragment's UiHandler and its callback. The updater and onImageCheckRequested post numbered
 * messages (31, 100 to 103) that UiHandler turns into dialog and toast changes. Two Runnables
 * posted on the same handler act as timeouts: 10 seconds for the version search and 240 seconds
 * for the update. The values shown on rows live in the values array and are refreshed from
 * EventBus HandleEvents.
 */
package com.beltedex.cocoband.view.setting;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.feedback.FeedbackAgent;
import com.beltedex.App;
import com.beltedex.MainActivity;
import com.beltedex.cocoband.bean.HandleEvent;
import com.beltedex.cocoband.biz.BandService;
import com.beltedex.cocoband.biz.SportCardPushService;
import com.beltedex.cocoband.iview.ILoadView;
import com.beltedex.cocoband.presenter.device.BleStatusPresenter;
import com.beltedex.cocoband.presenter.device.DeviceNames;
import com.beltedex.cocoband.util.AppConstants;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.cocoband.widget.SettingsAdapter;
import com.beltedex.cocoband.widget.SettingsSectionAdapter;
import com.beltedex.common.base.BaseFragment;
import com.beltedex.common.util.PrefsUtil;
import com.beltedex.common.util.SpUtil;
import com.beltedex.common.util.ToastUtil;
import com.beltedex.watchassistant.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.yc.ble.ota.FirmwareUpdater;
import com.yc.peddemo.sdk.BandUpdateCallback;

/**
 * Serves as the view that BleStatusPresenter reports reset results to, the click listener for
 * SettingsAdapter rows, and the callback the firmware updater calls when a version check comes
 * back.
 */
public class SettingsFragment extends BaseFragment implements ILoadView, SettingsAdapter.ItemClickListener, BandUpdateCallback {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.appbar)
    AppBarLayout mAppbar;
    @Bind(R.id.recycler_settings)
    RecyclerView mRecyclerView;

    private SettingsAdapter settingsAdapter;
    private SettingsSectionAdapter sectionAdapter;
    /**
     * titles, tips and values are parallel arrays indexed by row position; only the app update,
     * unit and band image update rows get a non-null entry in values.
     */
    private String[] titles;
    private String[] tips;
    private String[] values;
    /**
     * Kept in a field so that unitChangeListener can close the dialog once a unit is picked.
     */
    private Dialog unitDialog;

    /**
     * syncDialog is shown while waiting for the band's version reply, and updateDialog shows 0 to
     * 100 progress during an update. Each is set back to null when dismissed, so a null check
     * tells whether it is still up.
     */
    private ProgressDialog syncDialog, updateDialog;

    /**
     * How long checkBandImageUpdate waits for message 31 before searchTimeoutTask closes the sync
     * dialog.
     */
    private final long timeoutMillis = 10000L;
    /**
     * Holds the Boolean carried in msg.obj by messages 100 and 102; updateTimeoutTask reads it to
     * choose between the failure and success toasts.
     */
    private boolean updateSucceeded = false;

    //Firmware updater
    private FirmwareUpdater firmwareUpdater;
    /**
     * Row index of the unit row, found by title in setupViews and used by the event handler to
     * rewrite that row's value; it stays 0 if no title matches.
     */
    private int unitIndex;

    /**
     * These string fields are filled by ButterKnife in onCreateView, before setupViews or any
     * dialog uses them.
     */
    @BindString(R.string.device_disconnected)
    String deviceDisconnected;
    @BindString(R.string.reset_success)
    String resetSuccess;
    @BindString(R.string.ok)
    String ok;
    @BindString(R.string.cancel)
    String cancel;
    @BindString(R.string.exit)
    String exit;
    @BindString(R.string.exit_tips)
    String exitTips;
    @BindString(R.string.reset_title)
    String resetTitle;
    @BindString(R.string.reset_tips)
    String resetTips;
    @BindString(R.string.update_image_tips)
    String imageUpdateTips;
    @BindString(R.string.update_image_title)
    String imageUpdateTitle;



    /**
     * Created in the field initializer, so it uses the looper of the thread that constructs the
     * fragment; onDestroy sets it to null.
     */
    private UiHandler handler = new UiHandler(this);

    public SettingsFragment() {

    }

    /**
     * Holds the fragment only through a WeakReference, so queued messages do not keep a destroyed
     * fragment reachable; once the fragment is collected, incoming messages are dropped.
     */
    private static class UiHandler extends Handler {
        private final WeakReference<SettingsFragment> fragmentRef;

        public UiHandler(SettingsFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final SettingsFragment fragment = fragmentRef.get();
            if (fragment == null) return;
            switch (msg.what) {

                // the band reported its image version
                case 31:
                    if (fragment.syncDialog != null) {
                        fragment.syncDialog.dismiss();
                        fragment.syncDialog = null;
                    }
                    // With the version known, both timeouts are cancelled so that neither can
                    // close the dialogs or show a retry toast afterwards.
                    if (fragment.updateTimeoutTask != null) removeCallbacks(fragment.updateTimeoutTask);
                    if (fragment.searchTimeoutTask != null) removeCallbacks(fragment.searchTimeoutTask);
                    // "0" is the default when no band version has been stored yet; results other
                    // than 1 and 3, such as 2, produce no UI here.
                    String localVersionName = (String) PrefsUtil.get("img_local_version_name", "0");
                    int status = FirmwareUpdater.getInstance(App.getContext()).compareVersion(localVersionName);
                    // 1: a newer image is available, 3: the band is up to date
                    if (status == 1) {
                        fragment.showImageUpdateDialog();
                    } else if (status == 3) {
                        ToastUtil.showToast(R.string.ble_is_newest);
                    }
                    break;

                // update started
                case 100:
                    // msg.obj must carry a Boolean here and in message 102; a null would fail when
                    // unboxed.
                    fragment.updateSucceeded = (Boolean) msg.obj;
                    fragment.showUpdateDialog();
                    // The 240 s timeout starts together with the update; message 101 or 102
                    // removes it, otherwise updateTimeoutTask reports the outcome.
                    postDelayed(fragment.updateTimeoutTask, 240000L);
                    break;

                // download failed
                case 101:
                    ToastUtil.showToast(R.string.download_fail);
                    if (fragment.updateDialog != null) {
                        fragment.updateDialog.dismiss();
                        fragment.updateDialog = null;
                    }
                    if (fragment.updateTimeoutTask != null) removeCallbacks(fragment.updateTimeoutTask);
                    break;

                // update finished
                case 102:
                    fragment.updateSucceeded = (Boolean) msg.obj;
                    if (fragment.updateDialog != null) {
                        fragment.updateDialog.dismiss();
                        fragment.updateDialog = null;
                    }
                    if (fragment.updateTimeoutTask != null) removeCallbacks(fragment.updateTimeoutTask);

                    if (fragment.updateSucceeded) {
                        ToastUtil.showToast(R.string.ble_update_successful);
                    }
                    break;

                // update progress
                case 103:
                    int progress = msg.arg1;
                    // A progress message may arrive when no update dialog is up, so one is created
                    // on demand; arg1 is on the 0 to 100 scale that showUpdateDialog sets with
                    // setMax.
                    if (fragment.updateDialog == null)
                        fragment.showUpdateDialog();
                    fragment.updateDialog.setProgress(progress);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Needs the views bound in onCreateView, which is why onActivityCreated calls it.
     */
    private void setupViews() {
        setupToolbar(toolbar,getString(R.string.settings),baseActivity,true);
        applyThemeColor(baseActivity, new View[]{mAppbar});
        LinearLayoutManager layoutManager = new LinearLayoutManager(baseActivity);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);

        // The row set depends on isWechatEnabled, which requires WeChat support and a current
        // device name containing modelMh; the two arrays differ by the WeChat row, and the
        // select*Item methods branch the same way to make up for the shift.
        if (isWechatEnabled()) {
            titles = baseActivity.getResources().getStringArray(R.array.settings_titles);
            tips = baseActivity.getResources().getStringArray(R.array.settings_tips);
        } else {
            titles = baseActivity.getResources().getStringArray(R.array.settings_titles_no_wechat);
            tips = baseActivity.getResources().getStringArray(R.array.settings_tips_no_wechat);
        }
        values = new String[tips.length];
        // Values are attached by comparing each title with a string resource, so a row gets a
        // value only if its title text equals that resource exactly.
        for (int i = 0; i < titles.length; i++) {
            if (titles[i].equals(getString(R.string.band_app_update))) {
                values[i] = ToastUtil.getVersionName(baseActivity);
            } else if (titles[i].equals(getString(R.string.unit))) {
                unitIndex = i;
                String unit = BandManager.isMetricUnit() ? getString(R.string.metric_system) : getString(R.string.inch);
                values[i] = unit;
            }else if (titles[i].equals(getString(R.string.band_image_update))) {
                values[i] = getLocalImageVersion();
            }
        }
        settingsAdapter = new SettingsAdapter(titles, tips, values);
        List<SettingsSectionAdapter.Section> sectionList = new ArrayList<>();
        sectionList.add(new SettingsSectionAdapter.Section(0, getString(R.string.system_settings)));

        sectionList.add(new SettingsSectionAdapter.Section(1, getString(R.string.other_settings)));

        // The typed, correctly sized array makes toArray return a Section[] instead of Object[].
        SettingsSectionAdapter.Section[] dummy = new SettingsSectionAdapter.Section[sectionList.size()];
        sectionAdapter = new SettingsSectionAdapter(settingsAdapter);
        sectionAdapter.setSections(sectionList.toArray(dummy));
        mRecyclerView.setAdapter(sectionAdapter);

        // From here on, taps arrive in onItemClick with the row position.
        settingsAdapter.setItemClickListener(this);
    }

    /**
     * Keeps at most the last three characters of the stored version name, for example "V1.2.345"
     * becomes "345"; names of three characters or fewer, including the default "0", are returned
     * whole.
     */
    private String getLocalImageVersion() {
        String localVersionName = (String) PrefsUtil.get("img_local_version_name", "0");
        if (localVersionName.length() > 3) {
            return localVersionName.substring(localVersionName.length() - 3);
        } else {
            return localVersionName;
        }
    }

    private void openWechat() {
        if (!BandManager.isBleConnected()) {
            ToastUtil.showToast(R.string.please_connect_bracelet);
        } else {
            baseActivity.replaceFragment(WechatFragment.newInstance(), R.id.content_fragment, true);
        }
    }

    private boolean isWechatEnabled() {
        return ToastUtil.isWechatSupported() && DeviceNames.getCurrentDeviceName().contains(AppConstants.modelMh);
    }

    /**
     * Each select*Item handles one list position. Without the WeChat row, every action moves up
     * one position, so the no-WeChat branch does what the WeChat list does one position further
     * down: at position 2 the WeChat list checks for an app update, the other list checks the band
     * image.
     */
    private void selectWechatItem() {
        if (isWechatEnabled()) openWechat();
        else baseActivity.checkForUpdate(false);
    }

    private void selectUpdateItem() {
        if (isWechatEnabled()) baseActivity.checkForUpdate(false);
        else checkBandImageUpdate();
    }

    private void selectResetItem() {
        if (isWechatEnabled()) checkBandImageUpdate();
        else showResetDialog();
    }

    private void selectFeedbackItem() {
        if (isWechatEnabled()) {
            showResetDialog();
        } else {
            // Starts the feedback library's default thread activity and also puts FeedbackFragment
            // on the back stack; both happen on one tap.
            FeedbackAgent feedbackAgent = new FeedbackAgent(baseActivity);
            feedbackAgent.startDefaultThreadActivity();
            baseActivity.replaceFragment(new FeedbackFragment(), R.id.content_fragment, true);
        }
    }

    private void selectAboutItem() {
        if (isWechatEnabled()) {
            FeedbackAgent feedbackAgent = new FeedbackAgent(baseActivity);
            feedbackAgent.startDefaultThreadActivity();
            baseActivity.replaceFragment(new FeedbackFragment(), R.id.content_fragment, true);
        } else {
            baseActivity.replaceFragment(AboutFragment.newInstance(), R.id.content_fragment, true);
        }
    }

    private void selectHelpItem() {
        if (isWechatEnabled()) {
            baseActivity.replaceFragment(AboutFragment.newInstance(), R.id.content_fragment, true);
        } else {
            baseActivity.replaceFragment(new HelpFragment(), R.id.content_fragment, true);
        }
    }

    private void selectExitItem() {
        if (isWechatEnabled()) {
            baseActivity.replaceFragment(new HelpFragment(), R.id.content_fragment, true);
        } else {
            showExitDialog();
        }
    }

    /**
     * The new unit is pushed to the band at once, so a connection is required and a running sync
     * blocks the change.
     */
    private void selectUnitItem() {
        if (!BandManager.isBleConnected()) {
            ToastUtil.showToast(R.string.please_connect_bracelet);
        } else if (BandService.syncing) {
            ToastUtil.showToast(R.string.syncing);
        } else showUnitChoiceDialog();
    }

    /**
     * Any checked id other than btn_inch is stored as metric. The row text is not changed here;
     * the HandleEvent handler refreshes it.
     */
    private RadioGroup.OnCheckedChangeListener unitChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.btn_inch) {
                //当前单位为英制
                PrefsUtil.put("is_metric_unit_sp",false);
            } else {
                //当前单位为公制
                PrefsUtil.put("is_metric_unit_sp",true);
            }
            BandManager.getDeviceManager().syncUnitSetting();
            if (unitDialog != null && unitDialog.isShowing()) unitDialog.cancel();
        }
    };

    private void showUnitChoiceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity, R.style.DialogTheme);
        RadioGroup unitLayout = (RadioGroup) LayoutInflater.from(baseActivity).inflate(R.layout.unit_choice, null);
        RadioButton btnInch = (RadioButton) unitLayout.findViewById(R.id.btn_inch);
        RadioButton btnMetric = (RadioButton) unitLayout.findViewById(R.id.btn_metric);
        boolean isMetric = (boolean) PrefsUtil.get("is_metric_unit_sp", true);
        // The radio button is checked before the listener is attached, so this initial check does
        // not write the preference or sync the band.
        if (isMetric) btnMetric.setChecked(true);
        else btnInch.setChecked(true);

        builder.setView(unitLayout);
        unitLayout.setOnCheckedChangeListener(unitChangeListener);
        unitDialog = builder.create();
        unitDialog.show();
    }

    // asks the server whether a newer band image exists for the local version
    private void checkBandImageUpdate() {
        if (BandService.syncing) {
            ToastUtil.showToast(R.string.syncing);
            return;
        }
        PrefsUtil.put("last_access_server_time", 0L);
        if (BandManager.isBleConnected()) {
            BandManager.getDeviceManager().readImageVersion();
            if (BandManager.isNetworkAvailable(baseActivity)) {
                String localVersionNameManually = (String) PrefsUtil.get("img_local_version_name", "0");
                // The default "0" means no band version has been stored, and the server is not
                // asked until one has.
                if (!"0".equals(localVersionNameManually)) {
                    // 2: the server was accessed too frequently
                    if (firmwareUpdater.checkServerVersion(localVersionNameManually) == 2) {
                        ToastUtil.showToast(R.string.frequent_access_server);
                    } else {
                        showSyncDialog();
                        // Unless message 31 removes it first, searchTimeoutTask closes the sync
                        // dialog after 10 s and asks the user to retry.
                        handler.postDelayed(searchTimeoutTask, timeoutMillis);
                    }
                } else {
                    ToastUtil.showToast(R.string.read_ble_version_first);
                }
            } else {
                ToastUtil.showToast(R.string.confire_is_network_available);
            }
        }else {
            ToastUtil.showToast(R.string.please_connect_bracelet);
        }
    }

    /**
     * Runs 240 s after the update starts unless message 101 or 102 removes it first. If no success
     * has been reported, it cancels the update in the updater; otherwise it shows success and
     * resets the flag for the next run. Removing itself also drops any other copy still queued.
     */
    private Runnable updateTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (updateDialog != null) {
                updateDialog.dismiss();
                updateDialog = null;
            }

            handler.removeCallbacks(updateTimeoutTask);

            if (!updateSucceeded) {
                ToastUtil.showToast(R.string.ble_fail_update);
                firmwareUpdater.cancelUpdate();
            } else {
                updateSucceeded = false;
                ToastUtil.showToast(R.string.ble_update_successful);
            }
        }
    };

     private Runnable searchTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (syncDialog != null) {
                syncDialog.dismiss();
                syncDialog = null;
            }
            handler.removeCallbacks(searchTimeoutTask);
            ToastUtil.showToast(R.string.search_retry);
        }
    };

    /**
     * The labels sit on swapped roles: the negative button, labelled ok, starts the update, and
     * the positive one, labelled cancel, cancels it in the updater. On Wi-Fi the update starts at
     * once; on another network a second dialog asks before starting it.
     */
    private void showImageUpdateDialog() {
        if(!BandManager.isBleConnected()) {
            ToastUtil.showToast(R.string.please_connect_bracelet);
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity, R.style.DialogTheme);
        builder.setNegativeButton(ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (BandManager.isWifiConnected(App.getContext())) {
                    firmwareUpdater.startUpdate();
                    dialog.cancel();
                } else {
                    if (BandManager.isNetworkAvailable(App.getContext())) {
                        AlertDialog.Builder noWifiBuilder = new AlertDialog.Builder(baseActivity, R.style.DialogTheme);
                        noWifiBuilder.setNegativeButton(ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                firmwareUpdater.startUpdate();
                                dialog.cancel();
                            }
                        });

                        noWifiBuilder.setPositiveButton(cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog noWifiDialog = noWifiBuilder.setMessage(R.string.no_wifi_network).create();
                        noWifiDialog.show();

                        dialog.cancel();
                    }
                }
            }
        });

        builder.setPositiveButton(cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                firmwareUpdater.cancelUpdate();
                dialog.cancel();
            }
        });
        AlertDialog dialog = builder.setTitle(imageUpdateTitle).setMessage(imageUpdateTips).create();
        dialog.show();
    }

    private void showResetDialog() {
        if(!BandManager.isBleConnected()) {
            ToastUtil.showToast(R.string.please_connect_bracelet);
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity, R.style.DialogTheme);
        builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The reset outcome comes back through ILoadView: showNotConnected reports a
                // disconnected device and showResetDone reports success.
                new BleStatusPresenter(SettingsFragment.this).checkConnection();
            }
        });
        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog dialog = builder.setTitle(resetTitle).setMessage(resetTips).create();
        dialog.show();
    }

    /**
     * On confirm it clears the stored password, disconnects the band, logs the AVUser out, stops
     * both background services, then finishes this activity and starts MainActivity again.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity, R.style.DialogTheme);
        builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SpUtil.put("password", null);
                BandManager.getBleManager().disconnect();
                AVUser.logOut();
                baseActivity.stopService(new Intent(baseActivity, SportCardPushService.class));
                baseActivity.stopService(new Intent(baseActivity, BandService.class));
                baseActivity.finish();
                Intent intent = new Intent(baseActivity, MainActivity.class);
                startActivity(intent);
            }
        });
        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog dialog = builder.setTitle(exit).setMessage(exitTips).create();
        dialog.show();
    }

    /**
     * Cannot be cancelled by the user, so it closes only on message 31 or when searchTimeoutTask
     * fires.
     */
    private void showSyncDialog() {
        syncDialog = new ProgressDialog(baseActivity, R.style.DialogTheme);
        syncDialog.setCancelable(false);
        syncDialog.setCanceledOnTouchOutside(false);
        syncDialog.show();
    }

    /**
     * Cannot be cancelled, so it closes only on message 101 or 102 or when updateTimeoutTask
     * fires.
     */
    private void showUpdateDialog() {
        updateDialog = new ProgressDialog(baseActivity, R.style.DialogTheme);
        updateDialog.setMax(100);
        updateDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        updateDialog.setTitle(R.string.ble_updating);
        updateDialog.setCancelable(false);
        updateDialog.show();
    }

    @Override
    public void onImageCheckRequested(int nFlag) {
        // Posting through UiHandler moves dialog work onto the handler's thread instead of the
        // callback's thread. nFlag is not used. The shared updater keeps calling this after
        // onDestroy has dropped the handler; such a late report is ignored.
        if (handler != null) handler.sendEmptyMessage(31);
    }


    /**
     * The title argument is not used; the action depends on the position and, through the select
     * methods, on isWechatEnabled.
     */
    @Override
    public void onItemClick(int position, String title) {
        switch (position) {
            case 0:
                selectUnitItem();
                break;
            case 1:
                selectWechatItem();
                break;
            case 2:
                selectUpdateItem();
                break;
            case 3:
                selectResetItem();
                break;
            case 4:
                selectFeedbackItem();
                break;
            case 5:
                selectAboutItem();
                break;
            case 6:
                selectHelpItem();
                break;
            case 7:
                selectExitItem();
                break;
            case 8:
                showExitDialog();
                break;
        }

    }

    @Override
    public void showNotConnected() {
        ToastUtil.showToast(deviceDisconnected);
    }

    @Override
    public void showResetDone() {
        ToastUtil.showToast(resetSuccess);
    }

    /**
     * Runs after onCreateView has bound the views; it unlocks the drawer and builds the list.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setDrawerLocked(false);
        setHasOptionsMenu(false);
        setupViews();
    }

    /**
     * The handler and callback are registered before any view exists, so updater messages can
     * arrive at any point after this.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //firmwareUpdate(蓝牙OTA相关的升级方式)
        firmwareUpdater = FirmwareUpdater.getInstance(App.getInstance());
        firmwareUpdater.setHandler(handler);
        firmwareUpdater.setUpdateCallback(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_band_settings, container, false);
        // Fills the view and string fields through the view binder; setupViews and the dialogs
        // depend on them.
        ButterKnife.bind(this, root);
        return root;
    }

    /**
     * Both timeouts are removed before the handler is dropped, so neither Runnable fires after the
     * fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updateTimeoutTask != null) {
            handler.removeCallbacks(updateTimeoutTask);
        }
        if (searchTimeoutTask != null) {
            handler.removeCallbacks(searchTimeoutTask);
        }
        handler = null;
    }

    /**
     * Delivered on the main thread: tag 5 refreshes the image version row, tag 10 re-reads the
     * stored unit, and tag 11 sets the unit row to inch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HandleEvent event) {
        switch (event.getTag()) {
            case 5:
                // The image version row is located by its title, and the adapter is notified for
                // each matching row.
                for (int i = 0; i < titles.length; i++) {
                    if (titles[i].equals(getString(R.string.band_image_update))) {
                        values[i] = getLocalImageVersion();
                        settingsAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 10:
                boolean isMetric = (boolean) PrefsUtil.get("is_metric_unit_sp", true);
                if (isMetric) {
                    values[unitIndex] = getString(R.string.metric_system);
                    settingsAdapter.notifyDataSetChanged();
                } else {
                    values[unitIndex] = getString(R.string.inch);
                    settingsAdapter.notifyDataSetChanged();
                }
                break;
            case 11:
                values[unitIndex] = getString(R.string.inch);
                settingsAdapter.notifyDataSetChanged();
            default:
                break;
        }
    }

}
