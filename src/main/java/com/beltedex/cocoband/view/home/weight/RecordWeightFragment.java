/*
 * Shows one weight field labelled kg or lb according to the unit setting. On save, it parses the
 * text, converts pounds to kilograms and stores the result through WeightPresenter with the
 * current time as its timestamp, then pops back.
 */
package com.beltedex.cocoband.view.home.weight;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.beltedex.cocoband.presenter.health.WeightPresenter;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.common.base.BaseFragment;
import com.beltedex.watchassistant.R;

/**
 * Records today's weight. The value is entered in the unit of the settings and stored in kg, the
 * way the weight target is; then the screen goes back.
 */
public class RecordWeightFragment extends BaseFragment implements View.OnClickListener {

    private EditText weightEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setDrawerLocked(false);
        View view = inflater.inflate(R.layout.fragment_record_weight_entry, container, false);
        setupToolbar((Toolbar) view.findViewById(R.id.toolbar), getString(R.string.weight), baseActivity, true);
        applyThemeColor(baseActivity, new View[]{view.findViewById(R.id.appbar)});
        weightEdit = (EditText) view.findViewById(R.id.record_weight_value);
        ((TextView) view.findViewById(R.id.record_weight_unit)).setText(
                BandManager.isMetricUnit() ? getString(R.string.kg) : getString(R.string.lb));
        view.findViewById(R.id.record_weight_save).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Trimmed text that is empty or not a number makes the tap do nothing, and the screen
        // stays open.
        String text = weightEdit.getText().toString().trim();
        float weight;
        try {
            weight = Float.valueOf(text);
        } catch (NumberFormatException e) {
            return;
        }
        if (!BandManager.isMetricUnit()) {
            // Pounds become kilograms by dividing by 2.2, for example 154 lb is stored as 70 kg.
            weight = weight / 2.2f;
        }
        WeightPresenter.getInstance().saveWeight(System.currentTimeMillis(), weight);
        // Returns to the previous screen only once the weight has been handed to the presenter.
        baseActivity.getFragmentManager().popBackStack();
    }
}
