/*
 * Drives a full sign-out through the real screens: an account is made and signed in, settings is
 * opened from the drawer, the exit row is tapped and the dialog accepted. The checks then cover
 * the finished band screen, the cleared cloud session and stored password, the two stopped
 * services, and a fresh launch.
 */
package com.beltedex.cocoband.view.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;

import com.avos.avoscloud.AVUser;
import com.beltedex.AppDriver;
import com.beltedex.MainActivity;
import com.beltedex.cocoband.biz.BandService;
import com.beltedex.cocoband.biz.SportCardPushService;
import com.beltedex.common.util.SpUtil;
import com.beltedex.watchassistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign out from the settings' last row; the list is laid out on a tall screen so every row shows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class SignOutTest {

    @Test
    public void signOutClearsCredentialsStopsServicesAndShowsSignIn() {
        AppDriver.bluetoothOn();
        String name = AppDriver.createAccount("secret12", true);
        // The same password goes to createAccount and signIn, so the sign-in must succeed for the
        // rest to run.
        Activity band = AppDriver.signIn(name, "secret12");
        ((NavigationView) band.findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.band_menu_settings, 0);
        AppDriver.idle();
        AppDriver.tap(band, band.getString(R.string.exit));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        Activity signIn = AppDriver.follow(band);

        assertTrue(signIn instanceof MainActivity);
        assertTrue(band.isFinishing());
        assertNull(AVUser.getCurrentUser());
        assertNull(SpUtil.get("password", null));
        // getNextStoppedService takes stopped services in the order they stopped, so these two
        // checks also fix the order: the push service before BandService.
        assertEquals(SportCardPushService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertEquals(BandService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        // A new launch must land on the sign-in screen again, so no session survived.
        assertTrue(AppDriver.launch() instanceof MainActivity);
    }
}
