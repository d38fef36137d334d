/*
 * Covers the sign-up screen opened by the no-account link on the sign-in screen. fill types a
 * username, e-mail and password and presses next. The tests then read either the latest
 * MaterialDialog title for a refusal or the fragment in content_fragment for the next step. A
 * successful sign-up makes a cloud user and a local one through UserManager and shows the profile
 * screen. After checkIcon's save is clicked, the model picker follows. DeviceSelectFragmentTest
 * also uses checkIcon to get past the profile.
 */
package com.beltedex.signin;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.avos.avoscloud.AVUser;
import com.beltedex.AppDriver;
import com.beltedex.cocoband.activity.BandActivity;
import com.beltedex.cocoband.presenter.device.DeviceNames;
import com.beltedex.common.util.SpUtil;
import com.beltedex.common.biz.UserManager;
import com.beltedex.watchassistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignUpFragmentTest {

    /** Sign up from the launcher: account and local user made, profile saved, model picked, main screen. */
    @Test
    public void signUpThenProfileThenModelOpensMainScreen() {
        AppDriver.bluetoothOn();
        Activity host = openSignUp();
        // The nanoTime suffix keeps the name, and the e-mail built from it, from being taken
        // already.
        String name = "new" + System.nanoTime();
        fill(host, name, name + "@example.com", "secret12");
        AppDriver.idle();

        assertEquals(name, AVUser.getCurrentUser().getUsername());
        assertNotNull(UserManager.getInstance().getUser(name));
        Object profile = host.getFragmentManager().findFragmentById(R.id.content_fragment);
        assertTrue(profile instanceof UserInfoSettingsFragment);

        // Saving the profile through its toolbar icon leads to DeviceSelectFragment, where any
        // model pick opens BandActivity.
        checkIcon(host).performClick();
        AppDriver.idle();
        assertTrue(host.getFragmentManager().findFragmentById(R.id.content_fragment) instanceof DeviceSelectFragment);
        host.findViewById(R.id.coband_k3).performClick();
        assertTrue(AppDriver.follow(host) instanceof BandActivity);
    }

    /** The screen's own checks and the cloud's refusal of a taken username, each with its message. */
    @Test
    public void malformedEmailShortPasswordAndTakenNameAreRefused() {
        String taken = AppDriver.createAccount("secret12", false);
        Activity host = openSignUp();

        fill(host, "someone", "not-an-email", "secret12");
        // The e-mail and password checks are made by the screen itself, so their dialogs appear
        // without idling.
        assertEquals(host.getString(R.string.email_format_error), dialogTitle());
        fill(host, "someone", "someone@example.com", "abc");
        assertEquals(host.getString(R.string.password_format_error), dialogTitle());
        fill(host, taken, "other" + System.nanoTime() + "@example.com", "secret12");
        // A taken name is refused only by the cloud's reply, so idle must run first; the fresh
        // e-mail makes sure the name is the only clash.
        AppDriver.idle();
        assertEquals(host.getString(R.string.title_username_exists), dialogTitle());

        // After all three refusals the sign-up screen is still shown.
        assertTrue(host.getFragmentManager().findFragmentById(R.id.content_fragment) instanceof SignUpFragment);
    }

    private static Activity openSignUp() {
        Activity activity = AppDriver.signInScreen();
        activity.findViewById(R.id.txt_no_account).performClick();
        AppDriver.idle();
        return activity;
    }

    private static void fill(Activity host, String username, String email, String password) {
        AppDriver.type(host, R.id.edit_username, username);
        AppDriver.type(host, R.id.edit_email, email);
        AppDriver.type(host, R.id.edit_password, password);
        host.findViewById(R.id.btn_next).performClick();
    }

    private static String dialogTitle() {
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString();
    }

    /** The save icon the profile screen adds to its toolbar. */
    static View checkIcon(Activity host) {
        Toolbar toolbar = (Toolbar) host.findViewById(R.id.toolbar);
        // Returns the first toolbar child that is an ImageView but not an ImageButton, which skips
        // the toolbar's navigation button; the AssertionError fails the caller's test when no such
        // icon exists.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageView && !(child instanceof ImageButton)) return child;
        }
        throw new AssertionError("no save icon");
    }

    /** A new account records the phone's current band model as its device type, in the cloud and on the phone. */
    @Test
    public void signUpRecordsDeviceType() {
        Activity host = openSignUp();
        String name = "typed" + System.nanoTime();
        fill(host, name, name + "@example.com", "secret12");
        AppDriver.idle();

        // The expected model is whatever the phone holds now, so the test holds for any stored
        // model.
        String model = DeviceNames.getCurrentDeviceName();
        // The cloud user's "deviceTypes" must be a one-element list with that model, and
        // "device_type" must hold the same model on the phone.
        assertEquals(java.util.Collections.singletonList(model), AVUser.getCurrentUser().getList("deviceTypes"));
        assertEquals(model, SpUtil.get("device_type", null));
    }

    /** The user leaves with Back before the sign-up reply comes: no crash, the new account is kept on the phone. */
    @Test
    public void leavingBeforeSignUpReplyKeepsAccount() {
        Activity host = openSignUp();
        String name = "left" + System.nanoTime();
        fill(host, name, name + "@example.com", "secret12");
        // Back closes the screen before idle, so the sign-up reply arrives after the fragment is
        // gone.
        AppDriver.backAndClose(host);

        // The account is still recorded on the phone, both as the stored username and as a local
        // user.
        assertEquals(name, SpUtil.get("username", null));
        assertNotNull(UserManager.getInstance().getUser(name));
    }
}
