/*
 * Shows an introductory screen whose next button swaps in SearchBandFragment. The view is inflated
 * and bound with ButterKnife. The button's click arrives through the bound replaceFragment method.
 */
package com.beltedex.cocoband.view.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltedex.common.base.BaseFragment;
import com.beltedex.watchassistant.R;

public class RecognizeBandFragment extends BaseFragment{
    @Bind(R.id.btn_next)
    Button mBtnNext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_recognize_band, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @OnClick(R.id.btn_next)
    void replaceFragment(){
        // Swaps into R.id.content_fragment, the same container SearchBandFragment uses when it
        // opens its help screen.
        baseActivity.replaceFragment(new SearchBandFragment(), R.id.content_fragment, true);
    }

}
