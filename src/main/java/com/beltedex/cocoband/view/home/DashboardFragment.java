/*
 * Shows the band dashboard: a collapsing header with today's distance, calories and steps, health
 * and activity tabs, a dated card list, and a floating action menu. onCreateView inflates the
 * layout, binds views, builds the views and then the presenters. The presenters push data back
 * through the show* callbacks, and onResume asks them to reload. The header picture and a stored
 * theme value depend on the hour of day. The connection icon's image level is kept in step with
 * the Bluetooth state, both on resume and through EventBus events handled on the main thread.
 * Clicks on the menu buttons open other screens, make the band find itself, or start the camera
 * after a permission check.
 */
package com.beltedex.cocoband.view.home;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltedex.cocoband.bean.HandleEvent;
import com.beltedex.cocoband.bean.RequestPermissionsEvent;
import com.beltedex.cocoband.biz.BandService;
import com.beltedex.cocoband.iview.IBaseFragment;
import com.beltedex.cocoband.presenter.device.BatteryPresenter;
import com.beltedex.cocoband.presenter.home.SetupChecklistPresenter;
import com.beltedex.cocoband.presenter.home.StepsPresenter;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.cocoband.view.device.DevicesListFragment;
import com.beltedex.cocoband.view.home.floatbtn.CameraActivity;
import com.beltedex.cocoband.view.home.floatbtn.ShareFragment;
import com.beltedex.cocoband.view.home.sport.SportTrendFragment;
import com.beltedex.cocoband.widget.CardAdapter;
import com.beltedex.cocoband.widget.CardSectionAdapter;
import com.beltedex.cocoband.widget.TabPagerAdapter;
import com.beltedex.common.util.DateUtil;
import com.beltedex.common.util.SpUtil;
import com.beltedex.common.util.ToastUtil;
import com.beltedex.watchassistant.Card;
import com.beltedex.watchassistant.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页
 */
public class DashboardFragment extends IBaseFragment implements View.OnClickListener {

    /**
     * 底部菜单标识
     */
    private boolean menuOpen = false;
    /**
     * The four animations are loaded once in initViews and reused on every menu toggle. They are
     * not created again for each click.
     */
    private Animation fabOpenAnim;
    private Animation fabCloseAnim;
    private Animation rotateForwardAnim;
    private Animation rotateBackwardAnim;
    private TabPagerAdapter pagerAdapter;

