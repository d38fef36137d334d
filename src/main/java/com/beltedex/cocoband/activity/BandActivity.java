/*
 * Hosts the main band screen. A navigation drawer swaps fragments in one content container, and an
 * EventBus subscriber reacts to numbered HandleEvent tags: it starts or stops the sync spinner,
 * raises or clears an alert (a dialog plus a looping ringtone), restyles the drawer and starts
 * location lookups. onCreate checks the login, builds the views, shows the dashboard and registers
 * the receiver, location client and firmware updater, which onDestroy later releases. onResume
 * starts both band services once Bluetooth is on. A RankListEvent with tag 0 creates or updates
 * today's rank record on the server and posts the rank back as a tag-1 event.
 */
package com.beltedex.cocoband.activity;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.leancloud.chatkit.LCChatKit;

import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.LogInCallback;
import com.avos.avoscloud.SaveCallback;
import com.avos.avoscloud.feedback.FeedbackAgent;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.beltedex.App;
import com.beltedex.MainActivity;
import com.beltedex.cocoband.util.AvatarLoader;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.cocoband.util.DialogHelper;
import com.beltedex.cocoband.util.DebugLog;
import com.beltedex.cocoband.util.PermissionHelper;
import com.beltedex.cocoband.bean.HandleEvent;
import com.beltedex.cocoband.bean.RankListEvent;
import com.beltedex.cocoband.bean.RequestPermissionsEvent;
import com.beltedex.cocoband.bean.UserWrapper;
import com.beltedex.cocoband.biz.BandService;
import com.beltedex.cocoband.biz.SportCardPushService;
import com.beltedex.cocoband.presenter.DailyDataUploader;
import com.beltedex.cocoband.presenter.device.DeviceNames;
import com.beltedex.cocoband.view.TargetSettingsFragment;
import com.beltedex.cocoband.view.home.DashboardFragment;
import com.beltedex.cocoband.view.me.MeFragment;
import com.beltedex.cocoband.view.setting.SettingsFragment;
import com.beltedex.cocoband.view.social.ContactFragment;
import com.beltedex.cocoband.view.social.ConversationListFragment;
import com.beltedex.cocoband.view.social.SocialFragment;
import com.beltedex.common.util.DateUtil;
import com.beltedex.common.util.PrefsUtil;
import com.beltedex.common.util.SpUtil;
import com.beltedex.common.util.ToastUtil;
import com.beltedex.common.base.BaseActivity;
import com.beltedex.fit.AppConfig;
import com.beltedex.watchassistant.R;
import com.yc.ble.ota.FirmwareUpdater;
import com.yc.peddemo.config.MessageTypes;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements BDLocationListener so that the location client created in onCreate calls back into
 * onReceiveLocation on this activity.
 */
