/*
 * Robolectric tests of pairing from the device screen's bond row. The search lists nearby bands,
 * and tapping one connects it, returns to the dashboard and stores its address and name through
 * SpUtil. The tests also cover a search screen paused and resumed before the tap, a listed band
 * that is no longer bonded, and an empty search that offers help.
 */
package com.beltedex.cocoband.view.device;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.beltedex.AppDriver;
import com.beltedex.cocoband.view.home.DashboardFragment;
import com.beltedex.cocoband.view.setting.help.BondHelpFragment;
import com.beltedex.common.util.SpUtil;
import com.beltedex.watchassistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pairing a band: from the dashboard's connection button, through the bond hint and the search. */
@RunWith(RobolectricTestRunner.class)
public class PairBandTest {
    private static final String ADDRESS = "C4:7C:8D:6A:3E:01";

    @Test
    public void searchListsTheBandsAndTappingOneConnectsIt() {
        AppDriver.offerBand("RH09_Heart", ADDRESS);
        // Two devices are offered but only the band is expected in the list; the speaker name must
        // be filtered out.
        AppDriver.offerBand("Speaker", "00:11:22:33:44:55");
        Activity band = AppDriver.mainScreen();
        BandDriver.openDevices(band);
        AppDriver.tap(band, R.string.band_bond);

        assertEquals(1, ((RecyclerView) band.findViewById(R.id.recycler_band_devices)).getAdapter().getItemCount());
        // The list row shows the display name, not the BLE name that was offered.
        AppDriver.tap(band, "CoBand K4");
        AppDriver.waitSeconds(5);

        assertTrue(AppDriver.screen(band) instanceof DashboardFragment);
        // Drawable level 1 on the connection button marks a linked band, as opposed to 0 after
        // unbinding.
        assertEquals(1, ((ImageView) band.findViewById(R.id.btn_connection)).getDrawable().getLevel());
        // SpUtil.get returns the given default, here the empty string, when nothing was stored
        // under the key.
        assertEquals(ADDRESS, SpUtil.get("last_connect_device_address", ""));
        assertEquals("RH09_Heart", SpUtil.get("current_device_ble_name", ""));
    }

    @Test
    public void aBandListedBeforeTheScreenWentOffConnectsAfter() {
        AppDriver.offerBand("RH09_Heart", ADDRESS);
        Activity band = AppDriver.mainScreen();
        BandDriver.openDevices(band);
        AppDriver.tap(band, R.string.band_bond);

        // Robolectric keeps the activity's controller in a private field of the shadow named
        // controller. Reading it lets the test stop and restart the same activity instance, so the
        // entry listed before the pause must still connect afterwards.
        ActivityController<?> screen = ReflectionHelpers.getField(shadowOf(band), "controller");
        screen.pause().stop();
        AppDriver.idle();
        screen.restart().resume();
        AppDriver.idle();
        AppDriver.tap(band, "CoBand K4");
        AppDriver.waitSeconds(5);

        assertTrue(AppDriver.screen(band) instanceof DashboardFragment);
        assertEquals(ADDRESS, SpUtil.get("last_connect_device_address", ""));
    }

    @Test
    public void aBandGoneOutOfReachIsNotPaired() {
        AppDriver.offerBand("RH09_Heart", ADDRESS);
        Activity band = AppDriver.mainScreen();
        BandDriver.openDevices(band);
        AppDriver.tap(band, R.string.band_bond);

        // Emptying the bonded set after the list is built leaves a listed band that is no longer
        // bonded. The tap must then fail with a toast, stay on the search screen and store no
        // address.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<BluetoothDevice>());
        AppDriver.tap(band, "CoBand K4");

        assertEquals(band.getString(R.string.connect_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.screen(band) instanceof SearchBandFragment);
        assertEquals("", SpUtil.get("last_connect_device_address", ""));
    }

    @Test
    public void helpOpensWhenNoBandIsFound() {
        Activity band = AppDriver.mainScreen();
        BandDriver.openDevices(band);
        AppDriver.tap(band, R.string.band_bond);
        // With nothing offered, ten seconds of searching must end in the retry prompt, which
        // offers the help link.
        AppDriver.waitSeconds(10);

        assertTrue(AppDriver.visibleText(band).contains(band.getString(R.string.search_retry)));
        AppDriver.tap(band, R.string.bond_help);
        assertTrue(AppDriver.screen(band) instanceof BondHelpFragment);
    }
}
