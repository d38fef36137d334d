package com.beltedex.signin;

import android.app.Activity;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.avos.avoscloud.AVUser;
import com.beltedex.AppDriver;
import com.beltedex.MainActivity;
import com.beltedex.cocoband.activity.BandActivity;
import com.beltedex.watchassistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignInFragmentTest {

    /** Right password, complete profile: main screen; the next launch signs in again by itself. */
    @Test
    public void signInOpensMainScreenAndNextLaunchSignsInAgain() {
        AppDriver.bluetoothOn();
        String name = AppDriver.createAccount("secret12", true);
        assertTrue(AppDriver.signIn(name, "secret12") instanceof BandActivity);

        AVUser.logOut();
        Activity next = AppDriver.launch();
        assertTrue(next instanceof BandActivity);
        AppDriver.idle();
        assertEquals(name, AVUser.getCurrentUser().getUsername());
        TextView header = (TextView) next.findViewById(R.id.text_username);
        assertEquals(name, header.getText().toString());
    }

    /** A wrong password shows the code's error and stays on the sign-in screen, signed out. */
    @Test
    public void wrongPasswordShowsErrorAndStays() {
        String name = AppDriver.createAccount("secret12", true);
        Activity activity = AppDriver.signIn(name, "wrong99");
        assertTrue(activity instanceof MainActivity);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_fragment) instanceof SignInFragment);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.password_error), dialog.getTitleView().getText().toString());
        assertNull(AVUser.getCurrentUser());
    }

    /** A profile without birthday, height and weight sends the user to the profile screen. */
    @Test
    public void incompleteProfileOpensProfileScreen() {
        String name = AppDriver.createAccount("secret12", false);
        Activity activity = AppDriver.signIn(name, "secret12");
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_fragment) instanceof UserInfoSettingsFragment);
    }
}
