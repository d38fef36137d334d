/*
 * Lets a user request a password-reset email through the AVUser cloud API. initViews keeps email
 * in step with the text field, trimmed. The bound send button calls sendEmail, which rejects an
 * empty or malformed address, then shows the progress bar, disables the button and requests the
 * reset in the background. The callback restores the views if they are still bound, then shows a
 * toast for success, for an address the server rejects, or for any other error.
 */
package com.beltedex.signin;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.RequestPasswordResetCallback;
import com.beltedex.common.base.BaseFragment;
import com.beltedex.common.util.ToastUtil;
import com.beltedex.watchassistant.R;

import java.util.regex.Pattern;

public class SendEmailFragment extends BaseFragment {

    @Bind(R.id.btn_send) Button mBtnSend;
    @Bind(R.id.edit_email) EditText mEditEmail;
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.progress) ProgressBar progress;
    public static final Pattern EMAIL_PATTERN = Pattern.compile(
            "^[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}$",Pattern.CASE_INSENSITIVE);
    /**
     * Null until the field is first edited, which is why sendEmail treats null and empty alike.
     */
    private String email;

    private void initViews() {
        setupToolbar(toolbar,getString(R.string.forgot_password),baseActivity,true);
        mEditEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                email = s.toString().trim();
            }
        });
    }
    public static boolean isValidEmail(String email) {
        // Because the pattern is anchored with ^ and $, find behaves like a full match here.
        return EMAIL_PATTERN.matcher(email).find();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_send_email,container ,false);
        ButterKnife.bind(this ,view);
        initViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.btn_send) void sendEmail() {
        // Each check shows its own toast and returns without a request. Only an address that
        // passes both checks disables the button.
        if(email == null || email.length() == 0){
            ToastUtil.showToast(R.string.email_empty);
        }else if(!isValidEmail(email)){
            ToastUtil.showToast(R.string.email_format_error_tips);
        }else {
            progress.setVisibility(View.VISIBLE);
            mBtnSend.setEnabled(false);
            AVUser.requestPasswordResetInBackground(email, new RequestPasswordResetCallback() {
                @Override
                public void done(AVException e) {
                    // The views are unbound once the user has left this screen
                    if (progress != null) {
                        progress.setVisibility(View.GONE);
                        mBtnSend.setEnabled(true);
                    }
                    if(e == null){
                        ToastUtil.showToast(R.string.email_sended);
                    }else if(e.getCode() == AVException.EMAIL_NOT_FOUND || e.getCode() == 1){
                        ToastUtil.showToast(R.string.email_not_verified);
                    }else {
                        ToastUtil.showToast(R.string.network_error);
                    }
                }
            });
        }
    }
}
