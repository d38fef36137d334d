/*
 * Builds a coordinator-layout screen from the fragment_head layout and places a code-created
 * RecyclerView inside a FrameLayout under the app bar. This class attaches no adapter or layout
 * manager to the list.
 */
package com.beltedex.cocoband.view.device;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.beltedex.common.base.BaseFragment;
import com.beltedex.watchassistant.R;

public class HeartRateTestFragment extends BaseFragment {
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        CoordinatorLayout view = (CoordinatorLayout) inflater.inflate(R.layout.fragment_head, container, false);
        CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        FrameLayout frameLayout = new FrameLayout(baseActivity);
        // The scrolling behavior sits on the wrapper frame, so the frame is the view placed below
        // the app bar.
        frameLayout.setLayoutParams(layoutParams);
        // The 20-pixel bottom margin leaves a gap below the list inside the wrapper.
        FrameLayout.LayoutParams listParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        recyclerView = new RecyclerView(baseActivity);
        listParams.bottomMargin = 20;
        frameLayout.addView(recyclerView,listParams);
        view.addView(frameLayout);
        ButterKnife.bind(this, view);
        return view;
    }
}
