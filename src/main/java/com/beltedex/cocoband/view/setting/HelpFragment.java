/*
 * Shows the help_titles string array in a RecyclerView through HelpAdapter. When a row is tapped,
 * it maps the row's position to a help page and passes that page to replaceFragment for the
 * content container. The array's order must match the switch in onItemClick, so a new page needs
 * both a title in the array and a case in the switch.
 */
package com.beltedex.cocoband.view.setting;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beltedex.cocoband.view.setting.help.AboutSleepFragment;
import com.beltedex.cocoband.view.setting.help.AboutSmartLostWaringFragment;
import com.beltedex.cocoband.view.setting.help.BondHelpFragment;
import com.beltedex.cocoband.view.setting.help.BondTroubleFragment;
import com.beltedex.cocoband.view.setting.help.ChargingHelpFragment;
import com.beltedex.cocoband.view.setting.help.HeartRateHelpFragment;
import com.beltedex.cocoband.view.setting.help.HowToMeasureFragment;
import com.beltedex.cocoband.view.setting.help.NewToIMCOBandFragment;
import com.beltedex.cocoband.widget.HelpAdapter;
import com.beltedex.common.base.BaseFragment;
import com.beltedex.watchassistant.R;

/**
 * Lists the help pages (R.array.help_titles, one title per page in the order of openPage) and
 * opens the tapped one.
 */
public class HelpFragment extends BaseFragment implements HelpAdapter.OnItemClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_help, container, false);
        setupToolbar((Toolbar) view.findViewById(R.id.toolbar), getString(R.string.fragment_help_title), baseActivity, true);
        applyThemeColor(baseActivity, view.findViewById(R.id.appbar));
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_help);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
        HelpAdapter adapter = new HelpAdapter(getResources().getStringArray(R.array.help_titles));
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onItemClick(int position) {
        Fragment page;
        switch (position) {
            case 0:
                page = new NewToIMCOBandFragment();
                break;
            case 1:
                page = new BondHelpFragment();
                break;
            case 2:
                page = new BondTroubleFragment();
                break;
            case 3:
                page = new ChargingHelpFragment();
                break;
            case 4:
                page = new HowToMeasureFragment();
                break;
            case 5:
                page = new HeartRateHelpFragment();
                break;
            case 6:
                page = AboutSleepFragment.newInstance();
                break;
            // Covers position 7 and anything beyond it, so a ninth title would also open the
            // lost-warning page.
            default:
                page = AboutSmartLostWaringFragment.newInstance();
                break;
        }
        baseActivity.replaceFragment(page, R.id.content_fragment, true);
    }
}
