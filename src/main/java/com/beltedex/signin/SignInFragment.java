/*
 * Signs a user in with username and password and routes them onward. onCreateView only inflates
 * the layout. onActivityCreated then calls initViews, which finds the views, tracks both fields
 * through text watchers, prefills them from saved preferences, and collapses the header while the
 * soft keyboard shows. A click with both fields filled calls login, which logs out any current
 * user and logs in in the background. On success it uploads pending history, saves the credentials
 * and profile, and opens the chat client. It then starts BandActivity, or replaces this screen
 * with UserInfoSettingsFragment when the profile lacks a birthday, height or weight.
 */
package com.beltedex.signin;

import android.content.Intent;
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

import cn.leancloud.chatkit.LCChatKit;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.LogInCallback;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.beltedex.App;
import com.beltedex.cocoband.activity.BandActivity;
import com.beltedex.cocoband.bean.UserWrapper;
import com.beltedex.cocoband.util.ThreadPools;
import com.beltedex.common.base.BaseFragment;
import com.beltedex.common.biz.UploadManager;
import com.beltedex.common.biz.UserManager;
import com.beltedex.common.util.SpUtil;
import com.beltedex.common.util.ToastUtil;
import com.beltedex.common.keyboard.OnSoftKeyboardListener;
import com.beltedex.common.keyboard.SoftKeyboardWatcher;
import com.beltedex.watchassistant.HistoryData;
import com.beltedex.watchassistant.R;
import com.beltedex.watchassistant.User;