public class BandActivity extends BaseActivity implements BDLocationListener {
    /**
     * Static, so the guard is shared by every instance. While it is true, further tag-0 rank
     * events are ignored. It is cleared by the 25-second delayed task, by a failed query, or by
     * either save callback.
     */
    public static boolean rankRequestPending = false;
    @Bind(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @Bind(R.id.navigation_view)
    NavigationView mNavigationView;
    @Bind(R.id.swiperefresh_sync_data)
    SwipeRefreshLayout mSwipeRefreshSyncingData;

    private RelativeLayout navHeaderLayout;
    private TextView usernameText;
    private CircleImageView avatarView;
    private Fragment currentFragment;
    private MediaPlayer ringtonePlayer;
    private Uri ringtoneUri;
    private Dialog noteDialog;
    /**
     * Set to false for 40 seconds after the user presses OK on the alert dialog, so tag-7 events
     * in that window raise no new alert.
     */
    private boolean alertsEnabled = true;
    private TimerTask timerTask;
    private Timer timer;
    /**
     * Registered in onCreate and unregistered in onDestroy. It only acts on the firmware-version
     * action and ignores any other intent.
     */
    private BroadcastReceiver userUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(MessageTypes.ACTION_GET_BLE_VERSION)) {
                String ble_version = intent.getStringExtra("get_ble_version");
                UserWrapper userWrapper = new UserWrapper(AVUser.getCurrentUser());
                // On the flagged platform the stored local version name is appended. For example,
                // a BLE version 1.2 and a local name x give "version=1.2,x"; otherwise the value
                // is just "version=1.2".
                if ((Boolean) PrefsUtil.get("is_rk_platform_sp", Boolean.FALSE)) {
                    userWrapper.setFirmwareVersion("version=" + ble_version + "," + PrefsUtil.get("path_local_version_name", ""));
                } else {
                    userWrapper.setFirmwareVersion("version=" + ble_version);
                }
                userWrapper.saveInBackground();
            }
        }
    };

    LocationClient locationClient;
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // The braceless if governs only the next line: the city goes to the device manager only
        // when the current device name contains one of the two matched names.
        if(DeviceNames.getCurrentDeviceName().contains("RH23_Heart")||DeviceNames.getCurrentDeviceName().contains("RH16"))
        BandManager.getDeviceManager().updateCity(App.getContext(),bdLocation.getCity());
    }
    /**
     * Uses battery-saving mode with address lookup on, because onReceiveLocation reads the city
     * from the address. This must run after locationClient is created in onCreate.
     */
    private void initLocationOption()
    {

        LocationClientOption locationOption = new LocationClientOption();
        locationOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        //get address info
        locationOption.setIsNeedAddress(true);
        locationClient.setLocOption(locationOption);
    }
    /**
     * Runs in onCreate before the layout is set. With no network it only shows an error dialog,
     * and no login or chat session is attempted.
     */
    private void checkLoginState() {
        if(!BandManager.isNetworkAvailable(this)) {
            DialogHelper.showNetworkErrorDialog(this);
        } else {

            AVUser avUser = AVUser.getCurrentUser();
            // A cached user with no object id is treated as invalid. The saved password is
            // cleared, the band is disconnected, the user is logged out, both services are
            // stopped, and the app goes back to MainActivity.
            if (avUser != null && TextUtils.isEmpty(avUser.getObjectId())) {
                SpUtil.put("password", null);
                BandManager.getBleManager().disconnect();
                AVUser.logOut();
                stopService(new Intent(this, SportCardPushService.class));
                stopService(new Intent(this, BandService.class));
                BandActivity.this.finish();
                startActivity(new Intent(BandActivity.this, MainActivity.class));
                return;
            }
            // With no cached session, it logs in again with the saved credentials. If either
            // credential is missing it returns without doing anything.
            if (avUser == null) {
                String username = SpUtil.get("username", null);
                String password = SpUtil.get("password", null);
                if(username == null || password == null) return;
                AVUser.logInInBackground(username, password, new LogInCallback<AVUser>() {
                    @Override
                    public void done(AVUser avUser, AVException e) {
                        if (e != null) {
                            DialogHelper.showSignInErrorDialog(BandActivity.this, e);
                        } else {

                                // Chat opens only after the login succeeds. The header, app
                                // version and achievements are refreshed only once chat opens
                                // without error.
                                LCChatKit.getInstance().open(AVUser.getCurrentUser().getObjectId(), new AVIMClientCallback() {
                                    @Override
                                    public void done(AVIMClient avimClient, AVIMException e) {
                                        if (e != null) {
                                            ToastUtil.showToast(R.string.unkonw_error);
                                        } else {
                                            refreshUserInfo();
                                            DailyDataUploader.updateAppVersion();
                                            fixAchievements();
                                        }
                                    }
                                });
                        }
                    }
                });
            } else {
                // With an existing session, chat opens directly. refreshUserInfo is not called
                // here because initNavigation fills the header whenever a user is present.
                LCChatKit.getInstance().open(AVUser.getCurrentUser().getObjectId(), new AVIMClientCallback() {
                    @Override
                    public void done(AVIMClient avimClient, AVIMException e) {
                        if (e != null) {
                            ToastUtil.showToast(R.string.unkonw_error);
                        } else {
                        DailyDataUploader.updateAppVersion();
                        fixAchievements();
                        }
                    }
                });
            }
        }
    }

    /**
     * Renames the stored achievement "First Step" to "FirstStep" in place and saves in the
     * background. indexOf picks only the first occurrence, and a list without that entry is not
     * saved.
     */
    private void fixAchievements() {
        UserWrapper user = new UserWrapper(AVUser.getCurrentUser());
        List<String> achievements = user.getAchievementList();
        if(achievements != null && !achievements.isEmpty()
                && achievements.contains("First Step")) {
            achievements.set(achievements.indexOf("First Step"), "FirstStep");
            user.setAchievementList(achievements);
            user.saveInBackground();
        }
    }

    /**
     * Must run after ButterKnife.bind, since it reads mNavigationView and the header view at index
     * 0.
     */
    private void initNavigation() {
        View v = mNavigationView.getHeaderView(0);
        navHeaderLayout = (RelativeLayout) v;
        navHeaderLayout.setBackgroundColor(getResources().getColor(R.color.bkg_white));
        // The dashboard item starts checked to match the fragment that onCreate shows first.
        mNavigationView.setCheckedItem(R.id.band_menu_dashboard);
        mNavigationView.setItemIconTintList(createNavColorList());
        mNavigationView.setItemTextColor(createNavColorList());
        mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                mDrawerLayout.closeDrawers();
                menuItem.setChecked(true);
                // Turns off the outgoing fragment's options menu before the swap. currentFragment
                // must already be non-null here, which onCreate ensures before any click can
                // happen.
                currentFragment.setHasOptionsMenu(false);
                // Only Settings keeps this true, so Back returns from Settings to the previous
                // page. Every other item replaces the content without a back-stack entry.
                boolean addToBackStack = true;
                switch (menuItem.getItemId()) {
                    case R.id.band_menu_dashboard:
                        currentFragment = new DashboardFragment();
                        addToBackStack = false;
                        break;
                    case R.id.band_menu_target:
                        currentFragment = new TargetSettingsFragment();
                        addToBackStack = false;
                        break;
                    case R.id.band_menu_leaderboard:
                        currentFragment = new SocialFragment();
                        addToBackStack = false;
                        break;
                    case R.id.band_menu_inbox:
                        currentFragment = new ConversationListFragment();
                        addToBackStack = false;
                        break;
                    case R.id.band_menu_friend:
                        currentFragment = new ContactFragment();
                        addToBackStack = false;
                        break;
                    case R.id.band_menu_account:
                        currentFragment = new MeFragment();
                        addToBackStack = false;
                        break;
                    case R.id.band_menu_settings:
                        // Settings is opened as a pushed page, so it is unchecked rather than left
                        // marked in the drawer.
                        menuItem.setChecked(false);
                        currentFragment = new SettingsFragment();
                        break;
                    // An unknown item passes the unchanged currentFragment instance back into
                    // replaceFragment, with no back-stack entry.
                    default:
                        addToBackStack = false;
                        break;
                }
                replaceFragment(currentFragment, R.id.content_fragment, addToBackStack);
                // Returning false tells NavigationView not to mark the item itself; the checked
                // state comes from the setChecked calls above.
                return false;
            }
        });

        // Looks the navigation view up by id and reads header index 0 again to get the avatar and
        // username views used by refreshUserInfo and tag 100.
        mNavigationView = (NavigationView) findViewById(R.id.navigation_view);
        View headerView = mNavigationView.getHeaderView(0);
        avatarView = (CircleImageView) headerView.findViewById(R.id.image_avatar);
        avatarView.setBackgroundResource(R.drawable.profile_camera);
        usernameText = (TextView) headerView.findViewById(R.id.text_username);
        if(AVUser.getCurrentUser() != null) {
            refreshUserInfo();
        }
    }

    /**
     * The username is set only when a user is logged in. The avatar loads only when the user
     * record has one; otherwise whatever image the view holds stays.
     */
    private void refreshUserInfo() {
        if(AVUser.getCurrentUser() != null) {
            usernameText.setText(AVUser.getCurrentUser().getUsername());
        }
        UserWrapper user = new UserWrapper(AVUser.getCurrentUser());
        if(user.getAvatar() != null)
        new AvatarLoader(avatarView, user.getAvatar()).load();
    }

    /**
     * Both the unchecked and checked states map to black, so drawer items look the same whichever
     * is selected.
     */
    private ColorStateList createNavColorList() {
        int[][] states = new int[][]{new int[]{-android.R.attr.state_checked}, new int[]{android.R.attr.state_checked}};
        int[] colors = new int[]{Color.BLACK, Color.BLACK};
        return new ColorStateList(states, colors);
    }

    /**
     * Shows the dialog first, then starts the ringtone. Both reuse their existing instances on
     * repeat calls.
     */
    private void startAlert() {
        showNoteDialog();
        playRingtone();
    }

    /**
     * Pauses and rewinds instead of releasing, so the next alert can restart the same player from
     * the beginning. The dialog is dismissed but kept for reuse.
     */
    private void stopAlert() {
        if(noteDialog != null && noteDialog.isShowing()) {
            noteDialog.dismiss();
        }
        if(ringtonePlayer != null && ringtonePlayer.isPlaying()) {
            ringtonePlayer.pause();
            ringtonePlayer.seekTo(0);
        }
    }

    /**
     * The dialog is built once and shown again on later alerts, so the same OK listener serves
     * every alert.
     */
    private void showNoteDialog() {
        if(noteDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTheme);
            builder.setTitle(getResources().getString(R.string.note_lost));
            builder.setMessage(getResources().getString(R.string.message_note_lost));
            builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // OK silences the ringtone and blocks new alerts for 40000 ms. The re-enable
                    // task sits on the shared main handler, whose callbacks onDestroy removes.
                    if(ringtonePlayer != null && ringtonePlayer.isPlaying()) {
                        ringtonePlayer.pause();
                        ringtonePlayer.seekTo(0);
                    }
                    alertsEnabled = false;
                    BandManager.getMainHandler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            alertsEnabled = true;
                        }
                    }, 40000L);
                }
            });
            noteDialog = builder.create();
            noteDialog.show();
        } else if(!noteDialog.isShowing()) {
            noteDialog.show();
        }
    }

    /**
     * The URI is resolved and the player created only on first use. It loops until stopAlert or
     * the dialog's OK pauses it. With no default ringtone, or no player for it, nothing plays.
     */
    private void playRingtone() {
        if(ringtoneUri == null) {
            ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(App.getContext(), RingtoneManager.TYPE_RINGTONE);
        }
        if(ringtonePlayer == null) {
            ringtonePlayer = ringtoneUri == null ? null : MediaPlayer.create(App.getContext(), ringtoneUri);
            if(ringtonePlayer == null) return;
            ringtonePlayer.setLooping(true);
        }
        if(!ringtonePlayer.isPlaying())
        ringtonePlayer.start();
    }

    /**
     * Shows the spinner and arms a 60-second timeout. If BandService still reports syncing at that
     * point, the flag is cleared and a tag-9 event is posted, which hides the spinner through the
     * handler below.
     */
    private void startSyncing() {
        mSwipeRefreshSyncingData.setRefreshing(true);
        BandManager.getMainHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if(BandService.syncing) {
                    BandService.syncing = false;
                    EventBus.getDefault().post(new HandleEvent(9));
                }
            }
        }, 60000L);
    }

    private void stopSyncing() {
        mSwipeRefreshSyncingData.setRefreshing(false);
    }

    /**
     * Request code 1 links the enable prompt to onActivityResult, where a cancel finishes this
     * screen. Nothing happens when Bluetooth is already on.
     */
    public void checkBluetooth() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if(bluetoothAdapter == null) {
            ToastUtil.showToast("no support bluetooth adapter ");
        } else if(!bluetoothAdapter.isEnabled()) {
            Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Theme 2 and any unrecognised value give blue, and 3 gives purple. A missing preference reads
     * as 2, so the default is blue.
     */
    public int getThemeColor() {
        int color;
        int theme = SpUtil.get("theme", 2);
        switch (theme) {
            case 2:
                color = getResources().getColor(R.color.theme_blue);
                break;
            case 3:
                color = getResources().getColor(R.color.theme_purple);
                break;
            default:
                color = getResources().getColor(R.color.theme_blue);
                break;
        }
        return color;
    }

    @Override
    public DrawerLayout getDrawerLayout() {
        return mDrawerLayout;
    }

    /**
     * Runs on the main thread because every branch touches views, dialogs or the media player.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessageEventOnMainThread(HandleEvent event) {
        switch (event.getTag()) {
            // Tag 12 reapplies the theme color to the header background and spinner, and resets
            // both drawer tints.
            case 12:
                navHeaderLayout.setBackgroundColor(getThemeColor());
                mNavigationView.setItemIconTintList(createNavColorList());
                mNavigationView.setItemTextColor(createNavColorList());
                mSwipeRefreshSyncingData.setColorSchemeColors(getThemeColor());
                break;
            // Tag 100 reloads only the avatar; the username text is left unchanged.
            case 100:
                UserWrapper user = new UserWrapper(AVUser.getCurrentUser());
                if(user.getAvatar() != null)
                new AvatarLoader(avatarView, user.getAvatar()).load();
                break;
            // Tag 7 raises the alert unless OK muted it within the last 40 seconds. Tag 8 clears
            // it.
            case 7:
                if(alertsEnabled) {
                    startAlert();
                }

                break;
            case 8:
                stopAlert();
                break;
            case 0:
                stopSyncing();
                break;
            // Tags 5, 9 and 21 share a fall-through chain. Tag 5 clears the sync flag and shows a
            // toast, then continues like 9 by hiding the spinner, then like 21 by starting
            // location. So 5 runs three steps, 9 runs the last two, and 21 runs only the location
            // step.
            case 5:
                BandService.syncing = false;
                ToastUtil.showToast(R.string.data_sync_complete);
                // falls through
            case 9:
                stopSyncing();
                // falls through
            case 21:
                // The braceless if covers only the start call, so location starts only for the two
                // matched device names.
                if(DeviceNames.getCurrentDeviceName().contains("RH23_Heart")||DeviceNames.getCurrentDeviceName().contains("RH16"))
                locationClient.start();
                break;
            case 6:
                startSyncing();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessageEventOnMainThread(RankListEvent event) {
        if (event.getTag() == 0) {
            // Stops repeated requests while one is in flight. The 25-second reset is tied to this
            // activity so onDestroy can cancel it, and it frees the guard even if no callback
            // arrives.
            if (!rankRequestPending) {
                rankRequestPending = true;
                BandManager.postDelayedForOwner(new Runnable() {
                    @Override
                    public void run() {
                        rankRequestPending = false;
                    }
                }, 25000L, this);
                // Looks for the current user's record for today, keyed by the start-of-day
                // timestamp.
                AVQuery<AVObject> query = AVQuery.getQuery("TodayRank");
                query.whereEqualTo("user", AVUser.getCurrentUser());
                query.whereEqualTo("timeStamp", DateUtil.getTodayStart());
                query.findInBackground(new FindCallback<AVObject>() {
                    @Override
                    public void done(final List<AVObject> avObjects, AVException e) {
                        // Steps are read from preferences when the reply arrives, so the count
                        // sent to the server is the latest one stored.
                        final Integer steps = (Integer) PrefsUtil.get("steps", 0);
                        if (e != null) {
                            rankRequestPending = false;
                            DebugLog.logObject(this, e.getMessage());
                        } else {
                            // With no record yet, it creates one with today's steps and, on a
                            // successful save, reports the rank as 201.
                            if (avObjects.size() == 0) {
                                AVObject rankObject = new AVObject("TodayRank");
                                rankObject.put("timeStamp", DateUtil.getTodayStart());
                                rankObject.put("step", steps);
                                rankObject.put("user", AVUser.getCurrentUser());
                                rankObject.saveInBackground(new SaveCallback() {
                                    @Override
                                    public void done(AVException e) {
                                        // A failed save only clears the guard; no tag-1 event is
                                        // posted.
                                        rankRequestPending = false;
                                        if (e == null) {
                                            RankListEvent rankListEvent = new RankListEvent(1);
                                            rankListEvent.rankNum = 201;
                                            EventBus.getDefault().post(rankListEvent);
                                        }
                                    }
                                });
                            } else {
                                // With a record already there, the ranking is read before the new
                                // step count is saved. The posted rank is therefore the one stored
                                // before this update.
                                final int rank = avObjects.get(0).getInt("ranking");
                                avObjects.get(0).put("step", steps);
                                avObjects.get(0).saveInBackground(new SaveCallback() {
                                    @Override
                                    public void done(AVException e) {
                                        rankRequestPending = false;
                                        if (e == null) {
                                            RankListEvent rankListEvent = new RankListEvent(1);
                                            rankListEvent.rankNum = rank;
                                            EventBus.getDefault().post(rankListEvent);
                                        }
                                    }
                                });

                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refusing to enable Bluetooth closes this screen.
        if(requestCode == 1 && resultCode == RESULT_CANCELED) {
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Turns off the shown fragment's options menu and pops one back-stack entry; in this class
     * only the Settings item adds one. With an empty stack, Back falls through to the default
     * handling.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getFragmentManager();
        if(fragmentManager.getBackStackEntryCount() != 0) {
            fragmentManager.findFragmentById(R.id.content_fragment).setHasOptionsMenu(false);
            fragmentManager.popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Required by the supertype and left empty here.
     */
    @Override
    public void onConnectHotSpotMessage(String s, int i) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feedback sync, the login check and the analytics open event run before the layout
        // exists. The login callbacks that touch header views arrive asynchronously.
        new FeedbackAgent(this).sync();
        checkLoginState();
        AVAnalytics.trackAppOpened(getIntent());
        EventBus.getDefault().register(this);
        // Without BLE support it shows a toast and asks to finish. finish only schedules closing,
        // so the rest of the setup below still runs.
        if(!BandManager.isBleSupported()){
            ToastUtil.showToast(R.string.not_support_ble);
            finish();
        }
        setContentView(R.layout.activity_band);
        ButterKnife.bind(this);
        initNavigation();
        // Pull-to-refresh is turned off; the spinner appears only through startSyncing on tag 6.
        mSwipeRefreshSyncingData.setEnabled(false);
        mSwipeRefreshSyncingData.setColorSchemeColors(getThemeColor());
        // currentFragment must be set before any drawer click, because the listener calls
        // setHasOptionsMenu on it.
        currentFragment = new DashboardFragment();
        currentFragment.setHasOptionsMenu(false);
        replaceFragment(currentFragment, R.id.content_fragment, false);

        PermissionHelper.requestStoragePermissions(this);
        checkForUpdate(true);
        AppConfig.getInstance();
        AppConfig.connectActivity(this);
        DailyDataUploader.updateDeviceInfo();
        // Registers for the firmware-version broadcast; onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MessageTypes.ACTION_GET_BLE_VERSION);
        registerReceiver(userUpdateReceiver, intentFilter);
        FirmwareUpdater.getInstance(App.getInstance()).start();

        // The location client is created here but only started by tag 5, 9 or 21 events for the
        // matched devices, and it is stopped in onDestroy.
        locationClient = new LocationClient(App.getContext());
        locationClient.registerLocationListener(this);
        initLocationOption();
    }

    @Override
    protected void onDestroy() {
        // Clears every callback on the shared main handler and the tasks owned by this activity,
        // so no alert re-enable, sync timeout or rank reset runs after destruction.
        BandManager.getMainHandler().removeCallbacksAndMessages(null);
        BandManager.cancelTasksFor(this);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // reset returns the player to idle, and the field is nulled so that playRingtone would
        // create a new one.
        if(ringtonePlayer != null) {
            ringtonePlayer.reset();
            ringtonePlayer = null;
        }
        FirmwareUpdater.getInstance(App.getInstance()).stop();
        unregisterReceiver(userUpdateReceiver);
        locationClient.unRegisterLocationListener(this);
        locationClient.stop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button opens the drawer from the start edge instead of navigating up.
        if(item.getItemId() == android.R.id.home) {
            mDrawerLayout.openDrawer(Gravity.START);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Cancels and drops both the timer task and the timer, so a later use must create them
        // again.
        if(timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if(timer != null){
            timer.cancel();
            timer=null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // One event is posted per granted permission, so a
        // multi-permission request can post the same request code several times.
        for (int i = 0; i < grantResults.length; i++) {
            if(grantResults[i] == PackageManager.PERMISSION_GRANTED ){
                EventBus.getDefault().post(new RequestPermissionsEvent(requestCode));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground. A missing BLE manager closes the screen,
        // Bluetooth that is off triggers the enable prompt, and otherwise both services are
        // started again.
        if(BandManager.getBleManager() == null) {
            ToastUtil.showToast(R.string.bluetooth_service_disabled);
            finish();
        } else if(!BandManager.getBleManager().isBluetoothEnabled()) {
            checkBluetooth();
        } else {
            startService(new Intent(this, BandService.class));
            startService(new Intent(this, SportCardPushService.class));
        }
    }

}
