/*
 * Agreement screen that gates PIN setup. The set-password button follows the check box, enabled
 * and clickable only while it is checked, and a tap opens SetPinFragment in the content container.
 * SetPinFragment pops two back-stack entries after a successful save.
 */
package com.beltedex.cocoband.view.device;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.BindString;
import butterknife.ButterKnife;

import com.beltedex.common.base.BaseFragment;
import com.beltedex.watchassistant.R;

public class SmartUnlockAgreementFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    @Bind(R.id.appbar)
    AppBarLayout mAppbar;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.check_agree)
    CheckBox checkAgree;
    @Bind(R.id.btn_set_lock_password)
    Button btnSetLockPassword;

    @BindColor(R.color.firebrick)
    int appbarColor;
    @BindString(R.string.smart_unlock_agreement_toolbar_title)
    String toolbarTitle;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_smart_unlock_agreement, container, false);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void initViews() {
        mAppbar.setBackgroundColor(appbarColor);
        setupToolbar(mToolbar, toolbarTitle, baseActivity, true);
        // Only later changes reach onCheckedChanged, so before the first toggle the button keeps
        // whatever state the layout gives it.
        checkAgree.setOnCheckedChangeListener(this);
        btnSetLockPassword.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both enabled and clickable are set, so a disabled button neither looks active nor
        // delivers clicks to onClick.
        if (isChecked) {
            btnSetLockPassword.setEnabled(true);
            btnSetLockPassword.setClickable(true);
        } else {
            btnSetLockPassword.setEnabled(false);
            btnSetLockPassword.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        baseActivity.replaceFragment(new SetPinFragment(), R.id.content_fragment, true);
    }
}
