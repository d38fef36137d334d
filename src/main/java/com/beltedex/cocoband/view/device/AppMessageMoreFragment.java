/*
 * Lets the user pick which installed non-system apps are kept in the app_message_notification
 * preference. loadInstalledApps lists the installed packages, drops those flagged as system apps,
 * and pre-selects those whose package names appear in the stored JSON list. Each row click toggles
 * the adapter's selection and immediately rewrites the preference from the selected positions, and
 * destroying the view writes it once more. A selected position is turned back into a package
 * through installedApps, so that list and the adapter's positions must keep the same order.
 */
package com.beltedex.cocoband.view.device;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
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
import com.beltedex.cocoband.iview.IItemClickListener;
import com.beltedex.cocoband.widget.DividerItemDecoration;
import com.beltedex.cocoband.widget.SelectableAdapter;
import com.beltedex.common.util.PrefsUtil;
import com.beltedex.common.base.BaseFragment;
import com.beltedex.watchassistant.R;

import java.util.ArrayList;
import java.util.List;

public class AppMessageMoreFragment extends BaseFragment implements IItemClickListener {

    private SelectableAppAdapter adapter;
    private PackageManager packageManager;
    /**
     * Non-system packages in the order the PackageManager returned them. A row's adapter position
     * is its index here, which saveSelectedApps relies on.
     */
    private ArrayList<PackageInfo> installedApps;
    /**
     * Package names read from preferences when the list loads; they are used only to pre-select
     * rows.
     */
    private List<String> configuredPackages;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.appbar)
    AppBarLayout mAppBar;
    @Bind(R.id.recycler_apps)
    RecyclerView recyclerApps;
    @Bind(R.id.fab)
    FloatingActionButton mFab;
    @BindString(R.string.add_app)
    String toolbarTitle;

    public static AppMessageMoreFragment newInstance() {
        AppMessageMoreFragment fragment = new AppMessageMoreFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupViews() {
        setupToolbar(mToolbar, toolbarTitle, baseActivity, true);
        applyThemeColor(baseActivity, new View[]{mAppBar});
        // This screen saves on every click, so the shared layout's floating button is hidden.
        mFab.setVisibility(View.GONE);
    }

    private void loadInstalledApps() {
        packageManager = baseActivity.getPackageManager();
        installedApps = new ArrayList<>();
        // Flag 0 asks for basic package data only. applicationInfo is still filled in, and
        // isSystemPackage and the label and icon lookups all read it.
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        configuredPackages = loadConfiguredPackages();
        // The adapter is created on the still-empty list and holds the same reference, so packages
        // appended below show up in it, and selections can be toggled before the adapter is
        // attached.
        adapter = new SelectableAppAdapter(installedApps, this);

        for(PackageInfo pi : packages) {

            if(!isSystemPackage(pi)) {
                installedApps.add(pi);
                if(configuredPackages.contains(pi.packageName)) {
                    // indexOf finds the entry just appended, so pos equals installedApps.size() -
                    // 1; for example, the third non-system package kept gets position 2.
                    int pos = installedApps.indexOf(pi);
                    adapter.toggleSelection(pos);
                }
            }
        }

        recyclerApps.setLayoutManager(new LinearLayoutManager(baseActivity));
        recyclerApps.addItemDecoration(new DividerItemDecoration(baseActivity, 1));
        recyclerApps.setAdapter(adapter);
    }

    /**
     * Tests the FLAG_SYSTEM bit of the app's flags; a package with that bit set is kept out of the
     * list.
     */
    private boolean isSystemPackage(PackageInfo pkgInfo) {
        return ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }


    /**
     * Returns the stored package names in stored order. A missing value or the noCache value gives
     * an empty list, so nothing is pre-selected.
     */
    private List<String> loadConfiguredPackages() {
        String cache = (String) PrefsUtil.get("app_message_notification", "noCache");
        List<String> packageNames = new ArrayList<>();
        Gson gson = new Gson();
        if (cache != null && !cache.equals("noCache")) {

            JsonArray array = new JsonParser().parse(cache).getAsJsonArray();
            for (JsonElement element : array) {
                PackageInfoBean info = gson.fromJson(element, PackageInfoBean.class);
                packageNames.add(info.getPackageName());
            }

        }

        return packageNames;
    }

    /**
     * Rewrites the whole preference from the current selection instead of editing it, so apps no
     * longer selected drop out. Each selected position maps through installedApps to a bean built
     * from the app's label and package name, the same fields the other screens read back;
     * selecting positions 0 and 4 stores a two-element JSON array.
     */
    private void saveSelectedApps() {

        List<PackageInfoBean> selectedApps = new ArrayList<>();
        Gson gson = new Gson();

        List<Integer> selectedIndexes = adapter.getSelectedItems();

        if(selectedIndexes.size() > 0) {
            for (Integer i : selectedIndexes) {
                PackageInfo info = installedApps.get(i);
                selectedApps.add(new PackageInfoBean(packageManager.getApplicationLabel(info.applicationInfo).toString(), info.packageName));
            }
            String jsonValue = gson.toJson(selectedApps);
            PrefsUtil.put("app_message_notification", jsonValue);
        }else{
            // An empty selection is stored as the noCache value, which the readers in these
            // fragments treat as no apps, rather than as an empty JSON array.
            PrefsUtil.put("app_message_notification", "noCache");
        }

    }

    @Override
    public void onItemClick(View view, int position) {
        adapter.toggleSelection(position);
        // Saved at once: going back rebuilds the list screen before this view is destroyed.
        saveSelectedApps();
    }

    /**
     * Each row view forwards its clicks to the listener with the holder's current adapter
     * position, so the fragment toggles the right entry even after rows are recycled.
     */
    class SelectableAppHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public ImageView icon;
        public TextView name;
        public CheckBox checkBox;
        public IItemClickListener listener;

        public SelectableAppHolder(View itemView, IItemClickListener listener) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.app_icon);
            name = (TextView) itemView.findViewById(R.id.app_name);
            checkBox = (CheckBox) itemView.findViewById(R.id.app_checkbox);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            listener.onItemClick(view, getAdapterPosition());
        }
    }

    /**
     * Extends SelectableAdapter, which supplies the toggleSelection, isSelected and
     * getSelectedItems calls used here and by the fragment; its rows are the PackageInfo entries
     * in installedApps.
     */
    class SelectableAppAdapter extends SelectableAdapter {

        private List<PackageInfo> apps;
        private IItemClickListener listener;

        public SelectableAppAdapter(List<PackageInfo> appList, IItemClickListener listener) {
            apps = appList;
            this.listener = listener;
        }

        public SelectableAppHolder createHolder(ViewGroup parent, int viewType) {
            return new SelectableAppHolder(
                    LayoutInflater.from(baseActivity).inflate(R.layout.more_app_item,
                    parent,
                    false), listener
            );
        }

        public void bindHolder(SelectableAppHolder holder, int position) {
            PackageInfo packageInfo = apps.get(position);
            // The icon and label are looked up at bind time from applicationInfo, so the
            // PackageManager is queried again each time a row scrolls into view.
            Drawable icon = packageManager.getApplicationIcon(packageInfo.applicationInfo);
            holder.icon.setImageDrawable(icon);

            CharSequence label = packageManager.getApplicationLabel(packageInfo.applicationInfo);
            holder.name.setText(label);
            // The checkbox only mirrors the adapter's selection and is set on every bind, so
            // recycled rows do not keep an old tick.
            holder.checkBox.setChecked(isSelected(position));
        }

        @Override
        public SelectableAppHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return createHolder(viewGroup, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder
                                             viewHolder, int position) {
            bindHolder((SelectableAppHolder) viewHolder, position);
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setDrawerLocked(false);
        View view = inflater.inflate(R.layout.fragment_band_app_message, container, false);
        ButterKnife.bind(this, view);
        setupViews();
        // Needs recyclerApps to be bound first.
        loadInstalledApps();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Saves again after unbinding. This uses only adapter, installedApps and packageManager,
        // and unbind clears none of them.
        saveSelectedApps();
    }


}
