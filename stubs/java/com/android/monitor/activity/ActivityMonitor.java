// Stand-in for com.android.monitor.activity.ActivityMonitor, an activity-lifecycle monitor no
// registry here serves: a no-op that takes the lifecycle calls and does nothing with them.
package com.android.monitor.activity;

import android.app.Activity;
import android.content.Context;

public final class ActivityMonitor {
    private static final ActivityMonitor INSTANCE = new ActivityMonitor();

    private ActivityMonitor() {
    }

    public static ActivityMonitor getInstance(Context context) {
        return INSTANCE;
    }

    public void onActivityCreated(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityDestroyed(Activity activity) {
    }
}
