/*
 * Robolectric tests of the dashboard: live day totals from the band and the distance unit, the
 * floating menu's find-band, camera and share actions, and the share flow's album and crop steps.
 * bandCounts writes totals where the band SDK keeps them and then notifies the SDK's listeners.
 * menu opens the floating button and clicks one of its actions. The share tests answer album and
 * crop requests through the shadow activity, because under Robolectric no started activity
 * actually runs.
 */
package com.beltedex.cocoband.view.home;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.beltedex.AppDriver;
import com.beltedex.cocoband.view.home.floatbtn.CameraActivity;
import com.beltedex.cocoband.view.home.floatbtn.ShareFragment;
import com.soundcloud.android.crop.CropImageActivity;
import com.yc.peddemo.sdk.BandCommandListener;
import com.beltedex.watchassistant.R;
import com.yc.peddemo.config.MessageTypes;
import com.yc.peddemo.sdk.PedometerSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardFragmentTest {

    /** The band's day totals, as its SDK keeps them and tells the listeners the app registered. */
    private static void bandCounts(int steps, float km, int kcal) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The totals are committed to the SDK's preferences before the notice, so a dashboard
        // created after this call reads them at start. The first test relies on that, since its
        // first call comes before any screen exists.
        app.getSharedPreferences(MessageTypes.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putInt("steps", steps).putFloat("distance", km).putFloat("calories", kcal).commit();
        // notifySteps is private to PedometerSdk, so it is called by reflection to reach the
        // listeners the app registered, the same way a band update would.
        Method tell = PedometerSdk.class.getDeclaredMethod("notifySteps", int.class, float.class, int.class);
        tell.setAccessible(true);
        tell.invoke(PedometerSdk.getInstance(app), steps, km, kcal);
        AppDriver.idle();
    }

    private static String text(Activity band, int id) {
        return ((TextView) band.findViewById(id)).getText().toString();
    }

    @Test
    public void todaysTotalsFromTheBandFollowItLiveInTheUnitsSet() throws Exception {
        bandCounts(4321, 3.2f, 150);
        Activity band = AppDriver.paired("RH08_Heart", "C0:11:22:33:44:55");
        // Steps show as an integer, distance with two decimals and calories with one decimal.
        assertEquals("4321", text(band, R.id.text_completion_rate));
        assertEquals("3.20", text(band, R.id.text_distance_value));
        assertEquals("km", text(band, R.id.text_distance));
        assertEquals("150.0", text(band, R.id.text_calory));

        // These values arrive only through the listener notice, so the dashboard must follow
        // updates while it is showing.
        bandCounts(6000, 4.5f, 210);
        assertEquals("6000", text(band, R.id.text_completion_rate));
        assertEquals("4.50", text(band, R.id.text_distance_value));
        assertEquals("210.0", text(band, R.id.text_calory));

        NavigationView drawer = (NavigationView) band.findViewById(R.id.navigation_view);
        drawer.getMenu().performIdentifierAction(R.id.band_menu_settings, 0);
        AppDriver.idle();
        AppDriver.tap(band, band.getString(R.string.unit));
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.btn_inch)).setChecked(true);
        AppDriver.idle();
        // Going back returns to the dashboard, which must redraw the distance in miles.
        band.onBackPressed();
        AppDriver.idle();
        assertEquals(band.getString(R.string.miles), text(band, R.id.text_distance));
        // The 4.5 km set earlier is expected to show as 2.70.
        assertEquals("2.70", text(band, R.id.text_distance_value));
    }

    /**
     * The listener below is an anonymous class and cannot change a local variable, so it counts in
     * this field; each test gets a new instance, so the count starts at 0.
     */
    private int commandsTaken;

    private static void menu(Activity band, int button) {
        // The sub-button is only clicked after the floating button has opened the menu.
        band.findViewById(R.id.fab).performClick();
        band.findViewById(button).performClick();
        AppDriver.idle();
    }

    @Test
    public void findBandIsSentToAConnectedBandOnly() {
        Activity band = AppDriver.mainScreen();
        menu(band, R.id.fab_find_band);
        // With no band linked, find-band must show the connect prompt and send nothing.
        assertEquals(band.getString(R.string.please_connect_bracelet), ShadowToast.getTextOfLatestToast());

        AppDriver.offerBand("RH08_Heart", "C0:11:22:33:44:55");
        AppDriver.pair(band, "RH08_Heart");
        AppDriver.waitSeconds(10);
        // The listener is registered only after pairing, so the count covers just the second tap,
        // and exactly one command must complete.
        PedometerSdk.getInstance(band).setCommandListener(new BandCommandListener() {
            @Override
            public void onCommandCompleted() {
                commandsTaken++;
            }
        });
        menu(band, R.id.fab_find_band);
        assertEquals(1, commandsTaken);
    }

    @Test
    public void cameraOpensOnceItsPermissionIsGranted() {
        Activity band = AppDriver.mainScreen();
        menu(band, R.id.fab_shake);
        // The camera permission is requested through the activity's permission request, not a
        // started intent. The test answers it by calling onRequestPermissionsResult directly with
        // the recorded request code, after first granting the permission in the shadow
        // application.
        ShadowActivity.PermissionsRequest asked = shadowOf(band).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        band.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        AppDriver.idle();
        assertEquals(CameraActivity.class, AppDriver.follow(band).getClass());
    }

    @Test
    public void shareSendsTodaysPictureOnAnAlbumPhoto() throws Exception {
        bandCounts(4321, 3.2f, 150);
        Activity band = AppDriver.mainScreen();
        menu(band, R.id.fab_share);
        assertEquals(ShareFragment.class, AppDriver.screen(band).getClass());

        band.findViewById(R.id.radio_carmen).performClick();
        // Choosing the album option must start a GET_CONTENT pick for result, which the test
        // answers with a media image URI.
        Intent album = shadowOf(band).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        shadowOf(band).receiveResult(album, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/42")));
        Intent crop = shadowOf(band).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop activity never runs here, so the test writes a 1620 by 1620 PNG to the crop's
        // output path and returns that path as the result.
        FileOutputStream out = new FileOutputStream(cropped.getPath());
        Bitmap.createBitmap(1620, 1620, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(band).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));
        AppDriver.idle();

        band.findViewById(R.id.share_button).performClick();
        AppDriver.waitSeconds(1);
        // The share button must start a chooser around a SEND intent whose stream is the cropped
        // file's path.
        Intent chooser = shadowOf(band).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(cropped.getPath(), picture.getPath());
        // the shown picture, screen wide, written over the cropped photo
        assertEquals(band.getResources().getDisplayMetrics().widthPixels,
                BitmapFactory.decodeFile(picture.getPath()).getWidth());
    }

    @Test
    public void anAlbumLeftWithoutAPictureOpensNoCrop() {
        Activity band = AppDriver.mainScreen();
        menu(band, R.id.fab_share);
        band.findViewById(R.id.radio_carmen).performClick();
        Intent album = shadowOf(band).getNextStartedActivityForResult().intent;
        // A cancelled pick comes back with no data intent, and no crop may follow it.
        shadowOf(band).receiveResult(album, Activity.RESULT_CANCELED, null);
        AppDriver.idle();
        // The loop drains every remaining start for result, so a crop requested at any position
        // would fail the test.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(band).getNextStartedActivityForResult()) != null; ) {
            assertNotEquals(new ComponentName(band, CropImageActivity.class), next.intent.getComponent());
        }
        // After the cancel, the share screen must still be the one showing.
        assertEquals(ShareFragment.class, AppDriver.screen(band).getClass());
    }

    @Test
    public void aPictureFromTheDownloadsGoesToTheCrop() {
        Activity band = AppDriver.mainScreen();
        // the phone's downloads, offered as a documents provider (its ids have no colon)
        ResolveInfo downloads = new ResolveInfo();
        downloads.providerInfo = new ProviderInfo();
        downloads.providerInfo.authority = "com.android.providers.downloads.documents";
        downloads.providerInfo.packageName = "com.android.providers.downloads";
        downloads.providerInfo.name = "DownloadStorageProvider";
        // Registering a documents provider for this authority lets the platform recognise URIs
        // from it as document URIs.
        shadowOf(band.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), downloads);
        menu(band, R.id.fab_share);
        band.findViewById(R.id.radio_carmen).performClick();
        Intent album = shadowOf(band).getNextStartedActivityForResult().intent;
        shadowOf(band).receiveResult(album, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildDocumentUri(downloads.providerInfo.authority, "1234")));
        Intent crop = shadowOf(band).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
    }
}
