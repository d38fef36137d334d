/*
 * Screen that turns smart unlock on or off and leads to setting the lock password. After the
 * layout is inflated and bound, setupViews restores the switch from the "smart_unlock" preference
 * and creates the presenter. Toggling the switch then checks device admin rights. Enabling either
 * reuses a stored password or shows a tutorial dialog that opens the agreement screen.
 * onCheckedChanged keeps the preference, the switch and the password button's clickability in
 * step.
 */
package com.beltedex.cocoband.view.device;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltedex.cocoband.biz.BandService;
import com.beltedex.cocoband.presenter.device.LockScreenPresenter;
import com.beltedex.common.base.BaseFragment;
import com.beltedex.common.util.PrefsUtil;
import com.beltedex.watchassistant.R;

public class SmartUnlockFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    @Bind(R.id.appbar) AppBarLayout mAppbar;
    @Bind(R.id.toolbar) Toolbar mToolbar;
    @Bind(R.id.text_toolbar_title) TextView mTextToolbarTitle;
    @Bind(R.id.switch_smart_unlock) SwitchCompat switchSmartUnlock;
    @Bind(R.id.btn_modify_lock_pwd) Button btnModifyLockPwd;
    @BindColor(R.color.blue_chill) int appbarColor;
    @BindString(R.string.ok) String ok;
    @BindString(R.string.cancel) String cancel;
    @BindString(R.string.smart_unlock) String smartUnlock;
    @BindString(R.string.smart_unlock_tutorial_title) String tutorialTitle;
    @BindString(R.string.smart_unlock_tutorial) String tutorialMessage;

    private LockScreenPresenter presenter;

    @Override public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void setupViews() {
        mAppbar.setBackgroundColor(appbarColor);
        setupToolbar(mToolbar, null, baseActivity, true);
        mTextToolbarTitle.setText(smartUnlock);

        // The preference defaults to false, so on first launch the switch is off and the button is
        // not clickable.
        boolean unlock = (Boolean) PrefsUtil.get("smart_unlock", false);
        switchSmartUnlock.setChecked(unlock);
        // The listener is registered after setChecked so restoring the saved state does not fire
        // onCheckedChanged before the presenter below exists.
        switchSmartUnlock.setOnCheckedChangeListener(this);
        // This runs after binding, and ButterKnife's setOnClickListener makes the button
        // clickable, so these calls decide whether the button reacts.
        if (unlock) {
            btnModifyLockPwd.setClickable(true);
        } else {
            btnModifyLockPwd.setClickable(false);
        }

        presenter = new LockScreenPresenter(BandService.getInstance());
    }

    @Override public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
        switchSmartUnlock.setChecked(isChecked);
        // Without active device admin the switch is forced off. If it was on, that change
        // re-enters this method with false, fails the same check and returns, so the preference is
        // left untouched.
        if (!presenter.ensureAdminActive(baseActivity)) {
            buttonView.setChecked(false);
            return;
        }

        if (isChecked) {
            // A true result means a saved password was found, so smart unlock is enabled at once.
            // Otherwise the preference is not written here and the user is sent toward the
            // agreement screen.
            boolean exist = presenter.restoreLockPassword();
            if (!exist) {
                new AlertDialog.Builder(baseActivity, R.style.DialogTheme)
                        .setTitle(tutorialTitle)
                        .setMessage(tutorialMessage)
                        .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                            @Override public void onClick(final DialogInterface dialog, final int which) {
                                baseActivity.replaceFragment(new SmartUnlockAgreementFragment(), R.id.content_fragment, true);
                            }
                        })
                        .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                            @Override public void onClick(final DialogInterface dialog, final int which) {
                                dialog.cancel();
                                // Unchecking re-enters onCheckedChanged with false, which clears
                                // the preference and password through the branch below.
                                buttonView.setChecked(false);
                            }
                        })
                        .create()
                        .show();
            }else {
                PrefsUtil.put("smart_unlock",true);
                btnModifyLockPwd.setClickable(true);
            }
        }else {
            // Disabling writes false, makes the button unclickable and asks the presenter to clear
            // the stored password.
            PrefsUtil.put("smart_unlock",false);
            buttonView.setChecked(false);
            btnModifyLockPwd.setClickable(false);
            presenter.clearPassword();
        }
    }

    @Override public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setDrawerLocked(false);
        View view = inflater.inflate(R.layout.fragment_smart_unlock, container, false);
        // Binding must come before setupViews, which reads the bound views and resource fields.
        ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    /**
     * Shows the same tutorial dialog as enabling does, but cancelling only closes it and leaves
     * the switch as it is.
     */
    @OnClick(R.id.btn_modify_lock_pwd)
    void showTutorialDialog() {
        new AlertDialog.Builder(baseActivity, R.style.DialogTheme)
                .setTitle(tutorialTitle)
                .setMessage(tutorialMessage)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override public void onClick(final DialogInterface dialog, final int which) {
                        baseActivity.replaceFragment(new SmartUnlockAgreementFragment(), R.id.content_fragment, true);
                    }
                })
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override public void onClick(final DialogInterface dialog, final int which) {
                        dialog.cancel();
                    }
                })
                .create()
                .show();
    }
}