    @Bind(R.id.float_button_bg)
    ImageView mFloatButtonBg;
    @Bind(R.id.tabs)
    TabLayout tabs;
    @Bind(R.id.content_viewpager)
    ViewPager contentViewpager;
    @Bind(R.id.appbar)
    AppBarLayout appbar;
    @Bind(R.id.dashboard_sport_top_layout)
    FrameLayout dashboardSportTopLayout;
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.recycler_dashboard_card)
    RecyclerView mRecyclerView; //卡片列表
    @Bind(R.id.fab)
    FloatingActionButton mFabAdd;
    @Bind(R.id.fab_find_band)
    FloatingActionButton mFABFindBand; //搜索手环
    @Bind(R.id.fab_shake)
    FloatingActionButton mFABShake; //摇一摇
    @Bind(R.id.fab_share)
    FloatingActionButton mFABShare; //分享
    @Bind(R.id.fab_tracker)
    FloatingActionButton mFABTracker;
    @Bind(R.id.linear_find_band)
    LinearLayout mLinearFindBand;
    @Bind(R.id.linear_shake)
    LinearLayout mLinearShake;
    @Bind(R.id.linear_share)
    LinearLayout mLinearShare;
    @Bind(R.id.linear_tracker)
    LinearLayout mLinearTracker;
    @Bind(R.id.btn_connection)
    ImageView mImageConnection; //链接状态图标
    @Bind(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbarLayout;

    @Bind(R.id.text_distance)
    TextView mTextDistance; //公里
    @Bind(R.id.text_distance_value)
    TextView mTextDistanceValue; //公里值
    @Bind(R.id.text_calory)
    TextView mTextCalory; //卡路里
    @Bind(R.id.text_completion_rate)
    TextView mTextSteps; //步数
    private CardAdapter cardAdapter;
    private CardSectionAdapter cardSectionAdapter;
    private StepsPresenter homePresenter;
    private SetupChecklistPresenter activityPresenter;
    private BatteryPresenter connectionPresenter;
    private DashboardActivityFragment activityFragment;
    private DashboardHealthFragment healthFragment;
    /**
     * Last value given to showBattery. It starts at 0 until the battery presenter reports a level.
     */
    private int batteryLevel;

    /**
     * The order is required. Binding must come before initViews, which reads the bound fields.
     * initViews must come before initPresenters, because initViews creates activityFragment, which
     * the checklist presenter is given.
     */
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        setDrawerLocked(true);
        View rootView = inflater.inflate(R.layout.fragment_band_dashboard, container, false);
        ButterKnife.bind(this, rootView);
        initViews();
        initPresenters();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        homePresenter = null;
        activityPresenter = null;
    }

    /**
     * Presenters are released first, then the bound fields are cleared. After unbind,
     * toggleFabMenu's null guard stops any late menu toggle from touching views that are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releasePresenters();
        ButterKnife.unbind(this);
    }

    /**
     * Uses homePresenter and activityPresenter, so it assumes onCreateView has already run
     * initPresenters.
     */
    @Override
    public void onResume() {
        super.onResume();
        activityPresenter.buildCheckList();
        homePresenter.showGoal();
        homePresenter.loadFromPreferences();
        mTextDistance.setText(getDistanceUnit());
        animateConnectionIcon();
        homePresenter.reload();

        // Image level 0 marks the icon as disconnected and level 1 as connected.
        // handleMessageOnMainThread uses the same two levels for event tags 0 and 1.
        if (!BandManager.isBleConnected())
            mImageConnection.setImageLevel(0);
        else
            mImageConnection.setImageLevel(1);
    }

    /**
     * Battery updates start here and stop in releasePresenters, so the two calls are paired over
     * the view's lifetime.
     */
    private void initPresenters() {
        homePresenter = new StepsPresenter(this);
        activityPresenter = new SetupChecklistPresenter(baseActivity, activityFragment);
        connectionPresenter = new BatteryPresenter(this, baseActivity);
        connectionPresenter.startBatteryUpdates();

    }

    /**
     * connectionPresenter is checked for null before use, but homePresenter is not. This assumes
     * initPresenters has run.
     */
    private void releasePresenters() {
        homePresenter.detach();
        if (connectionPresenter != null)
            connectionPresenter.stopBatteryUpdates();
    }

    private void initViews() {
        setupToolbarWithDrawer(toolbar, null, baseActivity);

        // cards
        LinearLayoutManager layoutManager = new LinearLayoutManager(baseActivity);
        mRecyclerView.setLayoutManager(layoutManager);

        // The fragment is the one shared listener for these buttons and for the header layout.
        // onClick tells them apart by view id.
        mFabAdd.setOnClickListener(this);
        mFABTracker.setOnClickListener(this);
        mFABFindBand.setOnClickListener(this);
        mFABShare.setOnClickListener(this);
        mFABShake.setOnClickListener(this);
        mFloatButtonBg.setOnClickListener(this);

        fabCloseAnim = AnimationUtils.loadAnimation(baseActivity, R.anim.fab_close);
        fabOpenAnim = AnimationUtils.loadAnimation(baseActivity, R.anim.fab_open);
        rotateBackwardAnim = AnimationUtils.loadAnimation(baseActivity, R.anim.rotate_backward);
        rotateForwardAnim = AnimationUtils.loadAnimation(baseActivity, R.anim.rotate_forward);

        // Applies the theme colour to the floating buttons and to the app bar areas together, so
        // they share one colour.
        applyThemeColor(baseActivity,
                new View[]{mFabAdd, mFABFindBand, mFABShake, mFABShare, mFABTracker, mCollapsingToolbarLayout, appbar});

        // Shows zeros until the presenter's showDistance, showCalories and showStepCount callbacks
        // fill in real values.
        mTextDistanceValue.setText("0");
        mTextCalory.setText("0");
        mTextSteps.setText("0");

        // The day branch covers hours 7 to 17. For example, hour 6 gives the sleep picture and
        // theme 3, hour 7 gives the step picture and theme 2, and hour 18 is night again.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour > 6 && hour < 18) {

            dashboardSportTopLayout.setBackgroundResource(R.drawable.ibd_home_illustration_blue_step);
            SpUtil.put("theme", 2);
        } else {
            dashboardSportTopLayout.setBackgroundResource(R.drawable.ibd_home_pic_sleep);
            SpUtil.put("theme", 3);
        }

        // The child fragments are created only when their fields are null, so an existing instance
        // is reused. The health fragment is added first and the activity fragment second. The
        // title list follows the same order, so each tab's title matches its page.
        ArrayList<Fragment> fragments = new ArrayList<>();
        if (activityFragment == null) activityFragment = new DashboardActivityFragment();
        if (healthFragment == null) healthFragment = new DashboardHealthFragment();
        fragments.clear();
        fragments.add(healthFragment);
        fragments.add(activityFragment);
        ArrayList<String> strings = new ArrayList<>();
        strings.add(getString(R.string.health));
        strings.add(getString(R.string.activity));
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, strings);
        contentViewpager.setAdapter(pagerAdapter);
        // Connects the tab strip to the pager, so the tabs take the adapter's titles and stay in
        // step with swipes.
        tabs.setupWithViewPager(contentViewpager);
        dashboardSportTopLayout.setOnClickListener(this);
    }

    /**
     * 动画顯示鏈接按鈕
     */
    private void animateConnectionIcon() {
        // Slides the icon in from 100 pixels to the right back to its resting place over 1200 ms,
        // each time the fragment resumes.
        ObjectAnimator connectionAnimation = ObjectAnimator.ofFloat(mImageConnection, "translationX", 100, 0);
        connectionAnimation.setDuration(1200);
        connectionAnimation.start();
    }

    /**
     * 距離單位隨設置的單位切換
     */
    private String getDistanceUnit() {
        return (BandManager.isMetricUnit()) ? getString(R.string.km) : getString(R.string.miles);
    }

    /**
     * Toggles between two states, using menuOpen as the flag. The tracker button is not animated
     * or made clickable here.
     */
    private void toggleFabMenu() {
        // Returns without doing anything if any view it uses is null, for example after
        // ButterKnife.unbind in onDestroyView.
        if (mFabAdd == null || mLinearFindBand == null || mLinearShake == null || mLinearShare == null || mFABFindBand == null || mFABShake == null || mFABShare == null || mFloatButtonBg == null)
            return;
        if (menuOpen) {
            mFabAdd.startAnimation(rotateBackwardAnim);
            mLinearFindBand.startAnimation(fabCloseAnim);
            mLinearShake.startAnimation(fabCloseAnim);
            mLinearShare.startAnimation(fabCloseAnim);

            // The buttons are made unclickable while hidden, so taps on the closed menu's area do
            // not trigger find, shake or share. The dimmed background is hidden too.
            mFABFindBand.setClickable(false);
            mFABShake.setClickable(false);
            mFABShare.setClickable(false);
            menuOpen = false;
            mFloatButtonBg.setVisibility(View.GONE);
        } else {
            mFabAdd.startAnimation(rotateForwardAnim);
            mLinearFindBand.startAnimation(fabOpenAnim);
            mLinearShake.startAnimation(fabOpenAnim);
            mLinearShare.startAnimation(fabOpenAnim);

            mFABFindBand.setClickable(true);
            mFABShake.setClickable(true);
            mFABShare.setClickable(true);
            menuOpen = true;
            // The background is shown with the menu. It is bound to this listener, so tapping it
            // goes through onClick and closes the menu again.
            mFloatButtonBg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showBattery(int battery) {
        super.showBattery(battery);
        batteryLevel = battery;
    }

    /**
     * Groups the cards into sections by day. Each time a card's day start differs from the
     * previous card's, a header is added at that card's index. For example, cards dated day A, day
     * A, day B give headers at positions 0 and 2. Only consecutive cards are merged, so the list
     * must arrive ordered by date for one header per day. An empty list gives no sections and an
     * empty adapter.
     */
    @Override
    public void showCards(List<Card> cards) {
        List<CardSectionAdapter.Section> sections = new ArrayList<>();
        // Starts at 0 so the first card always opens a section, assuming no card's day start is 0.
        long lastDay = 0L;
        int count = cards.size();
        for (int i = 0; i < count; i++) {
            long currentDay = DateUtil.getDayStart(cards.get(i).getDate());
            if (currentDay != lastDay) {
                sections.add(new CardSectionAdapter.Section(i, DateUtil.format("MM/dd", currentDay)));
                lastDay = currentDay;
            }
        }

        // Builds new adapters on every call, wrapping the card adapter in the section adapter,
        // rather than updating the existing ones.
        cardAdapter = new CardAdapter(cards);
        cardSectionAdapter = new CardSectionAdapter(cardAdapter);
        CardSectionAdapter.Section[] dummy = new CardSectionAdapter.Section[sections.size()];
        cardSectionAdapter.setSections(sections.toArray(dummy));

        mRecyclerView.setAdapter(cardSectionAdapter);
    }

    @Override
    public void showDistance(float distance) {
        // In non-metric mode the value is multiplied by 0.6 before formatting. For example, a
        // distance of 5.0 becomes 3.0 before it is passed to formatFloat. Metric values are
        // formatted as given.
        if (!BandManager.isMetricUnit()) {
            mTextDistanceValue.setText("" + ToastUtil.formatFloat(distance * 0.6f));
        } else
            mTextDistanceValue.setText("" + ToastUtil.formatFloat(distance));
    }

    @Override
    public void showCalories(float calories) {
        mTextCalory.setText(String.valueOf(calories));
    }

    /**
     * 通過圖標進入設備頁面
     */
    @OnClick(R.id.btn_connection)
    void forwardDevice() {
        Bundle bundle = new Bundle();
        bundle.putInt("battery", batteryLevel);
        // Called from the debounced listener set up in the view binder when the connection icon is
        // tapped. It opens the device list in the activity's content container.
        baseActivity.replaceFragment(new DevicesListFragment(), R.id.content_fragment, true);
    }

    /**
     * Runs on the main thread, so it can touch views directly. Tag 0 sets the disconnected icon
     * level and tag 1 the connected level, and both rebuild the checklist. Any other tag is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessageOnMainThread(HandleEvent event) {
        switch (event.getTag()) {
            case 0:
                activityPresenter.buildCheckList();
                mImageConnection.getDrawable().setLevel(0);
                break;
            case 1:
                activityPresenter.buildCheckList();
                mImageConnection.setImageLevel(1);
                break;
        }
    }

    /**
     * Request code 3 is the code onClick uses when it asks for the camera permission. An event
     * carrying that code opens the camera screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessageOnMainThread(RequestPermissionsEvent event) {
        switch (event.getRequestCode()) {
            case 3:
                startActivity(new Intent(baseActivity, CameraActivity.class));
                break;

        }
    }

    @Override
    public void showStepCount(int steps) {
        mTextSteps.setText("" + steps);
    }

    /**
     * Both the add button and the dimmed background toggle the menu. Share clears the open flag
     * before replacing the screen.
     */
    @Override
    public void onClick(android.view.View v) {
        switch (v.getId()) {
            case R.id.fab:
                toggleFabMenu();
                break;
            case R.id.float_button_bg:
                toggleFabMenu();
                break;
            case R.id.fab_share:
                menuOpen = false;
                baseActivity.replaceFragment(new ShareFragment(), R.id.content_fragment, true);
                break;
            case R.id.fab_find_band:
                // Find-band is refused while a sync is in progress or when no Bluetooth connection
                // exists. Each case shows its own toast and returns before the band command is
                // sent.
                if (BandService.syncing) {
                    ToastUtil.showToast(R.string.syncing);
                    return;
                }
                if (!BandManager.isBleConnected()) {
                    ToastUtil.showToast(R.string.please_connect_bracelet);
                    return;
                }
                BandManager.getDeviceManager().findBand(2);

                break;
            case R.id.fab_shake:
                if (BandService.syncing) {
                    ToastUtil.showToast(R.string.syncing);
                    return;
                }
                // On API 23 and above, a missing camera permission triggers a request with code 3
                // and returns. The camera is then started by the RequestPermissionsEvent handler,
                // not here. Below API 23, or when the permission is already granted, the camera
                // starts at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(baseActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(baseActivity, new String[]{Manifest.permission.CAMERA}, 3);
                        return;
                    }
                }

                startActivity(new Intent(baseActivity, CameraActivity.class));
                break;
            // Tapping the header picture opens the sport trend screen.
            case R.id.dashboard_sport_top_layout:
                baseActivity.replaceFragment(new SportTrendFragment(), R.id.content_fragment, true);
                break;
        }
    }
}
