/*
 * Shows a health dashboard as a vertical list of rows for sleep, heart rate and weight, with an
 * optional ad row placed first. loadItems fills the rows from stored preferences, the weight
 * presenter's callback and the heart rate history, and onActivityCreated then hands that list to a
 * HealthAdapter. Later presenter callbacks and main-thread EventBus events edit rows in place
 * through sleepIndex, heartRateIndex and weightIndex, which must match whether the ad row is
 * present. Clicks open the trend, heart rate, target or weight screens, and closing the ad saves
 * that choice and removes its row.
 */
package com.beltedex.cocoband.view.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.beltedex.App;
import com.beltedex.cocoband.bean.DashboardItemBean;
import com.beltedex.cocoband.bean.HandleEvent;
import com.beltedex.cocoband.bean.RateOneDayBean;
import com.beltedex.cocoband.bean.SleepDayDateBean;
import com.beltedex.cocoband.bean.UserWrapper;
import com.beltedex.cocoband.bean.WeightBean;
import com.beltedex.cocoband.biz.BandService;
import com.beltedex.cocoband.iview.IBaseFragment;
import com.beltedex.cocoband.iview.IItemClickListener;
import com.beltedex.cocoband.model.ModelCallback;
import com.beltedex.cocoband.presenter.health.SleepDayPresenter;
import com.beltedex.cocoband.presenter.health.WeightPresenter;
import com.beltedex.cocoband.presenter.home.RateHistoryPresenter;
import com.beltedex.cocoband.presenter.home.SleepPresenter;
import com.beltedex.cocoband.util.AppConstants;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.cocoband.view.TargetSettingsFragment;
import com.beltedex.cocoband.view.home.heart.HeartRateFragment;
import com.beltedex.cocoband.view.home.sleep.SleepTrendFragment;
import com.beltedex.cocoband.view.home.weight.WeightTrendFragment;
import com.beltedex.cocoband.widget.HealthAdapter;
import com.beltedex.common.util.DateUtil;
import com.beltedex.common.util.SpUtil;
import com.beltedex.watchassistant.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DashboardHealthFragment extends IBaseFragment implements IItemClickListener {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private HealthAdapter adapter;
    private List<DashboardItemBean> items;
    // Positions shift by one while the ad item is shown at the top of the list
    private int sleepIndex = 0;
    private int heartRateIndex = 1;
    private int weightIndex = 2;

    /**
     * Icons for the three fixed rows in sleep, heart rate, weight order; onItemClick matches these
     * same drawable ids to pick a screen, so a row is identified by its icon rather than its
     * position.
     */
    private int[] itemIcons = new int[]{R.drawable.ibd_home_sleep, R.drawable.ibd_home_heartrate, R.drawable.ibd_home_weight};

    /**
     * Builds a new list on each call. The three fixed rows go in first at positions 0 to 2 and get
     * defaults and any known values. If the SHOW_AD preference is true, which is its default, the
     * ad row is then inserted at 0, moving the fixed rows down by one.
     */
    private void loadItems() {
        items = new ArrayList<>();
        // Reset before any lookup so the fixed rows are addressed correctly while the ad row is
        // not yet in the list.
        sleepIndex = 0; heartRateIndex = 1; weightIndex = 2;
        for (int j = 0; j < 3; j++) {
            DashboardItemBean item = new DashboardItemBean();
            item.iconUrl = itemIcons[j];
            items.add(item);
        }
        // The stored value is split as minutes into hours and minutes; e.g. 130 gives 130 / 60 = 2
        // hours and 130 % 60 = 10 minutes.
        int sleepTime = SpUtil.get("current_sleep", 0);
        items.get(sleepIndex).data = getString(R.string.sleep) + " " + sleepTime / 60 + getString(R.string.hour) + sleepTime % 60 + getString(R.string.minute);
        // Weight starts at 0, with the unit chosen by BandManager.isMetricUnit(); the loadWeights
        // callback overwrites it.
        items.get(weightIndex).data = getString(R.string.weight) + "  " + 0 + " " + (BandManager.isMetricUnit() ? getString(R.string.kg) : "lb");
        items.get(sleepIndex).subData = DateUtil.format(AppConstants.dateFormat, System.currentTimeMillis());
        items.get(heartRateIndex).subData = getString(R.string.heart_rate);
        items.get(heartRateIndex).data = getString(R.string.heart_rate) + " 0 BPM";
        // The callback reads weightIndex when it runs, so it reaches the weight row whether it
        // fires before the ad row is inserted (index 2) or after (index 3); the size check skips
        // it if the index is past the end of the list.
        WeightPresenter.getInstance().loadWeights(new ModelCallback<List<WeightBean>>() {
            @Override
            protected void onResult(List<WeightBean> result) {
                if (weightIndex < items.size()) {
                    if (result != null && result.size() > 0) {
                        // The last entry of the result is shown, and its timestamp is formatted as
                        // the measurement date.
                        WeightBean weightBean = result.get(result.size() - 1);
                        // For non-metric units the kilogram figure is multiplied by 2.2 and passed
                        // through roundToOneDecimal; e.g. 70 kg gives 70 * 2.2 = 154, shown with
                        // "lb".
                        items.get(weightIndex).data = getString(R.string.weight) + "  " + (BandManager.isMetricUnit() ? weightBean.getWeight() : BandManager.roundToOneDecimal(weightBean.getWeight() * 2.2f)) + " " + (BandManager.isMetricUnit() ? getString(R.string.kg) : "lb");
                        items.get(weightIndex).subData = getString(R.string.last_measurement) + " " + DateUtil.format("yyyy/MM/dd", weightBean.timestamp);
                        // adapter is still null if this runs before onActivityCreated builds it;
                        // the edited row is then shown once the adapter is created from the list.
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    } else {
                        // With no stored weights, the current user's profile weight is shown
                        // instead, converted the same way, and the subtitle keeps only the
                        // last-measurement label with no date.
                        items.get(weightIndex).data = getString(R.string.weight) + " " + (BandManager.isMetricUnit() ? new UserWrapper(AVUser.getCurrentUser()).getWeight() : BandManager.roundToOneDecimal(new UserWrapper(AVUser.getCurrentUser()).getWeight() * 2.2f)) + " " + (BandManager.isMetricUnit() ? getString(R.string.kg) : "lb");
                        items.get(weightIndex).subData = getString(R.string.last_measurement);
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // The first entry of the getDailyRate(0) list supplies the rate and the date and time
        // shown; an empty list leaves the label without a number.
        List<RateOneDayBean> list = new RateHistoryPresenter(this).getDailyRate(0);
        if (list.size() > 0) {
            items.get(heartRateIndex).data = getString(R.string.heart_rate) + " " + list.get(0).getRate() + " BPM";
            items.get(heartRateIndex).subData = DateUtil.format("yyyy/MM/dd", list.get(0).getCalendar()) + " " + DateUtil.formatTime("HH:mm", list.get(0).getTime());
        } else {
            items.get(heartRateIndex).data = getString(R.string.heart_rate);
        }
        boolean showAd = SpUtil.get("SHOW_AD", true);
        if (showAd) {
            DashboardItemBean adItem = new DashboardItemBean();
            // itemClass 1 marks the ad row. Its icon matches none of the cases in onItemClick, so
            // a health_item click that reaches this row opens nothing.
            adItem.itemClass = 1;
            adItem.iconUrl = R.drawable.ibd_weight_ad;
            adItem.data = getString(R.string.ad_title);
            adItem.subData = getString(R.string.ad_sub_title);
            items.add(0, adItem);
            // The rows sit one below their places without the ad.
            sleepIndex = 1;
            heartRateIndex = 2;
            weightIndex = 3;
        } else {
            // The indices are already 0 to 2 from the reset above; setting them again keeps both
            // branches matching the list.
            sleepIndex = 0;
            heartRateIndex = 1;
            weightIndex = 2;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The result of super is discarded. The view is a RecyclerView built in code with the
        // application context instead of being inflated from a layout.
        super.onCreateView(inflater, container, savedInstanceState);
        recyclerView = new RecyclerView(App.getContext());
        return recyclerView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        layoutManager = new LinearLayoutManager(App.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // loadItems must run before the adapter is created, because the adapter is built on the
        // items list that it produces.
        loadItems();
        adapter = new HealthAdapter(items);
        adapter.setItemClickListener(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new com.beltedex.cocoband.widget.DividerItemDecoration(App.getContext(),
                LinearLayoutManager.VERTICAL));
        // Sleep data is requested only while the band is connected over BLE and BandService
        // reports no sync running.
        if (BandManager.isBleConnected()) {
            if (!BandService.syncing) {
                sleepPresenter.loadSleepData();
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Branches on the id of the clicked view: the row itself, the target button, the weight
        // record button or the ad close button; any other id does nothing.
        switch (view.getId()) {
            case R.id.health_item:
                ((TextView) view.findViewById(R.id.data)).getText();
                // Positions outside the list are ignored.
                if (position < items.size() && position >= 0) {
                    switch (items.get(position).iconUrl) {
                        case R.drawable.ibd_home_sleep:
                            // A null baseActivity drops the click without navigating.
                            if (baseActivity != null) {
                                baseActivity.replaceFragment(new SleepTrendFragment(),
                                        R.id.content_fragment, true);
                            }
                            break;
                        case R.drawable.ibd_home_heartrate:
                            if (baseActivity != null) {
                                baseActivity.replaceFragment(new HeartRateFragment(),
                                        R.id.content_fragment, true);
                            }
                            break;
                        case R.drawable.ibd_home_weight:
                            if (baseActivity != null) {
                                baseActivity.replaceFragment(new WeightTrendFragment(),
                                        R.id.content_fragment, true);
                            }
                            break;
                    }
                }
                break;
            case R.id.setup_target:
                if (baseActivity != null) {
                    Bundle bundle = new Bundle();
                    // TargetSettingsFragment receives back_stack set to true in its arguments, in
                    // addition to the back-stack flag passed to replaceFragment.
                    bundle.putBoolean("back_stack", true);
                    baseActivity.replaceFragment(new TargetSettingsFragment(),
                            R.id.content_fragment, true, bundle);
                }
                break;
            case R.id.record_weight:
                if (baseActivity != null) {
                    baseActivity.replaceFragment(new WeightTrendFragment(),
                            R.id.content_fragment, true);
                }
                break;
            case R.id.close_ad:
                // The preference is saved first so later loadItems calls skip the ad. The indices
                // then go back to 0 to 2 and position 0 is removed, which relies on the ad row
                // still being first.
                SpUtil.put("SHOW_AD", false);
                sleepIndex = 0;
                heartRateIndex = 1;
                weightIndex = 2;
                items.remove(0);
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * Built with the fragment, used by onActivityCreated to load sleep data, and detached in
     * onDestroy.
     */
    private SleepPresenter sleepPresenter = new SleepPresenter(this);

    @Override
    public void showSleepQuality(SleepPresenter.SleepQuality quality) {
        // Only states 0 to 2 set a label; any other value keeps the old text but still refreshes
        // the list.
        // A page the pager never attached (it reattached the earlier one) has no rows to update.
        if (items == null) return;
        int level = quality.getState();
        // The date shown is the current day when this is called, not a date taken from quality.
        String timeStr = DateUtil.format("yyyy/MM/dd", System.currentTimeMillis());
        switch (level) {
            case 0: {
                items.get(sleepIndex).subData = timeStr + " " + getString(R.string.sleep_quality) + " " + getString(R.string.lack_sleep);
                break;
            }
            case 1: {
                items.get(sleepIndex).subData = timeStr + " " + getString(R.string.sleep_quality) + " " + getString(R.string.poor_sleep);
                break;
            }
            case 2: {
                items.get(sleepIndex).subData = timeStr + " " + getString(R.string.sleep_quality) + " " + getString(R.string.good_sleep);
                break;
            }
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void showRestRate(int rate) {
        // Writes the rest rate into the heart rate row's main text without a unit; the list shows
        // it the next time another path calls notifyDataSetChanged.
        items.get(heartRateIndex).data = getString(R.string.heart_rate) + " " + rate;
    }

    @Override
    public void showRate(int rate, int src) {
        // The raw rate replaces the heart rate row's subtitle as plain digits; src is not used.
        items.get(heartRateIndex).subData = rate + "";
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Built with this fragment; handleMessageOnMainThread reads daily rates from it, and onDestroy
     * releases it.
     */
    private RateHistoryPresenter heartRatePresenter = new RateHistoryPresenter(this);

    /**
     * Runs on the main thread. Tags 5 and 9 refresh the sleep and heart rate rows in the same way,
     * and other tags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessageOnMainThread(HandleEvent event) {
        switch (event.getTag()) {
            case 5:
            case 9: {
                // getSleepDay(0) may return null, and the sleep text then keeps its previous
                // value; otherwise the minutes are split as in loadItems.
                SleepDayDateBean bean = SleepDayPresenter.getInstance().getSleepDay(0);
                if (bean != null) {
                    int sleepTime = bean.getSleepTime();
                    items.get(sleepIndex).data = getString(R.string.sleep) + " " + sleepTime / 60 + getString(R.string.hour) + sleepTime % 60 + getString(R.string.minute);
                }
                List<RateOneDayBean> list = heartRatePresenter.getDailyRate(0);
                if (list.size() > 0) {
                    items.get(heartRateIndex).data = getString(R.string.heart_rate) + " " + list.get(0).getRate() + " BPM";
                    items.get(heartRateIndex).subData = DateUtil.format("yyyy/MM/dd", list.get(0).getCalendar()) + " " + DateUtil.formatTime("HH:mm", list.get(0).getTime());
                } else {
                    items.get(heartRateIndex).data = getString(R.string.heart_rate);
                }
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each presenter is released once and then set to null, so the null checks make any later
        // pass through here do nothing.
        if (sleepPresenter != null) {
            sleepPresenter.detach();
            sleepPresenter = null;
        }
        if (heartRatePresenter != null) {
            heartRatePresenter.destroy();
            heartRatePresenter = null;
        }
    }
}
