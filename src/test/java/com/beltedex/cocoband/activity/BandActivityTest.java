/*
 * Drives BandActivity under Robolectric: the drawer menu, syncing and today's ranking in the cloud
 * store, the lost-band alarm, the storage permission request, sending the located city to the
 * band, and the update prompt. The tests play the outside world themselves. They seed shared
 * preferences, post RSSI messages straight to the Bluetooth service's handler, simulate a network
 * location fix, write an APK file carrying a channel, and save cloud rows before the screen
 * starts. Private fields are read by reflection to see the ringtone player and the screen's
 * controller.
 */
package com.beltedex.cocoband.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.beltedex.AppDriver;
import com.beltedex.common.util.DateUtil;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.cocoband.view.TargetSettingsFragment;
import com.beltedex.cocoband.view.home.DashboardFragment;
import com.beltedex.cocoband.view.me.MeFragment;
import com.beltedex.cocoband.view.setting.SettingsFragment;
import com.beltedex.cocoband.view.social.ContactFragment;
import com.beltedex.cocoband.view.social.ConversationListFragment;
import com.beltedex.cocoband.view.social.SocialFragment;
import com.beltedex.watchassistant.R;
import com.yc.peddemo.config.MessageTypes;
import com.yc.peddemo.sdk.BandCommandListener;
import com.yc.peddemo.sdk.PedometerSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Collections;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BandActivityTest {
    /**
     * Counts onCommandCompleted calls in theCityGoesToABandThatShowsWeather; JUnit makes a new
     * instance per test, so it starts at zero.
     */
    private int commandsTaken;

    /** Lets the drawer's slide run to its end, frame by frame. */
    private static void settle(DrawerLayout drawer) {
        // Each tick advances the main looper by 16 ms, and computeScroll steps the drawer's
        // settling once; 60 ticks give it just under a second to finish opening or closing.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    @Test
    public void toolbarOpensTheDrawerAndEveryItemItsScreen() {
        Activity band = AppDriver.mainScreen();
        DrawerLayout drawer = (DrawerLayout) band.findViewById(R.id.drawer_layout);
        NavigationView items = (NavigationView) band.findViewById(R.id.navigation_view);
        // ids and screens pair by index, so item ids[i] must show screens[i]; keep both arrays in
        // the same order and length.
        int[] ids = {R.id.band_menu_target, R.id.band_menu_leaderboard, R.id.band_menu_inbox, R.id.band_menu_friend,
                R.id.band_menu_account, R.id.band_menu_dashboard, R.id.band_menu_settings};
        Class<?>[] screens = {TargetSettingsFragment.class, SocialFragment.class, ConversationListFragment.class,
                ContactFragment.class, MeFragment.class, DashboardFragment.class, SettingsFragment.class};
        for (int i = 0; i < ids.length; i++) {
            Toolbar toolbar = (Toolbar) band.findViewById(R.id.toolbar);
            // Clicks every ImageButton child of the toolbar, its navigation button among them; the
            // assertion after settle checks that the drawer did open.
            for (int c = 0; c < toolbar.getChildCount(); c++) {
                View child = toolbar.getChildAt(c);
                if (child instanceof ImageButton) child.performClick();
            }
            settle(drawer);
            assertTrue(drawer.isDrawerOpen(Gravity.START));
            // Fires the menu item as a tap would; idle lets the fragment change run, and the
            // second settle lets the drawer close.
            items.getMenu().performIdentifierAction(ids[i], 0);
            AppDriver.idle();
            settle(drawer);
            assertFalse(drawer.isDrawerOpen(Gravity.START));
            assertEquals(screens[i], AppDriver.screen(band).getClass());
        }
        // The loop ends on the settings screen; Back must return to the dashboard, which shows the
        // heart rate label.
        band.onBackPressed();
        AppDriver.idle();
        assertEquals(DashboardFragment.class, AppDriver.screen(band).getClass());
        assertTrue(AppDriver.visibleText(band).contains(band.getString(R.string.heart_rate)));
    }

    @Test
    public void syncShowsTheSpinnerAndSavesTodaysRank() {
        // Stored before the screen is created; the test expects this count, 4329, to come back as
        // the step value of the user's saved rank row.
        RuntimeEnvironment.getApplication().getSharedPreferences(MessageTypes.SHARED_PREFERENCES_NAME,
                Context.MODE_PRIVATE).edit().putInt("steps", 4329).commit();
        Activity band = AppDriver.mainScreen();
        SwipeRefreshLayout spinner = (SwipeRefreshLayout) band.findViewById(R.id.swiperefresh_sync_data);
        assertFalse(spinner.isRefreshing());
        AppDriver.offerBand("RH08_Heart", "C0:11:22:33:44:55");
        // Pairing starts a sync, so the spinner must be running at once and must stop within ten
        // simulated seconds.
        AppDriver.pair(band, "RH08_Heart");
        assertTrue(spinner.isRefreshing());
        AppDriver.waitSeconds(10);
        assertFalse(spinner.isRefreshing());

        // A one-element array lets the anonymous callback hand out its result. The callback runs
        // only during the idle that follows, and it reads the first matching row.
        final long[] saved = new long[1];
        AVQuery<AVObject> rank = AVQuery.getQuery("TodayRank");
        rank.whereEqualTo("user", AVUser.getCurrentUser());
        rank.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> rows, AVException e) {
                saved[0] = rows.get(0).getLong("step");
            }
        });
        AppDriver.idle();
        assertEquals(4329, saved[0]);
        ((NavigationView) band.findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.band_menu_leaderboard, 0);
        // The leaderboard gets two seconds to load. Its text must then hold the place, the
        // username and the step line as consecutive lines. The newlines around the place stop
        // place 1 from matching inside 11.
        AppDriver.waitSeconds(2);
        // other users' rows of today rank too: the user's place is after those with more steps
        assertTrue(AppDriver.visibleText(band).contains("\n" + todaysPlace(4329) + "\n"
                + AVUser.getCurrentUser().getUsername() + "\n4329 " + band.getString(R.string.step_unit) + "\n"));
    }

    /** The signed-in user's place (from 1) in today's ranking, rows with more steps first, as the leaderboard reads it. */
    private static int todaysPlace(int steps) {
        final List<AVObject> rows = new ArrayList<>();
        AVQuery<AVObject> ranking = AVQuery.getQuery("TodayRank");
        // Up to 200 rows stamped with the start of today, most steps first; a user outside those
        // rows gives -1.
        ranking.limit(200).orderByDescending("step").whereEqualTo("timeStamp", DateUtil.getTodayStart());
        ranking.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> found, AVException e) {
                rows.addAll(found);
            }
        });
        AppDriver.idle();
        // The place is the index plus one, and every row above the user must have at least as many
        // steps: rows of 9000 and 5000 followed by the user's 4329 give place 3.
        for (int place = 1; place <= rows.size(); place++) {
            AVObject row = rows.get(place - 1);
            if (AVUser.getCurrentUser().getObjectId().equals(row.getAVUser("user", AVUser.class).getObjectId())) return place;
            assertTrue(row.getLong("step") >= steps);
        }
        return -1;
    }

    /** The RSSI readings the band's SDK would send to the handler the service gave it. */
    private static Handler rssiReadings() throws Exception {
        // Reads the service's private rssiHandler field, whatever the service's class is; the
        // handler is taken out before the service's own reference is cleared below.
        Field target = BandManager.getBluetoothService().getClass().getDeclaredField("rssiHandler");
        target.setAccessible(true);
        Handler service = (Handler) target.get(BandManager.getBluetoothService());
        // from now on the test is the band: it alone reports the signal
        BandManager.getBluetoothService().setRssiHandler(null);
        return service;
    }

    private static void signal(Handler service, int rssi) {
        // Sends a message with what 10 and the reading under the key RSSI, then idles so that
        // handleMessage has run before the test checks the result.
        Message reading = service.obtainMessage(10);
        Bundle data = new Bundle();
        data.putInt("RSSI", rssi);
        reading.setData(data);
        service.sendMessage(reading);
        AppDriver.idle();
    }

    private static boolean ringing(Activity band) throws Exception {
        Field player = BandActivity.class.getDeclaredField("ringtonePlayer");
        player.setAccessible(true);
        return player.get(band) != null && ((MediaPlayer) player.get(band)).isPlaying();
    }

    @Test
    public void aBandOutOfRangeRingsUntilSnoozed() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Uri ringtone = Uri.parse("content://media/internal/audio/media/7");
        Settings.System.putString(app.getContentResolver(), Settings.System.RINGTONE, ringtone.toString());
        // ShadowMediaPlayer plays only sources it has info for; this gives the ringtone a 3000 ms
        // length and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, ringtone), new ShadowMediaPlayer.MediaInfo(3000, 0));
        Activity band = AppDriver.paired("RH08_Heart", "C0:11:22:33:44:55");
        lostWarningOn(band);
        Handler service = rssiReadings();

        // A reading of -60 must leave things quiet, while -100 must show the alert and start the
        // ringtone.
        signal(service, -60);
        assertFalse(ringing(band));
        signal(service, -100);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertTrue(ringing(band));

        ((AlertDialog) alert).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button snoozes: ringing stops, and a weak reading right after must not
        // bring the alert back.
        AppDriver.idle();
        assertFalse(ringing(band));
        signal(service, -100);
        assertFalse(alert.isShowing());
        // After 40 simulated seconds the snooze has run out, so a weak reading alerts again; a
        // strong reading then closes the dialog and stops the ringtone without a tap.
        AppDriver.waitSeconds(40);
        signal(service, -100);
        assertTrue(alert.isShowing());
        assertTrue(ringing(band));
        signal(service, -60);
        assertFalse(alert.isShowing());
        assertFalse(ringing(band));
    }

    /** Turns the lost-band warning on in the device list, then goes back to the dashboard. */
    private static void lostWarningOn(Activity band) {
        band.findViewById(R.id.btn_connection).performClick();
        AppDriver.idle();
        // Finds the view showing the lose_warn label, then climbs to the first ancestor holding a
        // switch_widget, which is that label's row.
        View row = AppDriver.find(band.getWindow().getDecorView(), band.getString(R.string.lose_warn));
        while (row.findViewById(R.id.switch_widget) == null) row = (View) row.getParent();
        // A click toggles the switch, so this turns the warning on only from its off state; call
        // it once per test.
        row.findViewById(R.id.switch_widget).performClick();
        band.onBackPressed();
        AppDriver.idle();
    }

    @Test
    public void theMainScreenAsksToReadAndWriteStorage() {
        Activity band = AppDriver.mainScreen();
        List<String> asked = new ArrayList<>();
        ShadowActivity.IntentForResult request;
        // requestPermissions goes out as an activity started for result, with the names in this
        // extra; the loop drains every recorded start and skips the ones without names.
        while ((request = shadowOf(band).getNextStartedActivityForResult()) != null) {
            String[] names = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            if (names != null) asked.addAll(Arrays.asList(names));
        }
        assertTrue(asked.contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        assertTrue(asked.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    @Test
    public void aBandOutOfRangeAlertsAndIsSnoozedWithNoRingtoneSet() throws Exception {
        // No ringtone or media info is set up here; the alert must still show and close on its
        // button.
        Activity band = AppDriver.paired("RH08_Heart", "C0:11:22:33:44:55");
        lostWarningOn(band);

        signal(rssiReadings(), -100);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        ((AlertDialog) alert).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertFalse(alert.isShowing());
    }

    @Test
    public void aClosedMainScreenSendsNoCity() {
        Activity band = AppDriver.paired("RH23_Heart", "C0:11:22:33:44:55");
        // Robolectric's shadow keeps the ActivityController that built the screen; the screen is
        // taken down through pause, stop and destroy in lifecycle order.
        ActivityController<?> screen = ReflectionHelpers.getField(shadowOf(band), "controller");
        screen.pause().stop().destroy();
        AppDriver.idle();

        // The fix arrives only after the screen is gone, and no Band log line may start with
        // weather city.
        locatedInLyon(band);
        AppDriver.waitSeconds(1);
        for (ShadowLog.LogItem shown : ShadowLog.getLogsForTag("Band")) assertFalse(shown.msg.startsWith("weather city"));
    }

    @Test
    public void theCityGoesToABandThatShowsWeather() {
        Activity band = AppDriver.paired("RH23_Heart", "C0:11:22:33:44:55");
        PedometerSdk.getInstance(band).setCommandListener(new BandCommandListener() {
            @Override
            public void onCommandCompleted() {
                commandsTaken++;
            }
        });
        // The counter must still be zero a second after the listener is set: nothing reaches the
        // band before a location is known.
        AppDriver.waitSeconds(1);
        assertEquals(0, commandsTaken);
        locatedInLyon(band);
        AppDriver.waitSeconds(1);
        assertTrue(commandsTaken > 0);
    }

    /** The phone gets a network location fix whose address is in Lyon. */
    private static void locatedInLyon(Activity band) {
        Address address = new Address(Locale.getDefault());
        address.setLocality("Lyon");
        // Sets the address list the Geocoder shadow returns from getFromLocation: one address
        // whose locality is Lyon.
        shadowOf(new android.location.Geocoder(band)).setFromLocation(Collections.singletonList(address));
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(45.76);
        fix.setLongitude(4.84);
        shadowOf((LocationManager) band.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** The installed app is a build of this channel (Walle's block in the APK's signing block). */
    private static void installedFromChannel(String channel) throws Exception {
        // The channel JSON is the block's value; for website it is 21 bytes.
        byte[] json = ("{\"channel\":\"" + channel + "\"}").getBytes("UTF-8");
        // The block size counts everything after the first size field: pair length (8), id (4),
        // the value, the repeated size (8) and the 16-byte magic. For website that is 8+4+21+8+16
        // = 57.
        int size = 8 + 4 + json.length + 8 + 16;
        // Holds the leading size field, the block, and a 22-byte ZIP end-of-central-directory
        // record with no comment: 8+57+22 = 87 bytes for website.
        ByteBuffer apk = ByteBuffer.allocate(8 + size + 22).order(ByteOrder.LITTLE_ENDIAN);
        apk.putLong(size).putLong(4 + json.length).putInt(0x71777777).put(json).putLong(size)
                .put("APK Sig Block 42".getBytes("US-ASCII"));
        // The central directory offset is where the block ends, 65 for website, so the signing
        // block sits right before it.
        int directory = apk.position();
        // End-of-central-directory record: signature, zero disk numbers and entry counts, central
        // directory size 0, its offset, and no comment.
        apk.putInt(0x06054b50).putShort((short) 0).putShort((short) 0).putShort((short) 0).putShort((short) 0)
                .putInt(0).putInt(directory).putShort((short) 0);
        File file = File.createTempFile("installed", ".apk");
        FileOutputStream out = new FileOutputStream(file);
        out.write(apk.array());
        out.close();
        // Points the app's sourceDir at this file, so anything that reads the installed APK's path
        // reads these bytes.
        RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = file.getPath();
    }

    /** The release the cloud offers (its object id is the one the app asks for). */
    private static void release(int versionCode, String versionName) throws Exception {
        AVObject release = new AVObject("VersionRelease");
        // objectId is written through AVObject's private field before the save, so the row carries
        // that fixed id.
        Field id = AVObject.class.getDeclaredField("objectId");
        id.setAccessible(true);
        id.set(release, "5895396d128fe10058d845ec");
        release.put("versionCode", versionCode);
        release.put("versionName", versionName);
        release.put("releaseLog", "Faster sync");
        release.put("apk", new AVFile("band.apk", "https://files.example/band.apk", null));
        release.saveInBackground();
        AppDriver.idle();
    }

    @Test
    public void theUpdateCheckOffersOnlyANewerVersion() throws Exception {
        installedFromChannel("website");
        // A release with versionCode 1 must not prompt: the check accepts no dialog, a hidden one,
        // or one without the version name field.
        release(1, "1.0");
        Activity band = AppDriver.mainScreen();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown == null || !shown.isShowing() || shown.findViewById(R.id.text_version_name) == null);

        // A release with versionCode 2 must prompt on the next start. The screen is therefore
        // finished and the app launched again, and the dialog must show the release's version
        // name.
        release(2, "2.0");
        band.finish();
        AppDriver.launch();
        AppDriver.idle();
        shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals("2.0", ((TextView) shown.findViewById(R.id.text_version_name)).getText().toString());
    }
}
