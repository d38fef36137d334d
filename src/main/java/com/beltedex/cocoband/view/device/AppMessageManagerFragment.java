/*
 * Shows, read-only, the apps saved under the app_message_notification preference with their icons
 * and names, plus a floating button that opens AppMessageMoreFragment to change that selection.
 * onCreateView binds the views and sets up the toolbar and button. loadApps then parses the stored
 * JSON array into PackageInfoBean items and hands them to a RecyclerView adapter. The adapter
 * loads icons through the PackageManager that loadApps stores, so rows can only be bound after
 * loadApps has run.
 */
package com.beltedex.cocoband.view.device;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.beltedex.cocoband.bean.PackageInfoBean;
import com.beltedex.cocoband.widget.DividerItemDecoration;
import com.beltedex.common.util.PrefsUtil;
import com.beltedex.common.base.BaseFragment;
import com.beltedex.watchassistant.R;

import java.util.ArrayList;
import java.util.List;

public class AppMessageManagerFragment extends BaseFragment implements View.OnClickListener {

    private AppListAdapter adapter;
    /**
     * Set in loadApps and read by the adapter for icon lookups; it is null until loadApps runs.
     */
    private PackageManager packageManager;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.appbar)
    AppBarLayout mAppBar;
    @Bind(R.id.recycler_apps)
    RecyclerView recyclerApps;
    @Bind(R.id.fab)
    FloatingActionButton mFab;
    @BindString(R.string.band_app_notification_manager)
    String toolbarTitle;

    public static AppMessageManagerFragment newInstance() {
        AppMessageManagerFragment fragment = new AppMessageManagerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Needs the bound views, so it runs after ButterKnife.bind.
     */
    private void setupViews() {
        setupToolbar(mToolbar, toolbarTitle, baseActivity, true);
        applyThemeColor(baseActivity, new View[]{mAppBar});
        mFab.setOnClickListener(this);
    }

    /**
     * Builds a fresh list on every call. With no saved value, or with the noCache value, the list
     * is empty and the screen shows no rows. Each JSON element becomes one PackageInfoBean in
     * stored order, so two saved apps give two rows in the order they were saved.
     */
    private void loadApps() {

        List<PackageInfoBean> list = new ArrayList<>();
        packageManager = baseActivity.getPackageManager();

        String cache = (String) PrefsUtil.get("app_message_notification", "noCache");
        if (cache != null && !cache.equals("noCache")) {

            Gson gson = new Gson();
            JsonArray array = new JsonParser().parse(cache).getAsJsonArray();
            for (JsonElement element : array) {
                PackageInfoBean info = gson.fromJson(element, PackageInfoBean.class);
                list.add(info);
            }
        }

        // The adapter keeps this list reference and does not reload it by itself.
        adapter = new AppListAdapter(list);
        recyclerApps.setLayoutManager(new LinearLayoutManager(baseActivity));
        // Runs once per view creation, and each onCreateView inflates a new RecyclerView, so
        // dividers do not pile up.
        recyclerApps.addItemDecoration(new DividerItemDecoration(baseActivity, 1));
        recyclerApps.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Opens the selection screen. Changes saved there reach this list only when loadApps runs
        // again, which happens when this view is created again.
        if (view == mFab) {
            baseActivity.replaceFragment(AppMessageMoreFragment.newInstance(), R.id.content_fragment, true);
        }
    }

    /**
     * Holds the icon, name and checkbox views of one more_app_item row; the lookups run once per
     * holder, not on every bind.
     */
    class AppItemHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;
        public CheckBox checkBox;

        public AppItemHolder(View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.app_icon);
            name = (TextView) itemView.findViewById(R.id.app_name);
            checkBox = (CheckBox) itemView.findViewById(R.id.app_checkbox);
        }
    }

    /**
     * A raw RecyclerView.Adapter whose create and bind callbacks forward to typed helpers; each
     * row shows the PackageInfoBean at the same index.
     */
    class AppListAdapter extends RecyclerView.Adapter {

        private List<PackageInfoBean> apps;

        public AppListAdapter(List<PackageInfoBean> appList) {
            apps = appList;
        }

        public AppItemHolder createHolder(ViewGroup parent, int viewType) {
            return new AppItemHolder(
                    LayoutInflater.from(baseActivity).inflate(R.layout.more_app_item,
                            parent,
                            false)
            );
        }

        public void bindHolder(AppItemHolder holder, int position) {
            PackageInfoBean packageInfo = apps.get(position);
            Drawable icon = null;
            try {
                // The saved package may no longer be installed. In that case the lookup throws,
                // the trace is printed, and the row keeps whatever image the recycled holder or
                // the layout already had.
                icon = packageManager.getApplicationIcon(packageInfo.getPackageName());
            }catch(PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if(icon != null) {
                holder.icon.setImageDrawable(icon);
            }

            String label = packageInfo.getAppName();
            holder.name.setText(label);
            // The shared row layout has a checkbox for the selection screen; it is hidden here
            // because this list only displays the saved apps.
            holder.checkBox.setVisibility(View.GONE);
        }

        @Override
        public AppItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return createHolder(viewGroup, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder
                                             viewHolder, int position) {
            bindHolder((AppItemHolder) viewHolder, position);
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setDrawerLocked(true);
        View view = inflater.inflate(R.layout.fragment_band_app_message, container, false);
        ButterKnife.bind(this, view);
        setupViews();
        // loadApps uses recyclerApps, so it must come after ButterKnife.bind.
        loadApps();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Only redraws the list built in loadApps and does not reread preferences.
     */
    @Override
    public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }


}
