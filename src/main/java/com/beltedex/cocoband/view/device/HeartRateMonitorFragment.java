/*
 * Shows the heart-rate monitor settings list under a themed toolbar. The RecyclerView is created
 * in code, filled by HeartRateMonitorAdapter from the heart_rate_monitor string array, and given
 * this fragment as both switch and item-click listener. Clicking the highest-heart-rate or hour
 * row opens a number picker, and the chosen value is sent to the band, after which a fixed adapter
 * row is rebound. ButterKnife binds the views in onCreateView and unbinds them in onDestroyView.
 */
package com.beltedex.cocoband.view.device;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.ButterKnife;

import com.beltedex.App;
import com.beltedex.cocoband.iview.IItemClickListener;
import com.beltedex.cocoband.iview.ISwitchView;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.cocoband.widget.DividerItemDecoration;
import com.beltedex.cocoband.widget.NumberPickerDialog;
import com.beltedex.common.base.BaseFragment;
import com.beltedex.common.util.SpUtil;
import com.beltedex.watchassistant.R;

public class HeartRateMonitorFragment extends BaseFragment implements ISwitchView, IItemClickListener {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.appbar)
    AppBarLayout appbar;
    @Bind(R.id.fab)
    FloatingActionButton fab;
    @Bind(R.id.fragment_head)
    CoordinatorLayout fragmentHead;
    private RecyclerView recyclerView;
    private HeartRateMonitorAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        CoordinatorLayout view = (CoordinatorLayout) inflater.inflate(R.layout.fragment_head, container, false);
        CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // ScrollingViewBehavior places the list below the AppBarLayout and links its scrolling to
        // the app bar.
        layoutParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        recyclerView = new RecyclerView(baseActivity);
        view.addView(recyclerView, layoutParams);
        // Binding must run before setupViews, because setupViews uses toolbar and appbar.
        ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    private void setupViews() {
        setupToolbar(toolbar, getString(R.string.heart_rate_monitor), baseActivity, true);
        applyThemeColor(baseActivity, appbar);
        String[] items = getResources().getStringArray(R.array.heart_rate_monitor);
        adapter = new HeartRateMonitorAdapter(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(App.getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(baseActivity, 1, 20));
        recyclerView.setAdapter(adapter);
        // These must be set before the adapter creates any DevicesHolder, because they are only
        // handed over when a holder is created.
        adapter.setSwitchListener(this);
        adapter.setItemClickListener(this);
    }

    /**
     * Returns 101 labels, "100" through "200", where index i holds 100 + i. Picker position 20,
     * for example, maps to "120".
     */
    private String[] createHeartRateOptions() {
        String[] heartRate = new String[101];
        for (int i = 100; i <= 200; i++) {
            heartRate[i - 100] = i + "";
        }
        return heartRate;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The hour row shows text such as "6" plus the hour string, so it is matched with contains
        // rather than equals.
        String title = (String) ((TextView) view.findViewById(R.id.text_title)).getText();
        if (title.equals(highestHeartRate)) {
            NumberPickerDialog dialog = new NumberPickerDialog(baseActivity, R.style.DialogTheme, new NumberPickerDialog.OnValueSetListener() {
                @Override
                public void onValueSet(NumberPicker picker, int position) {
                    String[] heartRate = createHeartRateOptions();
                    // Rebuilds the same options the picker was given and converts the chosen
                    // position back to beats per minute, so position 20 sends 120.
                    BandManager.setHeartRateRemind(true, Integer.parseInt(heartRate[position].trim()));
                    adapter.notifyItemChanged(2);
                }
            }, getString(R.string.heart_rate), createHeartRateOptions());
            dialog.show();
        } else if (title.contains(hour)) {
            NumberPickerDialog dialog = new NumberPickerDialog(baseActivity, R.style.DialogTheme, new NumberPickerDialog.OnValueSetListener() {
                @Override
                public void onValueSet(NumberPicker picker, int position) {
                    // This array follows the same order as the picker labels below. Position 2,
                    // for example, stores and sends a span of 6 hours.
                    int[] timeSpan = {1, 2, 6, 12};
                    SpUtil.put("time_span", timeSpan[position]);
                    BandManager.getDeviceManager().startMeasure(true, timeSpan[position]);
                    adapter.notifyItemChanged(5);
                }
            }, getString(R.string.time_span), new String[]{1 + hour, 2 + hour, 6 + hour, 12 + hour});
            dialog.show();
        }
    }

    /**
     * Intentionally empty. The adapter's holders store and send switch changes themselves.
     */
    @Override
    public void onSwitchChanged(CompoundButton buttonView, int position, boolean isChecked, String title) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields after the view is torn down.
        ButterKnife.unbind(this);
    }

    @BindString(R.string.highest_heart_rate)
    String highestHeartRate;
    @BindString(R.string.hour)
    String hour;
}
