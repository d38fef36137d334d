package com.avos.avoscloud.feedback;

import android.content.Context;

/**
 * Stands in for LeanCloud's feedback FeedbackAgent: a plain stand-in; there is no feedback
 * server to sync with and LeanCloud's own feedback thread screen is not part of this build.
 */
public class FeedbackAgent {
    public FeedbackAgent(Context context) {
    }

    public void sync() {
    }

    public void startDefaultThreadActivity() {
    }
}
