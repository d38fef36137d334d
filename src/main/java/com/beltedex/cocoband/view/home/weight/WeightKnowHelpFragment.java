/*
 * Inflates the weight-knowledge screen, wires its views through ButterKnife, shows the current
 * user's BMI rounded to one decimal, and rewrites the BMI range labels whenever the standard
 * selected in the radio group changes. The view lifecycle frames everything: fields are bound in
 * onCreateView before setupViews reads them, and unbound in onDestroyView. The fragment itself is
 * the radio group's listener, so onCheckedChanged only runs while views are bound.
 */
package com.beltedex.cocoband.view.home.weight;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVUser;
import com.beltedex.cocoband.bean.UserWrapper;
import com.beltedex.common.base.BaseFragment;
import com.beltedex.watchassistant.R;

/**
 * Shows the current BMI and the BMI ranges of the WHO and Asian standards.
 */
public class WeightKnowHelpFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.appbar)
    AppBarLayout mAppbar;
    @Bind(R.id.bmi)
    TextView bmi;
    @Bind(R.id.current_bmi)
    TextView currentBmi;
    @Bind(R.id.bmi_desc)
    TextView bmiDesc;
    @Bind(R.id.btn_who)
    RadioButton btnWho;
    @Bind(R.id.btn_asia)
    RadioButton btnAsia;
    @Bind(R.id.btn_group)
    RadioGroup btnGroup;
    /**
     * first through fourth receive the boundary numbers of the selected standard, and tabFirst
     * through tabSeventh the table's range labels, both in onCheckedChanged.
     */
    @Bind(R.id.first)
    TextView first;
    @Bind(R.id.second)
    TextView second;
    @Bind(R.id.third)
    TextView third;
    @Bind(R.id.fourth)
    TextView fourth;
    @Bind(R.id.image)
    ImageView image;
    @Bind(R.id.arrow)
    ImageView arrow;
    @Bind(R.id.text_first)
    TextView textFirst;
    @Bind(R.id.text_second)
    TextView textSecond;
    @Bind(R.id.text_third)
    TextView textThird;
    @Bind(R.id.text_fourth)
    TextView textFourth;
    @Bind(R.id.tab_first)
    TextView tabFirst;
    @Bind(R.id.tab_second)
    TextView tabSecond;
    @Bind(R.id.tab_third)
    TextView tabThird;
    @Bind(R.id.tab_fourth)
    TextView tabFourth;
    @Bind(R.id.tab_sixth)
    TextView tabSixth;
    @Bind(R.id.tab_fifth)
    TextView tabFifth;
    @Bind(R.id.tab_seventh)
    TextView tabSeventh;
    @Bind(R.id.table)
    TableLayout table;
    @Bind(R.id.bmi_value)
    TextView bmiValue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding has to happen before setupViews, which reads the bound fields; inflating with
        // attachToRoot false leaves attaching the view to the fragment framework.
        super.onCreateView(inflater, container, savedInstanceState);
        setDrawerLocked(false);
        View view = inflater.inflate(R.layout.fragment_weight_know, container, false);
        ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    private void setupViews() {
        setupToolbar(mToolbar, getString(R.string.weight), baseActivity, true);
        applyThemeColor(baseActivity, new View[]{mAppbar});
        btnGroup.setOnCheckedChangeListener(this);
        UserWrapper userWrapper = new UserWrapper(AVUser.getCurrentUser());
        float value = userWrapper.getBodyMI(userWrapper.getWeight());
        // Rounds to one decimal place: 22.46 becomes 224.6, rounds to 225, then 22.5; the float
        // cast keeps the division from being integer division, which would give 22.
        value = ((float) (Math.round(value * 10))) / 10;
        // Concatenating with an empty string prints the float as it is, so a whole value shows as,
        // say, "22.0".
        bmiValue.setText(value + "");
    }

    @Override
    public void onDestroyView() {
        // ButterKnife.unbind runs the binder's unbind, nulling every bound field so the fragment
        // keeps no reference to the destroyed views.
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    /**
     * Only the two standard buttons are handled; any other id leaves the labels as they are, and
     * until the selection first changes they keep the text from the layout.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.btn_who://who
                first.setText("18.5");
                second.setText("25");
                third.setText("29.9");
                fourth.setText("35.0");
                tabFirst.setText("<18.5");
                tabSecond.setText("18.5~24.9");
                tabThird.setText("≥25");
                tabFourth.setText("25.0~29.9");
                tabFifth.setText("30.0~34.9");
                tabSixth.setText("35.0~39.9");
                tabSeventh.setText("≥40.0");
                break;
            // The Asian set lowers the top of the normal range to 22.9 and the thresholds to 23
            // and 30; tabSeventh keeps the same "≥40.0" text as the WHO set.
            case R.id.btn_asia://asia
                first.setText("18.5");
                second.setText("23");
                third.setText("24.9");
                fourth.setText("30");
                tabFirst.setText("<18.5");
                tabSecond.setText("18.5~22.9");
                tabThird.setText("≥23");
                tabFourth.setText("23.0~24.9");
                tabFifth.setText("25.0~29.9");
                tabSixth.setText("≥30");
                tabSeventh.setText("≥40.0");
                break;
        }
    }
}