import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class SignInFragment extends BaseFragment {

    private EditText usernameEdit;
    private EditText passwordEdit;
    private TextView titleText;
    private TextView forgotPasswordText;
    private TextView noAccountText;
    private Button signInButton;
    private View rootView;
    /**
     * Inflated from its ViewStub on the first click that passes the empty checks, so it stays null
     * until then.
     */
    private MaterialProgressBar progressBar;
    private String username;
    private String password;
    /**
     * Both flags start true, so a click before any typing is rejected. The watchers update them,
     * and the prefill in initViews fires those watchers too.
     */
    private boolean usernameEmpty = true;
    private boolean passwordEmpty = true;
    private RelativeLayout mainLayout;
    /**
     * Layout heights captured in initViews before any collapse, and restored when the keyboard
     * hides.
     */
    private int titleHeight;
    private int forgotPasswordHeight;
    private int noAccountHeight;

    /**
     * Copies profile values from the wrapper into a local User. Weight, walk target and sport time
     * target are narrowed to int with a cast. Birthday is stored as the value of
     * getBirthday().getTime(). Birthday and nickname are skipped when null, so the User keeps
     * whatever defaults it was constructed with. The username is taken from the current AVUser,
     * not from the wrapper.
     */
    private User buildUserSettings(UserWrapper userWrapper) {
        User userConfig = new User();
        userConfig.setGender(userWrapper.getGender());
        userConfig.setHeight(userWrapper.getHeight());
        userConfig.setUsername(AVUser.getCurrentUser().getUsername());
        userConfig.setWeight((int) userWrapper.getWeight());
        userConfig.setCaloryTarget(userWrapper.getCaloryTarget());
        userConfig.setWalkTarget((int) userWrapper.getWalkTarget());
        userConfig.setDisTarget(userWrapper.getDisTarget());
        userConfig.setTimeTarget((int) userWrapper.getSportTimeTarget());
        if (userWrapper.getBirthday() != null)
            userConfig.setBirthday(userWrapper.getBirthday().getTime());
        if (userWrapper.getNickname() != null)
            userConfig.setNick(userWrapper.getNickname());
        return userConfig;
    }

    private void initViews() {
        setupToolbar(rootView, getString(R.string.sign_in), baseActivity, false);
        mainLayout = (RelativeLayout) rootView.findViewById(R.id.sign_in_main);
        titleText = (TextView) rootView.findViewById(R.id.txt_title);
        // Saved now, before the keyboard listener can shrink the view to a height of 1.
        titleHeight = titleText.getLayoutParams().height;
        usernameEdit = (EditText) rootView.findViewById(R.id.edit_username);
        usernameEdit.requestFocus();
        passwordEdit = (EditText) rootView.findViewById(R.id.edit_password);
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The password is kept untrimmed, so spaces count, while the username below is
                // trimmed. For example, typing " bob " stores bob.
                password = s.toString();
                passwordEmpty = password.length() == 0;
            }
        });
        usernameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                username = s.toString().trim();
                usernameEmpty = (username.length() == 0);
            }
        });
        signInButton = (Button) rootView.findViewById(R.id.btn_sport_right);
        signInButton.setText(getString(R.string.sign_in));
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (usernameEmpty) {
                    ToastUtil.showDialog(baseActivity, getString(R.string.user_name_empty), getString(R.string.user_name_empty_tips));
                } else if (passwordEmpty) {
                    ToastUtil.showDialog(baseActivity, getString(R.string.password_empty), getString(R.string.password_empty_tips));
                } else {
                    // A ViewStub can be inflated only once, so the inflated bar is cached in
                    // progressBar and reused on later attempts.
                    if (progressBar == null) {
                        ViewStub progressStub = (ViewStub) rootView.findViewById(R.id.progress_sign_in);
                        progressBar = (MaterialProgressBar) progressStub.inflate();
                    }
                    progressBar.setVisibility(View.VISIBLE);
                    login(username, password);
                }
            }
        });

        forgotPasswordText = (TextView) rootView.findViewById(R.id.txt_forgot_password);
        forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseActivity.replaceFragment(new SendEmailFragment(), R.id.content_fragment, true);
            }
        });

        noAccountText = (TextView) rootView.findViewById(R.id.txt_no_account);
        noAccountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the current back-stack entry before SignUpFragment takes over the same
                // container.
                baseActivity.getFragmentManager().popBackStack();
                baseActivity.replaceFragment(new SignUpFragment(), R.id.content_fragment, false);
            }
        });
        forgotPasswordHeight = forgotPasswordText.getLayoutParams().height;
        noAccountHeight = noAccountText.getLayoutParams().height;
        // setText fires the watchers above, so username, password and the empty flags are set just
        // as if the saved values had been typed.
        String savedUsername = SpUtil.get("username", null);
        if (savedUsername != null) {
            usernameEdit.setText(savedUsername);
        }
        String savedPassword = SpUtil.get("password", null);
        if (savedPassword != null) {
            passwordEdit.setText(savedPassword);
        }

        // Collapse the title and links while the soft keyboard is shown
        new SoftKeyboardWatcher().attachKeyboardListener(baseActivity, new OnSoftKeyboardListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean visibility) {
                if (visibility) {
                    // Shrinks each view to a height of 1. The heights saved earlier bring them
                    // back, and requestLayout below applies the changed params in both cases.
                    forgotPasswordText.getLayoutParams().height = 1;
                    noAccountText.getLayoutParams().height = 1;
                    titleText.getLayoutParams().height = 1;
                } else {
                    forgotPasswordText.getLayoutParams().height = forgotPasswordHeight;
                    noAccountText.getLayoutParams().height = noAccountHeight;
                    titleText.getLayoutParams().height = titleHeight;
                }
                mainLayout.requestLayout();
            }
        });
    }

    /**
     * The button stays disabled until the callback runs. The logout first means the new login
     * replaces any session already held.
     */
    private void login(final String username, final String password) {
        signInButton.setEnabled(false);
        AVUser.logOut();
        AVUser.logInInBackground(username, password, new LogInCallback<AVUser>() {
            @Override
            public void done(AVUser avUser, AVException e) {
                signInButton.setEnabled(true);
                if (e != null) {
                    progressBar.setVisibility(View.GONE);
                    // The user has left the screen: there is nothing to show the error on
                    if (!isAdded()) return;
                    String errorMsg, errorDetail;
                    // Maps the error code to a title and a detail. Code 216 gets the
                    // email-not-verified pair, and any unmatched code gets the generic pair.
                    switch (e.getCode()) {
                        case AVException.USERNAME_PASSWORD_MISMATCH:
                            errorMsg = getString(R.string.password_error);
                            errorDetail = getString(R.string.password_error_tips);
                            break;
                        case AVException.USER_DOESNOT_EXIST:
                            errorMsg = getString(R.string.user_not_found);
                            errorDetail = getString(R.string.user_not_found_tips);
                            break;
                        case 216:
                            errorMsg = getString(R.string.email_not_verified);
                            errorDetail = getString(R.string.email_not_verified_tips);
                            break;
                        default:
                            errorMsg = getString(R.string.unkonw_error);
                            errorDetail = getString(R.string.unkonw_error_tips);
                            break;
                    }
                    ToastUtil.showDialog(baseActivity, errorMsg, errorDetail);
                } else {
                    final AVUser currentUser = AVUser.getCurrentUser();
                    final UserWrapper userWrapper = new UserWrapper(currentUser);
                    // lastUser is the username saved by the last successful sign-in. When it is
                    // null, nothing is uploaded. When it matches, unsynced history is uploaded for
                    // the current user. When it differs, the history goes to the account found by
                    // a query, and the local tables are cleared for the new user.
                    String lastUser = SpUtil.get("username", null);
                    if (lastUser != null) {
                        // Pending history belongs to the previously signed-in account
                        if (!lastUser.equals(currentUser.getUsername())) {
                            // Read before the tables are cleared below
                            final List<HistoryData> unsynced = UserManager.getInstance().getUnsyncedHistory();
                            AVUser.getQuery().whereEqualTo("username", lastUser).findInBackground(new FindCallback<AVUser>() {
                                @Override
                                public void done(List<AVUser> list, AVException e) {
                                    // Uploads only if the query succeeds and returns at least one
                                    // account, and then only to the first match.
                                    if (e == null && !list.isEmpty()) {
                                        AVUser user = list.get(0);
                                        for (HistoryData h : unsynced) {
                                            UploadManager.getInstance().uploadTodayHistory(h, user);
                                        }
                                    }
                                }
                            });
                            // Runs as soon as the query has been started, not after it answers.
                            // The upload depends only on the unsynced list captured above.
                            UserManager.getInstance().clearAllTables();
                        } else {
                            for (HistoryData h : UserManager.getInstance().getUnsyncedHistory()) {
                                UploadManager.getInstance().uploadTodayHistory(h, currentUser);
                            }
                        }
                    }
                    // Saved after the lastUser comparison, so the next sign-in compares against
                    // this account. initViews prefills the fields from these same keys.
                    SpUtil.put("username", username);
                    SpUtil.put("password", password);
                    // The profile is built and saved on a pool thread, in parallel with the
                    // chat-client open below.
                    ThreadPools.getPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            User user = buildUserSettings(userWrapper);
                            UserManager.getInstance().saveUser(user);
                        }
                    });
                    // Both branches open the chat client for the user's object id and hide the
                    // progress bar when it answers. On an error, both stay on this screen and show
                    // the error text. They differ only in where a successful user goes next.
                    if (isUserInfoComplete(userWrapper)) {
                        LCChatKit.getInstance().open(AVUser.getCurrentUser().getObjectId(), new AVIMClientCallback() {
                            @Override
                            public void done(AVIMClient client, AVIMException e) {
                                progressBar.setVisibility(View.GONE);
                                if (e == null) {
                                    baseActivity.startActivity(new Intent(baseActivity, BandActivity.class));
                                    baseActivity.finish();
                                } else {
                                    Toast.makeText(App.getContext(), e.toString(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        LCChatKit.getInstance().open(AVUser.getCurrentUser().getObjectId(), new AVIMClientCallback() {
                            @Override
                            public void done(AVIMClient client, AVIMException e) {
                                progressBar.setVisibility(View.GONE);
                                // The user has left the screen: there is no screen to replace
                                if (!isAdded()) return;
                                if (e == null) {
                                    baseActivity.getFragmentManager().popBackStack();
                                    baseActivity.replaceFragment(new UserInfoSettingsFragment(), R.id.content_fragment, false);
                                } else {
                                    ToastUtil.showToast(e.toString());
                                }
                            }
                        });

                    }
                }
            }
        });
    }

    /**
     * Complete means there is a birthday and both height and weight are non-zero. For example,
     * height 170 with weight 0 counts as incomplete and leads to the settings screen.
     */
    private boolean isUserInfoComplete(UserWrapper userWrapper) {
        return !(userWrapper.getBirthday() == null ||
                userWrapper.getHeight() == 0 || userWrapper.getWeight() == 0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews runs here and not in onCreateView. Every lookup goes through rootView, which
        // onCreateView has set by this point.
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Only inflates and stores the root. All view lookups and listeners are set up later in
        // initViews.
        rootView = inflater.inflate(R.layout.fragment_signin, container, false);
        return rootView;
    }
}
