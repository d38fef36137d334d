/*
 * Drives the band-model picker three ways through AppDriver: right after the first-run profile,
 * from the device list's toolbar action, and through its shop link. A pick is checked through
 * DeviceNames.getCurrentDeviceName(), which must name the model of the clicked button. The screen
 * reached is checked through the activity AppDriver.follow returns or the fragment in
 * content_fragment. firstRunChoice gets a new account past its profile screen to the picker, and
 * actionItem finds the toolbar action that opens it from the device list.
 */
package com.beltedex.signin;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.ActionMenuItemView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.beltedex.AppDriver;
import com.beltedex.cocoband.activity.BandActivity;
import com.beltedex.cocoband.presenter.device.DeviceNames;
import com.beltedex.cocoband.view.device.DevicesListFragment;
import com.beltedex.watchassistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceSelectFragmentTest {

    /** First run: after the profile, the picked model is stored and the main screen opens. */
    @Test
    public void firstRunPickStoresModelAndOpensMainScreen() {
        // Bluetooth is switched on before signing in, as in the other tests here that expect the
        // main screen.
        AppDriver.bluetoothOn();
        Activity host = firstRunChoice();
        // On first run a pick needs no confirmation: the coband_k4 button alone stores
        // "RH09_Heart" and moves on.
        host.findViewById(R.id.coband_k4).performClick();
        assertTrue(AppDriver.follow(host) instanceof BandActivity);
        assertEquals("RH09_Heart", DeviceNames.getCurrentDeviceName());
    }

    /** Later, from the device list: the new model is stored after the reminder is confirmed. */
    @Test
    public void laterPickFromDeviceListStoresModel() {
        AppDriver.bluetoothOn();
        // true gives a complete profile, so sign-in goes straight to the main screen instead of
        // the profile screen.
        String name = AppDriver.createAccount("secret12", true);
        Activity band = AppDriver.signIn(name, "secret12");
        band.findViewById(R.id.btn_connection).performClick();
        AppDriver.idle();
        // The first action item found in the toolbar opens the picker from the device list.
        actionItem(band.findViewById(R.id.toolbar)).performClick();
        AppDriver.idle();
        band.findViewById(R.id.coband_k3).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertEquals("RH23_Heart", DeviceNames.getCurrentDeviceName());
        // After confirming, the device list is back in content_fragment, and "RH23_Heart" is
        // stored for coband_k3.
        assertTrue(band.getFragmentManager().findFragmentById(R.id.content_fragment) instanceof DevicesListFragment);
    }

    /** The shop link opens the web screen on the shop's address. */
    @Test
    public void shopLinkOpensWebScreen() {
        Activity host = firstRunChoice();
        host.findViewById(R.id.go_shop).performClick();
        AppDriver.idle();
        assertTrue(host.getFragmentManager().findFragmentById(R.id.content_fragment) instanceof WebViewFragment);
        // The web view must have loaded the shop address last; the WebViewFragment check above
        // shows the screen was swapped first.
        assertEquals("https://hongtuotd.en.alibaba.com/",
                shadowOf((WebView) host.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    private static Activity firstRunChoice() {
        // false leaves the profile incomplete, so sign-in stops on the profile screen and its save
        // icon leads on to the picker.
        String name = AppDriver.createAccount("secret12", false);
        Activity host = AppDriver.signIn(name, "secret12");
        SignUpFragmentTest.checkIcon(host).performClick();
        AppDriver.idle();
        return host;
    }

    /**
     * Depth-first search in child order that returns the first ActionMenuItemView under root, or
     * null when there is none.
     */
    private static View actionItem(View root) {
        if (root instanceof ActionMenuItemView) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = actionItem(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
