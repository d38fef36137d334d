/*
 * Screen for choosing a new unlock PIN. Text watchers copy the new PIN, the confirmation and, when
 * a PIN is already stored, the old PIN into string fields as the user types. setPin, run by the
 * confirm button, checks those strings in a fixed order and shows the message for the first check
 * that fails. On success the PIN goes to LockScreenPresenter, the smart_unlock preference is set
 * to true, and two back-stack entries are popped.
 */
package com.beltedex.cocoband.view.device;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltedex.cocoband.biz.BandService;
import com.beltedex.cocoband.presenter.device.LockScreenPresenter;
import com.beltedex.common.base.BaseFragment;
import com.beltedex.common.util.PrefsUtil;
import com.beltedex.common.util.ToastUtil;
import com.beltedex.watchassistant.R;

public class SetPinFragment extends BaseFragment {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.appbar)
    AppBarLayout appbar;
    @Bind(R.id.edit_input_new_pin)
    EditText editInputNewPin;
    @Bind(R.id.edit_comfirm_new_pin)
    EditText editConfirmNewPin;
    @Bind(R.id.btn_confirm)
    Button btnConfirm;
    @Bind(R.id.edit_input_old_pin)
    EditText editInputOldPin;
    
    @BindColor(R.color.firebrick)
    int appbarColor;
    @BindString(R.string.set_pin)
    String toolbarTitle;
    @BindString(R.string.pin_empty)
    String pinEmpty;
    @BindString(R.string.pin_not_equal)
    String pinNotEqual;
    @BindString(R.string.confirm_pin_empty)
    String confirmPinEmpty;
    @BindString(R.string.four_pin_at_least)
    String pinLessthanFour;
    @BindString(R.string.confirm_old_pin_error)
    String oldPinError;
    /**
     * Each input string stays null until its field is edited, and setPin treats null the same as
     * empty. savedPassword holds the presenter's stored PIN or the marker "no_old_password", which
     * this class treats like null.
     */
    String newPin, confirmPin, savedPassword, oldPinInput;
    private LockScreenPresenter pinManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_set_pin, container, false);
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
        appbar.setBackgroundColor(appbarColor);
        setupToolbar(toolbar, toolbarTitle, baseActivity, true);
        editInputNewPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                newPin = s.toString();
            }
        });
        editConfirmNewPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                confirmPin = s.toString();
            }
        });
        pinManager = new LockScreenPresenter(BandService.getInstance());
        savedPassword = pinManager.getSavedPassword();
        // The old PIN is asked for only when a real PIN is stored. Otherwise oldPinInput stays
        // null, and the same condition skips the last check in setPin.
        if (savedPassword != null && !savedPassword.equals("no_old_password")) {
            editInputOldPin.setVisibility(View.VISIBLE);
            editInputOldPin.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    oldPinInput = s.toString();
                }
            });
        }
    }

    @OnClick(R.id.btn_confirm)
    void setPin() {
        // Checks run in this order and stop at the first failure. For example, a new PIN of "123"
        // fails the length check, "1234" confirmed as "1243" fails the match, and with a PIN
        // stored, an untouched old field fails because oldPinInput is null.
        if (newPin == null || newPin.length() == 0) {
            ToastUtil.showToast(pinEmpty);
        } else if (newPin.length() < 4) {
            ToastUtil.showToast(pinLessthanFour);
        } else if (confirmPin == null || confirmPin.length() == 0) {
            ToastUtil.showToast(confirmPinEmpty);
        } else if (!newPin.equals(confirmPin)) {
            ToastUtil.showToast(pinNotEqual);
        } else if (savedPassword != null && !savedPassword.equals("no_old_password") && !savedPassword.equals(oldPinInput)) {
            ToastUtil.showToast(oldPinError);
        } else {
            // The stored PIN and the smart_unlock flag are both written before the screen is left.
            pinManager.savePassword(newPin);
            pinManager.resetPassword(newPin);
            PrefsUtil.put("smart_unlock", true);
            // Two pops are requested so that the screen this one was opened from, such as the
            // smart-unlock agreement, is left as well.
            baseActivity.getFragmentManager().popBackStack();
            baseActivity.getFragmentManager().popBackStack();
        }
    }
}
