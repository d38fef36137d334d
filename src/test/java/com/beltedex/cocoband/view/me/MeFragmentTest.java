/*
 * Signs a new account in, opens the account page from the navigation drawer and checks the name,
 * height and weight it shows, then edits the height in the profile screen's number picker, saves
 * it with the toolbar's check icon and checks the new height both on the page and in the cloud
 * user.
 */
package com.beltedex.cocoband.view.me;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.beltedex.AppDriver;
import com.beltedex.cocoband.bean.UserWrapper;
import com.beltedex.watchassistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    /** Drawer "account": the user's own profile, edited through the profile screen and shown again. */
    @Test
    public void accountShowsProfileAndEditsIt() {
        // Bluetooth is switched on before signing in.
        AppDriver.bluetoothOn();
        String name = AppDriver.createAccount("secret12", true);
        Activity band = AppDriver.signIn(name, "secret12");
        ((NavigationView) band.findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.band_menu_account, 0);
        AppDriver.idle();
        assertTrue(band.getFragmentManager().findFragmentById(R.id.content_fragment) instanceof MeFragment);
        assertEquals(name, text(band, R.id.me_username));
        // A new account shows 175 cm and 70 kg.
        assertEquals("175 " + band.getString(R.string.cm), text(band, R.id.me_height));
        assertEquals("70 " + band.getString(R.string.kg), text(band, R.id.me_weight));

        band.findViewById(R.id.me_edit).performClick();
        AppDriver.idle();
        band.findViewById(R.id.arrow_height).performClick();
        AppDriver.idle();
        ((NumberPicker) band.findViewById(R.id.select_number)).setValue(182);
        band.findViewById(R.id.select_ok).performClick();
        AppDriver.idle();
        // Saving returns to the account page, checked below.
        checkIcon(band).performClick();
        AppDriver.idle();

        assertTrue(band.getFragmentManager().findFragmentById(R.id.content_fragment) instanceof MeFragment);
        assertEquals("182 " + band.getString(R.string.cm), text(band, R.id.me_height));
        // The saved height also reached the cloud user.
        assertEquals(182, new UserWrapper(AVUser.getCurrentUser()).getHeight());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View checkIcon(Activity activity) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            // Skips ImageButton children, such as the toolbar's navigation button; the first plain
            // ImageView is the save icon, and none at all fails the test.
            if (child instanceof ImageView && !(child instanceof ImageButton)) return child;
        }
        throw new AssertionError("no save icon");
    }
}
