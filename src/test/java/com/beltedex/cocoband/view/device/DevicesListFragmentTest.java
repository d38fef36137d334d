/*
 * Robolectric tests that pair a band when the app starts, open its device screen and check what
 * each row does there. They cover the header, which rows each model name gets, the switches and
 * the permission prompts some of them raise, the weather push, renaming, the lost warning, sync,
 * reset, reconnect and unbind. Each test builds its own paired activity through AppDriver and
 * opens the screen with BandDriver.openDevices. Most then read BandDriver.bandLog() to see what
 * the band was told. They then go back and reopen the screen, so the asserted row state is rebuilt
 * from what was kept rather than read off the switch just touched.
 */
package com.beltedex.cocoband.view.device;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltedex.AppDriver;
import com.beltedex.cocoband.widget.BatteryView;
import com.beltedex.watchassistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device screen and the jobs of its rows, with a band paired from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class DevicesListFragmentTest {
    /**
     * Every test here pairs with this address, and the lost-warning test uses it again to reach
     * the shadowed remote device whose link it weakens.
     */
    private static final String ADDRESS = "C4:7C:8D:6A:3E:02";

    @Test
    public void headShowsTheLinkedBandAndItsBattery() throws Exception {
        // The model name passed to paired is what the screen goes by; for this RH09 name the
        // header is expected to show the display name checked below.
        Activity band = AppDriver.paired("RH09_Heart", ADDRESS);
        BandDriver.openDevices(band);

        assertTrue(AppDriver.visibleText(band).contains("CoBand K4"));
        // While the link is up, the reconnect button must stay hidden.
        assertFalse(band.findViewById(R.id.btn_reconnection).isShown());
        BatteryView battery = band.findViewById(R.id.battery_view);
        assertTrue(battery.isShown());
        // BatteryView offers no getter for its level, so the test reads the private field named
        // battery by reflection; renaming that field makes getDeclaredField throw
        // NoSuchFieldException. A newly paired band is expected to report 100.
        Field level = BatteryView.class.getDeclaredField("battery");
        level.setAccessible(true);
        assertEquals(100, level.getInt(battery));
    }

    @Test
    public void rowsFollowWhatTheModelCanDo() {
        // This uses the same address but an RH23 name; it is expected to get the do-not-disturb,
        // tilt and weather rows but no landscape row, so the row set depends on the model name
        // alone.
        Activity band = AppDriver.paired("RH23_Heart", ADDRESS);
        BandDriver.openDevices(band);

        assertTrue(has(band, R.string.no_disturbing));
        assertTrue(has(band, R.string.tilt_watch_light_screen));
        assertTrue(has(band, R.string.weather_push));
        assertFalse(has(band, R.string.hor_and_ver_screen_ctl));
    }

    @Test
    public void tiltToLightReachesTheBandAndShowsAgain() {
        Activity band = AppDriver.paired("RH09_Heart", ADDRESS);
        BandDriver.openDevices(band);

        // The log line expected below says false, so tilt-to-light starts on and one flip turns it
        // off.
        BandDriver.flip(band, R.string.tilt_watch_light_screen);

        assertTrue(BandDriver.bandLog().contains("tilt light false"));
        // Leaving and reopening makes the screen build the row again, which shows whether the new
        // value was kept.
        AppDriver.back(band);
        BandDriver.openDevices(band);
        assertFalse(BandDriver.isOn(band, R.string.tilt_watch_light_screen));
    }

    @Test
    public void landscapeDisplayReachesTheBandAndShowsAgain() {
        Activity band = AppDriver.paired("RH09_Heart", ADDRESS);
        BandDriver.openDevices(band);

        BandDriver.flip(band, R.string.hor_and_ver_screen_ctl);

        // After one flip the band is told orientation 1, so landscape starts off.
        assertTrue(BandDriver.bandLog().contains("screen orientation 1"));
        AppDriver.back(band);
        BandDriver.openDevices(band);
        assertTrue(BandDriver.isOn(band, R.string.hor_and_ver_screen_ctl));
    }

    @Test
    public void callAlertsAskForThePhonePermissionAndStayOn() {
        Activity band = AppDriver.paired("RH09_Heart", ADDRESS);
        BandDriver.openDevices(band);

        // Flipping this row raises a phone-permission request, and the row is expected to stay on
        // once that request is answered as granted.
        BandDriver.flip(band, R.string.call_remind);
        allow(band, Manifest.permission.CALL_PHONE);

        AppDriver.back(band);
        BandDriver.openDevices(band);
        assertTrue(BandDriver.isOn(band, R.string.call_remind));
    }

    @Test
    public void smsAlertsAskForTheSmsPermissionAndStayOn() {
        Activity band = AppDriver.paired("RH09_Heart", ADDRESS);
        BandDriver.openDevices(band);

        BandDriver.flip(band, R.string.sms_remind);
        allow(band, Manifest.permission.READ_SMS);

        AppDriver.back(band);
        BandDriver.openDevices(band);
        assertTrue(BandDriver.isOn(band, R.string.sms_remind));
    }

    @Test
    public void callAlertsStayOffWhenThePhonePermissionIsRefused() {
        Activity band = AppDriver.paired("RH09_Heart", ADDRESS);
        BandDriver.openDevices(band);

        BandDriver.flip(band, R.string.call_remind);
        // Unlike allow, this gives no grant in the shadow application, so only a denied result
        // comes back and the row must be off after reopening.
        answer(band, Manifest.permission.CALL_PHONE, PackageManager.PERMISSION_DENIED);

        AppDriver.back(band);
        BandDriver.openDevices(band);
        assertFalse(BandDriver.isOn(band, R.string.call_remind));
    }

    /** The user allows the permission the screen asked for. */
    private static void allow(Activity band, String permission) {
        // The shadow application gets the grant first, so any later permission check by the app
        // agrees with the granted result that answer delivers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        answer(band, permission, PackageManager.PERMISSION_GRANTED);
    }

    /** The user answers the permission the screen asked for. */
    private static void answer(Activity band, String permission, int result) {
        // Under Robolectric a permission request appears as an activity started for result; this
        // takes the next one and fails with a NullPointerException if none was started. The
        // delivered intent carries the names and results extras in the platform's request form,
        // one permission and one result, so the screen's result callback sees exactly the answer
        // given.
        ShadowActivity.IntentForResult asked = shadowOf(band).getNextStartedActivityForResult();
        assertEquals(permission, asked.intent.getStringArrayExtra(
                "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
        shadowOf(band).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
        AppDriver.idle();
    }

    @Test
    public void weatherSendsTheCityToTheBand() {
        Activity band = AppDriver.paired("RH23_Heart", ADDRESS);
        // The fix comes from the network provider, set as that provider's last known location
        // before the screen opens so the weather tap can find it.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        shadowOf((LocationManager) band.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        BandDriver.openDevices(band);

        AppDriver.tap(band, R.string.weather_push);
        // The test waits one second for the push, then needs only the words weather city somewhere
        // in the log.
        AppDriver.waitSeconds(1);

        assertTrue(BandDriver.bandLog().contains("weather city"));
    }

    @Test
    public void twentyFourHourTimeOpensTheDateSettings() {
        Activity band = AppDriver.paired("RH09_Heart", ADDRESS);
        BandDriver.openDevices(band);

        AppDriver.tap(band, R.string._24_hour_system);

        // The 24-hour row does not toggle anything here; it must start the system date settings,
        // so the test checks the action of the next started activity.
        assertEquals(Settings.ACTION_DATE_SETTINGS, shadowOf(band).getNextStartedActivity().getAction());
    }

    @Test
    public void renamedBandShowsItsNewName() {
        Activity band = AppDriver.paired("RH09_Heart", ADDRESS);
        BandDriver.openDevices(band);

        AppDriver.tap(band, R.string.modify_band_name);
        ((EditText) BandDriver.dialog().findViewById(R.id.edit_modify_name)).setText("Morning band");
        BandDriver.ok(BandDriver.dialog());

        AppDriver.back(band);
        BandDriver.openDevices(band);
        assertTrue(AppDriver.visibleText(band).contains("Morning band"));
    }

    @Test
    public void lostWarningAlertsWhenTheBandDriftsAway() throws InterruptedException {
        Activity band = AppDriver.paired("RH09_Heart", ADDRESS);
        BandDriver.openDevices(band);

        BandDriver.flip(band, R.string.lose_warn);
        // The lost warning comes from signal strength. The last GATT link opened to the band's
        // remote device is taken as the live one, and its RSSI is set to -100.
        List<BluetoothGatt> links = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS)).getBluetoothGatts();
        shadowOf(links.get(links.size() - 1)).setRssi(-100);

        // The service reads the signal every two seconds.
        for (int i = 0; i < 30 && !BandDriver.dialog().isShowing(); i++) {
            // Up to 30 waits of 200 ms, about six seconds or three signal reads, and the loop ends
            // as soon as the dialog shows.
            Thread.sleep(200);
            AppDriver.idle();
        }
        Dialog alert = BandDriver.dialog();
        assertTrue(alert.isShowing());
        // The alert is recognised by its message text, read from the platform message view in the
        // dialog.
        assertEquals(band.getString(R.string.message_note_lost),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void syncNowRunsASyncWithTheBand() {
        Activity band = AppDriver.paired("RH09_Heart", ADDRESS);
        BandDriver.openDevices(band);
        SwipeRefreshLayout syncing = band.findViewById(R.id.swiperefresh_sync_data);

        AppDriver.tap(band, R.string.sync_data);
        // The refresh indicator must turn on as soon as sync is tapped and be off again after ten
        // seconds.
        assertTrue(syncing.isRefreshing());
        AppDriver.waitSeconds(10);

        assertFalse(syncing.isRefreshing());
    }

    @Test
    public void resetRelinksTheBand() {
        Activity band = AppDriver.paired("RH09_Heart", ADDRESS);
        BandDriver.openDevices(band);

        AppDriver.tap(band, R.string.reset);
        BandDriver.ok(BandDriver.dialog());

        // Reset must show the success toast and then start a sync, which is seen as the refresh
        // indicator running.
        assertEquals(band.getString(R.string.reset_success), ShadowToast.getTextOfLatestToast());
        assertTrue(((SwipeRefreshLayout) band.findViewById(R.id.swiperefresh_sync_data)).isRefreshing());
    }

    @Test
    public void reconnectLinksTheBandAgainWhenItIsBackInReach() throws InterruptedException {
        Activity band = AppDriver.paired("RH09_Heart", ADDRESS);
        // The band is put out of reach before the screen opens, so the screen starts unlinked and
        // the alarm row is disabled.
        BandDriver.outOfReach(ADDRESS);
        BandDriver.openDevices(band);
        assertFalse(BandDriver.row(band, R.string.band_alarm).isEnabled());

        // The band has to be offered again before the tap, or the reconnect would find nothing.
        // The button is found by its literal text, not by a string resource.
        AppDriver.offerBand("RH09_Heart", ADDRESS);
        AppDriver.tap(band, "Reconnect");
        AppDriver.waitSeconds(1);

        assertFalse(band.findViewById(R.id.btn_reconnection).isShown());
        assertTrue(BandDriver.row(band, R.string.band_alarm).isEnabled());
    }

    @Test
    public void unbindForgetsTheBand() {
        Activity band = AppDriver.paired("RH09_Heart", ADDRESS);
        BandDriver.openDevices(band);

        // Unbinding must bring back the bond prompt, and on the dashboard the connection button's
        // level drops to 0, where a linked band gives 1 in PairBandTest.
        AppDriver.tap(band, R.string.unbind_band);

        assertTrue(AppDriver.visibleText(band).contains(band.getString(R.string.band_bond)));
        AppDriver.back(band);
        assertEquals(0, ((ImageView) band.findViewById(R.id.btn_connection)).getDrawable().getLevel());
    }

    private static boolean has(Activity band, int text) {
        // The string resource is resolved first, and the row counts as present when AppDriver.find
        // locates that text anywhere under the window's decor view.
        return AppDriver.find(band.getWindow().getDecorView(), band.getString(text)) != null;
    }
}
