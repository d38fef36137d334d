/*
 * Shows a list of quiet-time settings for the band. Tapping the start or end row opens a 24-hour
 * time picker. onCreateView adds a RecyclerView under the app bar and binds the views, then
 * setupViews fills the list from a string array. A tapped row is identified by its title text. The
 * picked hour and minute are saved through SpUtil, and the whole set of quiet-time flags and times
 * is then sent to the device.
 */
package com.beltedex.cocoband.view.device;

import android.app.TimePickerDialog;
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
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.ButterKnife;

import com.beltedex.App;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.cocoband.iview.IItemClickListener;
import com.beltedex.cocoband.iview.ISwitchView;
import com.beltedex.cocoband.widget.DividerItemDecoration;
import com.beltedex.common.base.BaseFragment;
import com.beltedex.common.util.SpUtil;
import com.beltedex.watchassistant.R;

public class NoDisturbingFragment extends BaseFragment implements ISwitchView, IItemClickListener {

    @Bind(R.id.fragment_head)
    CoordinatorLayout fragmentHead;
    @Bind(R.id.fab)
    FloatingActionButton fab;
    @Bind(R.id.appbar)
    AppBarLayout appbar;
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    /**
     * These strings also serve as keys. They must equal the text the adapter shows in text_title
     * for the start and end rows, or taps on those rows are ignored.
     */
    @BindString(R.string.start_time)
    String startTime;
    @BindString(R.string.end_time)
    String endTime;
    private RecyclerView recyclerView;


    private NoDisturbingAdapter adapter;

    /**
     * Must run after ButterKnife.bind and after recyclerView is created, because it uses toolbar,
     * appbar and recyclerView. The fragment is registered both as the row-click listener and as
     * the switch listener.
     */
    private void setupViews() {
        setupToolbar(toolbar, getString(R.string.no_disturbing), baseActivity,
                true);
        applyThemeColor(baseActivity, new View[]{appbar});
        String[] items = getResources().getStringArray(R.array.no_disturbing);
        adapter = new NoDisturbingAdapter(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(App.getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(baseActivity,
                1, 20));
        recyclerView.setAdapter(adapter);

        adapter.setClickListener(this);
        adapter.setCheckChangeListener(this);
    }



    /**
     * key selects which SpUtil pair is written: startTime writes the start hour and minute,
     * endTime writes the end pair. Any other key writes nothing but still resends the settings. h
     * and m seed the dialog, and the final true makes it a 24-hour picker.
     */
    private void showTimePicker(final String key, int h, int m) {
        new TimePickerDialog(baseActivity,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        if (key.equals(startTime)) {
                            SpUtil.put("no_disturbing_start_hour",
                                    hourOfDay);
                            SpUtil.put("no_disturbing_start_minute",
                                    minute);
                        } else if (key.equals(endTime)) {
                            SpUtil.put("no_disturbing_end_hour",
                                    hourOfDay);
                            SpUtil.put("no_disturbing_end_minute",
                                    minute);
                        }

                        // Every row is redrawn 100 ms after the pick, posted on the main handler.
                        BandManager.getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        },100);

                        // Reads every setting back from SpUtil, including the times just saved,
                        // and sends them in one call. The defaults are start 22:00 and end 08:00
                        // with all switches off. Example: picking 23:30 as the start time with no
                        // end stored sends start 23:30 and end 08:00.
                        BandManager
                                .getDeviceManager()
                                .setNoDisturbing(
                                        SpUtil.get("message_no_disturbing", false),
                                        SpUtil.get("vibration_no_disturbing", false),
                                        SpUtil.get("screen_no_disturbing", false),
                                        SpUtil.get("time_open", false),
                                        SpUtil.get("no_disturbing_start_hour", 22),
                                        SpUtil.get("no_disturbing_start_minute", 0),
                                        SpUtil.get("no_disturbing_end_hour", 8),
                                        SpUtil.get("no_disturbing_end_minute", 0));
                    }
                }, h, m, true).show();
    }

    /**
     * Matches on the row's title text, not its position, and ignores a title that equals neither
     * string. The picker opens at the stored time, or at 22:00 or 08:00 when nothing is stored.
     */
    @Override
    public void onItemClick(View view, int position) {
        TextView tv = (TextView) view.findViewById(R.id.text_title);
        CharSequence value = tv.getText();
        if (value.equals(startTime)) {
            int hour = SpUtil.get("no_disturbing_start_hour", 22);
            int minute = SpUtil.get("no_disturbing_start_minute", 0);
            showTimePicker(startTime, hour, minute);
        } else if (value.equals(endTime)) {
            int hour = SpUtil.get("no_disturbing_end_hour", 8);
            int minute = SpUtil.get("no_disturbing_end_minute", 0);
            showTimePicker(endTime, hour, minute);
        }
    }

    @Override
    public void onSwitchChanged(CompoundButton buttonView, int position,
                                boolean isChecked, String content) {

    }


    /**
     * ScrollingViewBehavior keeps the added RecyclerView laid out below the AppBarLayout inside
     * the CoordinatorLayout. ButterKnife.bind must come before setupViews, which reads the bound
     * fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        CoordinatorLayout rootView = (CoordinatorLayout) inflater.inflate(
                R.layout.fragment_head, container, false);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT);
        params.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        recyclerView = new RecyclerView(baseActivity);
        rootView.addView(recyclerView, params);
        ButterKnife.bind(this, rootView);
        setupViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields once the view is gone. adapter and recyclerView keep their
        // values until the next onCreateView replaces them.
        ButterKnife.unbind(this);
    }


}
