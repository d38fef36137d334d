package com.beltedex;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;
import com.avos.avoscloud.SignUpCallback;
import com.beltedex.watchassistant.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app as a user does: from the launcher, through taps and typing. Shared by the job tests. */
public final class AppDriver {
    private static int accounts;

    private AppDriver() {
    }

    /** Starts the launcher Activity and follows the Activities it hands on to. */
    public static Activity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return follow(Robolectric.buildActivity(GuideActivity.class, launch).setup().get());
    }

    /** Starts each Activity the given one started, as Android would, and returns the last. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity activity) {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() != null) {
            try {
                activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
                        next.getComponent().getClassName()), next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            idle();
        }
        return activity;
    }

    /** Lets the main thread and the app's background work run until both are quiet. */
    public static void idle() {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** A phone with Bluetooth LE, switched on. */
    public static void bluetoothOn() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter.getDefaultAdapter().enable();
    }

    /** An account that already exists in the cloud, with its profile filled in when complete is true. */
    public static String createAccount(String password, boolean complete) {
        final String name = "user" + (++accounts) + "_" + System.nanoTime() % 100000;
        AVUser user = new AVUser();
        user.setUsername(name);
        user.setEmail(name + "@example.com");
        user.setPassword(password);
        user.signUpInBackground(new SignUpCallback() {
            @Override
            public void done(AVException e) {
            }
        });
        if (complete) {
            user.put("birthday", new Date(0));
            user.put("height", 175);
            user.put("weight", 70f);
            user.saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException e) {
                }
            });
        }
        idle();
        AVUser.logOut();
        return name;
    }

    /** From the launcher: past the guide when it shows, then signs in; returns the screen the app opens. */
    public static Activity signIn(String username, String password) {
        Activity activity = launch();
        View start = activity.findViewById(R.id.guide_btn_start);
        if (start != null) {
            start.performClick();
            activity = follow(activity);
        }
        type(activity, R.id.edit_username, username);
        type(activity, R.id.edit_password, password);
        activity.findViewById(R.id.btn_sport_right).performClick();
        idle();
        return follow(activity);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The texts a user sees on the Activity's screen, one a line. */
    public static String visibleText(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
