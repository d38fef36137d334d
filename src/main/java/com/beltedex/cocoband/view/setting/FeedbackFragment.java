/*
 * Reads the text when send is tapped and, unless it is blank, saves a new cloud object holding the
 * text and the current user in the background. The save callback passes the result to
 * handleException. Only when that returns true are the confirmation toast shown and the screen
 * popped; otherwise the screen stays open with the text.
 */
package com.beltedex.cocoband.view.setting;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;
import com.beltedex.common.base.BaseFragment;
import com.beltedex.common.util.ToastUtil;
import com.beltedex.watchassistant.R;

/**
 * Sends a written feedback to the cloud as a "Feedback" object (its content and the user), then
 * returns to the settings. An empty text sends nothing.
 */
public class FeedbackFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        setupToolbar((Toolbar) view.findViewById(R.id.toolbar), getString(R.string.feedback), baseActivity, true);
        applyThemeColor(baseActivity, view.findViewById(R.id.appbar));
        final EditText contentEdit = (EditText) view.findViewById(R.id.feedback_content);
        view.findViewById(R.id.feedback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentEdit.getText().toString().trim();
                // Blank or whitespace-only text sends nothing and shows no message.
                if (content.isEmpty()) {
                    return;
                }
                AVObject feedback = new AVObject("Feedback");
                feedback.put("content", content);
                feedback.put("user", AVUser.getCurrentUser());
                // The save runs off the main thread, and done is called with its outcome later.
                feedback.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(AVException e) {
                        if (handleException(e)) {
                            ToastUtil.showToast(R.string.feedback_sent);
                            baseActivity.getFragmentManager().popBackStack();
                        }
                    }
                });
            }
        });
        return view;
    }
}
