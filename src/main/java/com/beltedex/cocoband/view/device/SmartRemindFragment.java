/*
 * Shows a list of band reminder entries. initViews turns each title in
 * R.array.band_remind_item_title into a RemindItem, in array order, and hands the list to a
 * RemindAdapter on a vertical RecyclerView.
 */
package com.beltedex.cocoband.view.device;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltedex.cocoband.bean.RemindItem;
import com.beltedex.cocoband.widget.RemindAdapter;
import com.beltedex.common.base.BaseFragment;
import com.beltedex.watchassistant.R;

import java.util.ArrayList;
import java.util.List;

public class SmartRemindFragment extends BaseFragment {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.appbar)
    AppBarLayout mAppbar;
    @Bind(R.id.recycler_band_remind)
    RecyclerView mRecyclerRemind;
    private RemindAdapter remindAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before initViews because it uses every bound field.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_band_smart_remind, container, false);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    private void initViews() {
        setupToolbar(toolbar, getString(R.string.smart_remind), baseActivity, true);
        // The app bar's color comes from applyThemeColor, not from a fixed color resource as on
        // the other device screens.
        applyThemeColor(baseActivity, new View[]{mAppbar});
        String[] titles = getResources().getStringArray(R.array.band_remind_item_title);
        List<RemindItem> data = new ArrayList<>();
        // Only the title is set on each item. An empty array gives an empty list and so an empty
        // RecyclerView.
        for (String title : titles) {
            RemindItem item = new RemindItem();
            item.setTitle(title);
            data.add(item);
        }
        remindAdapter = new RemindAdapter(data);
        LinearLayoutManager manager = new LinearLayoutManager(baseActivity);
        mRecyclerRemind.setLayoutManager(manager);
        mRecyclerRemind.setAdapter(remindAdapter);
    }
}
