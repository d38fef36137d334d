/*
 * Runs the sign-up screen. Text watchers re-check the email, username and password on every edit,
 * keeping the typed values and validity flags in fields. The next button reads those fields and
 * either shows a dialog for the first failing rule or starts a background sign-up. On success the
 * callback records the user locally, stores the credentials and device type in preferences, moves
 * to the user-info screen and saves default profile values to the account. A keyboard listener
 * collapses the title, agreement and sign-in texts while the keyboard is up, using heights saved
 * when the views were set up.
 */
package com.beltedex.signin;

import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SignUpCallback;
import com.beltedex.cocoband.bean.UserWrapper;
import com.beltedex.cocoband.presenter.device.DeviceNames;
import com.beltedex.common.biz.UserManager;
import com.beltedex.common.base.BaseFragment;
import com.beltedex.common.keyboard.OnSoftKeyboardListener;
import com.beltedex.common.keyboard.SoftKeyboardWatcher;
import com.beltedex.common.util.SpUtil;
import com.beltedex.common.util.ToastUtil;
import com.beltedex.watchassistant.R;
import com.beltedex.watchassistant.User;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class SignUpFragment extends BaseFragment {
    private EditText emailEdit, usernameEdit, passwordEdit;
    private RelativeLayout mainLayout;
    private Button nextButton;
    /**
     * Validity flags start false and change only in the text watchers, so a field the user never
     * typed in counts as invalid.
     */
    private boolean usernameValid;
    private boolean passwordLengthValid;
    private boolean passwordFormatValid;
    private boolean emailValid;
    /**
     * Last values the watchers saw: the username is trimmed, while the email and password are kept
     * exactly as typed.
     */
    private String email, username, password;
    private MaterialProgressBar progressBar;

    /**
     * Heights taken from the layout params when the views were set up, put back once the keyboard
     * hides.
     */
    private int agreementHeight, titleHeight, haveAccountHeight;
    private TextView titleText;
    private TextView agreementText;
    private TextView haveAccountText;
    private boolean viewCreated;

    @BindString(R.string.join_imco)
    String joinImco;

    /**
     * Read once when the fragment is created; the same name goes into preferences and into the
     * account's device types.
     */
    private String deviceType = DeviceNames.getCurrentDeviceName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_signup, container, false);
        // Binding has to come before initViews, which passes joinImco to the toolbar; in the other
        // order the title would still be null.
        ButterKnife.bind(this, view);
        initViews(view);
        viewCreated = true;
        return view;
    }

    /**
     * Called only after a successful sign-up. It wraps the current AVUser and saves these in the
     * background: the device name, the current time as the sport start, an OS string such as
     * "Android 10", the manufacturer and model, a weight of 50.0 and a height of 165.
     */
    private void initUserDefaults(){
        AVUser user = AVUser.getCurrentUser();
        UserWrapper userWrapper = new UserWrapper(user);
        userWrapper.setDeviceTypes(new String[]{deviceType});
        long timeStamp = System.currentTimeMillis();
        userWrapper.setBeginSportTimestamp(timeStamp);
        StringBuilder deviceTypeBuilder = new StringBuilder();
        deviceTypeBuilder.append("Android").append(" ").append(Build.VERSION.RELEASE);
        userWrapper.setUserDeviceType(deviceTypeBuilder.toString());
        StringBuilder deviceName = new StringBuilder();
        deviceName.append(Build.MANUFACTURER).append(" ").append(Build.MODEL);
        userWrapper.setUserDeviceSystemVersion(deviceName.toString());
        userWrapper.setWeight(50.0F);
        userWrapper.setHeight(165);
        userWrapper.saveInBackground();
    }

    private void initViews(View view) {
        setupToolbar(view, joinImco, baseActivity, false);
        titleText = (TextView) view.findViewById(R.id.txt_title);
        agreementText = (TextView) view.findViewById(R.id.txt_agreement);
        haveAccountText = (TextView) view.findViewById(R.id.tv_have_account);
        // Saved before any keyboard event shrinks these views to 1, so the original values can be
        // restored.
        agreementHeight = agreementText.getLayoutParams().height;
        haveAccountHeight = haveAccountText.getLayoutParams().height;
        titleHeight = titleText.getLayoutParams().height;
        nextButton = (Button) view.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rules are checked in this order and only the first failure is shown; with an
                // empty form every flag is false, so the username dialog appears.
                if (!usernameValid) {
                    ToastUtil.showDialog(baseActivity, getString(R.string.user_name_empty), getString(R.string.user_name_empty_tips));
                } else if (!emailValid) {
                    ToastUtil.showDialog(baseActivity, getString(R.string.email_format_error), getString(R.string.email_format_error_tips));
                } else if (!passwordLengthValid) {
                    ToastUtil.showDialog(baseActivity, getString(R.string.password_format_error), getString(R.string.password_format_error_tips));
                } else if (!passwordFormatValid) {
                    ToastUtil.showDialog(baseActivity, getString(R.string.password_wrong_format), getString(R.string.password_wrong_format_tips));
                } else {
                    // Inflating a ViewStub replaces it in the layout, so the stub is inflated only
                    // on the first valid submit and the bar field is reused afterwards.
                    if (progressBar == null) {
                        ViewStub stubProgress = (ViewStub) view.findViewById(R.id.progress_sign_up);
                        progressBar = (MaterialProgressBar) stubProgress.inflate();
                    }
                    progressBar.setVisibility(View.VISIBLE);
                    signUp(username, password, email);
                }
            }
        });
        haveAccountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseActivity.replaceFragment(new SignInFragment(), R.id.content_fragment, false);
            }
        });
        emailEdit = (EditText) view.findViewById(R.id.edit_email);
        usernameEdit = (EditText) view.findViewById(R.id.edit_username);
        passwordEdit = (EditText) view.findViewById(R.id.edit_password);
        String emailReg = "^[a-zA-Z0-9]+([._\\\\-]*[a-zA-Z0-9])*@([a-zA-Z0-9]+[-a-zA-Z0-9]*[a-zA-Z0-9]+.){1,63}[a-zA-Z0-9]+$";
        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                email = s.toString();
                // The email is valid only when it is non-empty and the whole text matches
                // emailReg, and this is re-evaluated on every edit.
                emailValid = email.length() > 0 && email.matches(emailReg);
            }
        });
        usernameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                username = s.toString().trim();
                // Whitespace-only input trims to empty and stays invalid; for example, "  " gives
                // false.
                usernameValid = username.length() != 0 && !username.isEmpty();
            }
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                password = s.toString();
                // Length is checked over any characters, but format allows only ASCII letters and
                // digits. So "abc12!" passes length, fails format and gets the wrong-format
                // dialog, while "abc" fails length first.
                passwordLengthValid = password.matches(".{6,15}");
                passwordFormatValid = password.matches("[0-9A-Za-z]{6,15}");
            }
        });

        mainLayout = (RelativeLayout) view.findViewById(R.id.sign_up_main);
        SoftKeyboardWatcher softKeyboardWatcher = new SoftKeyboardWatcher();
        // Collapse the title, agreement and sign-in link while the soft keyboard is shown
        softKeyboardWatcher.attachKeyboardListener(baseActivity, new OnSoftKeyboardListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean showing) {
                if (showing) {
                    // A height of 1 squeezes the texts nearly out of sight but keeps them in the
                    // layout. Because the values are written straight into the params, the
                    // requestLayout call below is what makes them take effect.
                    titleText.getLayoutParams().height = 1;
                    agreementText.getLayoutParams().height = 1;
                    haveAccountText.getLayoutParams().height = 1;
                } else {
                    titleText.getLayoutParams().height = titleHeight;
                    agreementText.getLayoutParams().height = agreementHeight;
                    haveAccountText.getLayoutParams().height = haveAccountHeight;
                }
                mainLayout.requestLayout();
            }
        });
        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the web page screen with two page addresses and a title string under fixed
                // keys.
                Bundle args = new Bundle();
                args.putString("china_web", "http://www.vendor.example/article.php?id=75");
                args.putString("world_web", "http://www.vendor.example/article.php?id=76");
                args.putString("web_name", getString(R.string.band_agreement_privacy));
                baseActivity.replaceFragment(new WebViewFragment(), R.id.content_fragment, true, args);
            }
        });
    }

    /**
     * Starts the background sign-up; the callback is the only place the bar is hidden again, on
     * both failure and success.
     */
    private void signUp(final String username, final String password, String email) {
        progressBar.setVisibility(View.VISIBLE);
        AVUser user = new AVUser();
        user.setUsername(username);
        user.setPassword(password);
        user.setEmail(email);
        user.signUpInBackground(new SignUpCallback() {
            @Override
            public void done(AVException e) {
                progressBar.setVisibility(View.GONE);
                if (e != null) {
                    // The user has left the screen: there is nothing to show the error on
                    if (!isAdded()) return;
                    // A taken username and a taken email each get their own dialog; every other
                    // code falls through to the generic error.
                    switch (e.getCode()) {
                        case AVException.USERNAME_TAKEN:
                            ToastUtil.showDialog(baseActivity, getString(R.string.title_username_exists), getString(R.string.message_user_exists));
                            break;
                        case AVException.EMAIL_TAKEN:
                            ToastUtil.showDialog(baseActivity, getString(R.string.title_email_has_been_used), getString(R.string.message_email_has_been_used));
                            break;
                        default:
                            ToastUtil.showDialog(baseActivity, getString(R.string.unkonw_error), getString(R.string.unkonw_error_tips));
                            break;
                    }
                } else {
                    // UserManager keeps a local User that holds only the username.
                    User newUser = new User();
                    newUser.setUsername(username);
                    UserManager.getInstance().saveUser(newUser);
                    // Once the user has left the screen, only the account's data is kept
                    if (isAdded()) Toast.makeText(baseActivity, getString(R.string.sign_up_success),
                            Toast.LENGTH_SHORT).show();
                    // These preference writes happen even when the fragment is no longer added;
                    // the password is stored as typed.
                    SpUtil.put("username", username);
                    SpUtil.put("password", password);
                    SpUtil.put("device_type", deviceType);
                    if (isAdded()) openUserInfoSettings();
                    // Runs after the screen change and regardless of isAdded, since it touches
                    // only the account.
                    initUserDefaults();
                }
            }
        });
    }

    /**
     * Shows the profile screen with its reset argument set to false.
     */
    private void openUserInfoSettings() {
        Bundle args = new Bundle();
        args.putBoolean("reset", false);
        Fragment userInfoSettings = new UserInfoSettingsFragment();
        userInfoSettings.setArguments(args);
        baseActivity.replaceFragment(userInfoSettings, R.id.content_fragment, true);
    }
}
