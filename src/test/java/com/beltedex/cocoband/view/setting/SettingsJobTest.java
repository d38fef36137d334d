/*
 * Drives each settings row end to end under Robolectric: pairedSettings offers a band over the
 * simulated Bluetooth, pairs it from the main screen and opens Settings from the drawer, while
 * settings alone opens it with no band. Tests tap rows by their labels and check toasts, dialogs,
 * saved files, the cloud release record and the band service's syncing flag. Helpers set up what
 * the app meets outside: an installed package it looks for, an APK file carrying a channel, the
 * ticket server, a release record in the cloud. The band field holds the activity under test, and
 * the ticket server is stopped after every test so the next one can start it again.
 */
package com.beltedex.cocoband.view.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.beltedex.AppDriver;
import com.beltedex.cocoband.biz.BandService;
import com.beltedex.watchassistant.R;
import com.example.wechatsport.TicketServer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings jobs, each from the launcher: a signed-in user opens Settings from the drawer.
 * The list is laid out on a tall screen so all its rows show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class SettingsJobTest {
    /**
     * The band's Bluetooth address; the ticket and the saved file use it without its colons.
     */
    private static final String BAND = "AA:BB:CC:DD:EE:01";

    /**
     * The main screen; pairedSettings, settings or a test sets it, and settings opens it when no
     * test has.
     */
    private Activity band;

    @After
    public void stopTicketService() {
        // Runs after every test, failed ones too, so the server never stays bound.
        TicketServer.stop();
    }

    @Test
    public void unitChoiceReachesTheBandAndTheScreens() {
        pairedSettings();
        assertTrue(shown(R.string.metric_system));
        tap(R.string.unit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_inch).performClick();
        AppDriver.idle();
        // The row is relabelled from the band's answer to the unit command.
        assertTrue(shown(R.string.inch));
        AppDriver.back(band);
        String dashboard = AppDriver.visibleText(band);
        // After the unit change the dashboard shows miles and pounds; the whole visible text is
        // the failure message.
        assertTrue(dashboard, dashboard.contains(band.getString(R.string.miles)) && dashboard.contains(" lb"));
    }

    /** Saving to the gallery decodes the JPEG through ImageDecoder, which needs native graphics. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wechatShowsTheBandsTicketAndSavesIt() throws Exception {
        weChatInstalled();
        startTicketServer();
        pairedSettings();
        tap(R.string.fragment_wechat_title);
        ImageView qr = (ImageView) band.findViewById(R.id.iv_qrcode);
        // Waits for the ticket image, running queued work at most 50 times.
        for (int i = 0; i < 50 && qr.getDrawable() == null; i++) AppDriver.idle();
        // The QR code holds the band's address without colons.
        assertTrue(decode(((BitmapDrawable) qr.getDrawable()).getBitmap()).contains("AABBCCDDEE01"));
        tap("Save QR code");
        assertEquals(band.getString(R.string.save_qrcode_success), ShadowToast.getTextOfLatestToast());
        // The file is named after the hash code of that string, in the WatchManager folder.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "WatchManager/" + "AABBCCDDEE01".hashCode() + ".jpg").isFile());
        // Once saved, the code comes from the file, with the service gone.
        TicketServer.stop();
        AppDriver.back(band);
        tap(R.string.fragment_wechat_title);
        assertNotNull(((ImageView) band.findViewById(R.id.iv_qrcode)).getDrawable());
    }

    @Test
    public void wechatSaveThatFailsSaysSo() throws Exception {
        weChatInstalled();
        startTicketServer();
        pairedSettings();
        // Storage where the folder cannot be made: a file holds its name.
        File folder = new File(Environment.getExternalStorageDirectory(), "WatchManager");
        // Makes the folder's parent, then a plain file with the folder's name, so the folder
        // cannot be created.
        assertTrue(folder.getParentFile().mkdirs() || folder.getParentFile().isDirectory());
        assertTrue(folder.createNewFile());
        tap(R.string.fragment_wechat_title);
        ImageView qr = (ImageView) band.findViewById(R.id.iv_qrcode);
        for (int i = 0; i < 50 && qr.getDrawable() == null; i++) AppDriver.idle();
        tap("Save QR code");
        assertEquals(band.getString(R.string.save_qrcode_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatEndsItsRequestOnceAnswered() {
        weChatInstalled();
        pairedSettings();
        // Counted before and after: an equal count means the request's queue threads were stopped.
        int dispatchers = volleyThreads();
        tap(R.string.fragment_wechat_title); // the service is not running here: the answer is an error
        // Gives the failing request time to be answered.
        AppDriver.waitSeconds(3);
        AppDriver.back(band);
        assertEquals(dispatchers, volleyThreads());
    }

    @Test
    @Config(qualifiers = "w360dp-h400dp")
    public void rowsScrolledIntoViewShowOnlyTheirOwnStatus() {
        settings();
        RecyclerView list = (RecyclerView) band.findViewById(R.id.recycler_settings);
        for (int i = 0; i < 30; i++) {
            list.scrollBy(0, 60);
            AppDriver.idle();
        }
        assertNotNull(find(list, band.getString(R.string.exit)));
        // Only the units, app update and firmware rows have a status.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.text_title);
            // Matches the English titles exactly, as whole strings.
            if (title != null && !title.getText().toString().matches("Units|App update|Band firmware update")) {
                assertEquals(title.getText().toString(), "",
                        ((TextView) list.getChildAt(i).findViewById(R.id.text_status)).getText().toString());
            }
        }
    }

    @Test
    public void wechatWithoutBandAsksToConnect() {
        weChatInstalled();
        settings();
        tap(R.string.fragment_wechat_title);
        assertEquals(band.getString(R.string.please_connect_bracelet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appUpdateOffersOnlyANewerVersion() throws Exception {
        // The installed APK carries the official channel.
        installedFromChannel("official");
        // A release named 1.0, the version the About page shows, so no update dialog appears.
        AVObject release = release(1, "1.0");
        settings();
        tap(R.string.band_app_update);
        assertNull(ShadowDialog.getLatestDialog());
        release.put("versionCode", 2);
        release.put("versionName", "2.0");
        // The same record, now version 2.0, is saved; the next check finds it newer and offers it.
        release.saveInBackground();
        tap(R.string.band_app_update);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("2.0", ((TextView) dialog.findViewById(R.id.text_version_name)).getText().toString());
    }

    @Test
    public void firmwareCheckReportsUpToDateAndWaitsForASync() {
        pairedSettings();
        tap(R.string.band_image_update);
        assertEquals(band.getString(R.string.ble_is_newest), ShadowToast.getTextOfLatestToast());
        // Resetting links the band again, which starts a sync; the check is tapped before it ends.
        tap(R.string.reset);
        // Confirms the reset.
        pressOk();
        untilSyncStarts();
        // click, not tap, keeps the main thread from running, so the sync is still under way when
        // the check is tapped.
        click(band.getString(R.string.band_image_update));
        assertEquals(band.getString(R.string.syncing), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetNeedsABandAndReachesIt() {
        // The band is offered but not paired, so the first reset has no band to reach.
        offerBand();
        band = AppDriver.mainScreen();
        settings();
        tap(R.string.reset);
        assertEquals(band.getString(R.string.please_connect_bracelet), ShadowToast.getTextOfLatestToast());
        AppDriver.back(band);
        // Pairs the band, then waits for it to link.
        AppDriver.pair(band, "MH08");
        AppDriver.waitSeconds(5);
        settings();
        tap(R.string.reset);
        pressOk();
        // The band links again: it reports ready and the app starts syncing it.
        untilSyncStarts();
        // showedToast looks at every toast shown, not only the latest, so later toasts do not hide
        // it.
        assertTrue(ShadowToast.showedToast(band.getString(R.string.reset_success)));
    }

    @Test
    public void feedbackAboutAndEachHelpPageOpen() {
        settings();
        tap("Feedback");
        assertNotNull(band.findViewById(R.id.feedback_content));
        AppDriver.back(band);
        tap("About");
        assertTrue(shown(band.getString(R.string.version, "1.0")));
        AppDriver.back(band);
        tap(R.string.fragment_help_title);
        // Counts the help pages that show a pager of more than one page with a circle indicator.
        int pagers = 0;
        for (String page : band.getResources().getStringArray(R.array.help_titles)) {
            tap(page);
            // Each title opens its own page in place of the help list.
            assertFalse(band.getFragmentManager().findFragmentById(R.id.content_fragment) instanceof HelpFragment);
            ViewPager pager = (ViewPager) band.findViewById(R.id.view_pager);
            if (pager != null && pager.getAdapter().getCount() > 1
                    && band.findViewById(R.id.indicator) instanceof CirclePageIndicator) {
                pagers++;
            }
            AppDriver.back(band);
        }
        // The pairing help and the intro page.
        assertEquals(2, pagers);
    }

    // ---- the world and the user's way through the app

    /** The phone's Bluetooth offers the band. */
    private static void offerBand() {
        AppDriver.offerBand("MH08", BAND);
    }

    private static void weChatInstalled() {
        // A bare package registered with the shadow package manager, so the app finds it
        // installed.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** The installed APK carries this channel in its signing block, as the channel packer writes it. */
    private static void installedFromChannel(String channel) throws Exception {
        byte[] json = ("{\"channel\":\"" + channel + "\"}").getBytes("UTF-8");
        // The block in the APK signing block layout: an 8-byte size, one 8-byte length, 4-byte id
        // and value pair, then the size again and the 16-byte magic. Both size fields leave out
        // the first 8 bytes: for the channel "official" the JSON is 22 bytes, the block 8 + 12 +
        // 22 + 24 = 66 bytes and each size 58.
        ByteBuffer block = ByteBuffer.allocate(8 + 12 + json.length + 24).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(block.capacity() - 8).putLong(4 + json.length).putInt(0x71777777).put(json)
                .putLong(block.capacity() - 8).put("APK Sig Block 42".getBytes("US-ASCII"));
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // An empty archive writes only its 22-byte end record.
        new ZipOutputStream(zip).finish();
        // An archive with no entries: its end record, whose central directory starts after the block.
        byte[] end = zip.toByteArray();
        // Offset 16 of the end record is the central directory's start; setting it to the block's
        // length puts the directory right after the block, where readers look back for the block's
        // trailing magic.
        ByteBuffer.wrap(end).order(ByteOrder.LITTLE_ENDIAN).putInt(end.length - 22 + 16, block.capacity());
        File apk = File.createTempFile("channel", ".apk");
        apk.deleteOnExit();
        FileOutputStream out = new FileOutputStream(apk);
        out.write(block.array());
        out.write(end);
        out.close();
        // Points the app's source path at the built file, so the app reads its channel from there.
        RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = apk.getPath();
    }

    /** The app's release record in the cloud, under the id the app asks for. */
    private static AVObject release(int versionCode, String versionName) throws Exception {
        AVObject release = new AVObject("VersionRelease");
        // objectId is private; the fixed id is set by reflection so the save writes the record the
        // app looks up.
        Field id = AVObject.class.getDeclaredField("objectId");
        id.setAccessible(true);
        id.set(release, "5895396d128fe10058d845ec");
        release.put("versionCode", versionCode);
        release.put("versionName", versionName);
        release.put("releaseLog", "Fixes");
        release.put("apk", new AVFile("band.apk", "avfile://files/band.apk", null));
        release.saveInBackground();
        return release;
    }

    private void pairedSettings() {
        offerBand();
        band = AppDriver.mainScreen();
        AppDriver.pair(band, "MH08");
        AppDriver.waitSeconds(5);
        settings();
    }

    private void settings() {
        // Opens the main screen when a test has not already done so.
        if (band == null) band = AppDriver.mainScreen();
        ((NavigationView) band.findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.band_menu_settings, 0);
        AppDriver.idle();
    }

    private boolean shown(int text) {
        return shown(band.getString(text));
    }

    private boolean shown(String text) {
        return AppDriver.find(band.getWindow().getDecorView(), text) != null;
    }

    private void tap(int text) {
        AppDriver.tap(band, text);
    }

    private void tap(String text) {
        AppDriver.tap(band, text);
    }

    /** Taps without letting the main thread run on. */
    private void click(String text) {
        View view = find(band.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no \"" + text + "\" on screen:\n" + AppDriver.visibleText(band));
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    /** Starts the ticket server at the setting's address, once another build on this machine has let it go. */
    private static void startTicketServer() throws Exception {
        // Retries every 100 ms while the address is still bound, and rethrows after 600 retries,
        // about a minute.
        for (int i = 0; ; i++) {
            try {
                TicketServer.start(RuntimeEnvironment.getApplication());
                return;
            } catch (BindException taken) {
                if (i == 600) throw taken;
                Thread.sleep(100);
            }
        }
    }

    private static void pressOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Runs the main thread only until the band has reported ready after a link and a sync began. */
    private static void untilSyncStarts() {
        // Runs one queued main-thread task at a time, at most 100, stopping as soon as a sync has
        // started.
        for (int i = 0; i < 100 && !BandService.syncing; i++) shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(BandService.syncing);
    }

    /** The shown view with this text, found without scrolling lists (which lets the main thread run). */
    private static View find(View root, String text) {
        if (!root.isShown()) return null;
        // Matches the whole text, not a prefix.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The live threads of Volley request queues. */
    private static int volleyThreads() {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Counts only live Volley dispatcher threads.
            if (thread.isAlive() && (thread instanceof NetworkDispatcher || thread instanceof CacheDispatcher)) count++;
        }
        return count;
    }

    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Reads the ARGB pixels row by row, with the bitmap's width as the stride; the reader
        // throws when no QR code is found.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }
}
