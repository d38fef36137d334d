/*
 * Robolectric tests for the profile screen that a freshly created account lands on after signing
 * in. Each test creates an account, signs in through AppDriver and drives the screen by clicking
 * views. Intents the screen starts for a result are answered through the host's ShadowActivity,
 * which stands in for the gallery, camera and crop apps. AppDriver.idle is called after each click
 * that opens a dialog or starts saving, so queued work runs before the next view lookup or
 * assertion. The private helpers repeat steps that more than one test needs: choosing a gallery
 * avatar, setting a number picker and searching the view tree for a visible spinner.
 */
package com.beltedex.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import com.avos.avoscloud.AVUser;
import com.beltedex.AppDriver;
import com.beltedex.cocoband.bean.UserWrapper;
import com.beltedex.common.biz.UserManager;
import com.beltedex.common.util.SpUtil;
import com.beltedex.watchassistant.R;
import com.beltedex.watchassistant.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * NATIVE graphics makes Bitmap.compress in avatarFromGallery write real PNG bytes into the crop
 * output file, which the saved profile then uses as its avatar.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserInfoSettingsFragmentTest {

    /** Every field through its control, an avatar from the gallery cropped; saved to cloud, phone and band. */
    @Test
    public void profileSavedToCloudLocalUserAndBand() throws IOException {
        String name = AppDriver.createAccount("secret12", false);
        // Signing in with the new account leaves the host showing UserInfoSettingsFragment, as
        // backIsHeldWhileProfileIncomplete checks, so the controls below are found on that screen.
        Activity host = AppDriver.signIn(name, "secret12");

        AppDriver.type(host, R.id.edit_nickname, "Runner");
        // The arrow opens the gender choice and btn_female picks female, which both the cloud and
        // the local record store as 1.
        host.findViewById(R.id.arrow_female).performClick();
        host.findViewById(R.id.btn_female).performClick();
        host.findViewById(R.id.arrow_birthday).performClick();
        // Runs the queued work that shows the date dialog, so select_date can be found on the next
        // line.
        AppDriver.idle();
        ((DatePicker) host.findViewById(R.id.select_date)).updateDate(1985, Calendar.MARCH, 14);
        // Month arguments to DatePicker are zero-based, like Calendar.MARCH, so the month
        // assertion below compares like with like.
        host.findViewById(R.id.select_ok).performClick();
        AppDriver.idle();
        pick(host, R.id.arrow_height, 180);
        pick(host, R.id.arrow_weight, 72);

        // The avatar is chosen before saving, so the same save has to upload it and fill the cloud
        // avatar checked below.
        avatarFromGallery(host);

        // Saving is started by clicking the view that SignUpFragmentTest.checkIcon returns, and
        // idle runs the save before the checks.
        SignUpFragmentTest.checkIcon(host).performClick();
        AppDriver.idle();

        // Only after a successful save does the content move on to DeviceSelectFragment.
        assertTrue(host.getFragmentManager().findFragmentById(R.id.content_fragment) instanceof DeviceSelectFragment);
        UserWrapper cloud = new UserWrapper(AVUser.getCurrentUser());
        assertEquals("Runner", cloud.getNickname());
        assertEquals(1, cloud.getGender());
        assertEquals(180, cloud.getHeight());
        // The weight is a float in the cloud record and an Integer in the local User, so it is
        // checked with a zero delta here and by cast below.
        assertEquals(72f, cloud.getWeight(), 0f);
        assertNotNull(cloud.getAvatar());
        // The birthday is compared field by field in the default time zone, because the stored
        // millisecond value depends on the time of day and the zone.
        Calendar birthday = Calendar.getInstance();
        birthday.setTime(cloud.getBirthday());
        assertEquals(1985, birthday.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, birthday.get(Calendar.MONTH));
        assertEquals(14, birthday.get(Calendar.DAY_OF_MONTH));
        User local = UserManager.getInstance().getUser(name);
        assertEquals("Runner", local.getNick());
        assertEquals(1, (int) local.getGender());
        assertEquals(180, (int) local.getHeight());
        assertEquals(72, (int) local.getWeight());
        // The local User keeps the birthday as epoch milliseconds, which must equal the cloud Date
        // exactly.
        assertEquals(cloud.getBirthday().getTime(), (long) local.getBirthday());
        // With the default of 0, a key that was never written fails these assertions instead of
        // passing.
        assertEquals(180, (int) SpUtil.get("personage_height", 0));
        assertEquals(72, (int) SpUtil.get("body_weight", 0));
    }

    /** An avatar from the camera: the photo the camera wrote is what goes to the crop. */
    @Test
    public void cameraPhotoGoesToCrop() {
        String name = AppDriver.createAccount("secret12", false);
        Activity host = AppDriver.signIn(name, "secret12");
        host.findViewById(R.id.change_avat).performClick();
        // In the avatar dialog, btn_second starts the camera and btn_first the gallery, as
        // avatarFromGallery shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_second).performClick();
        ShadowActivity shadow = shadowOf(host);
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // This is the file Uri the screen handed to the camera to write into.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera result carries no data intent, so the screen has to fall back on its own
        // EXTRA_OUTPUT Uri to find the photo.
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        // The next activity started for a result is the crop, and its data must be that same photo
        // Uri.
        assertEquals(photo, shadow.getNextStartedActivityForResult().intent.getData());
    }

    /** Back is held on the first profile screen until it is saved. */
    @Test
    public void backIsHeldWhileProfileIncomplete() {
        String name = AppDriver.createAccount("secret12", false);
        Activity host = AppDriver.signIn(name, "secret12");
        // Back is pressed before anything is saved.
        host.onBackPressed();
        AppDriver.idle();
        assertTrue(host.getFragmentManager().findFragmentById(R.id.content_fragment) instanceof UserInfoSettingsFragment);
        assertEquals(host.getString(R.string.user_info_settings_tips), ShadowToast.getTextOfLatestToast());
    }

    /** A new avatar whose upload fails (no network): the spinner stops, the user is told and can try again. */
    @Test
    public void failedAvatarUploadStopsSpinnerAndTellsUser() throws IOException {
        String name = AppDriver.createAccount("secret12", false);
        Activity host = AppDriver.signIn(name, "secret12");
        avatarFromGallery(host);
        // With a null active network, the connectivity manager reports no connection. It is set
        // after the gallery steps so that only the save is affected.
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        SignUpFragmentTest.checkIcon(host).performClick();
        AppDriver.idle();

        assertTrue(host.getFragmentManager().findFragmentById(R.id.content_fragment) instanceof UserInfoSettingsFragment);
        assertEquals(host.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        // The whole window is searched, because the test does not know which view holds the
        // spinner.
        assertFalse(spinnerShown(host.getWindow().getDecorView()));
    }

    /** Picks an image from the gallery and crops it, as the avatar button offers. */
    private static void avatarFromGallery(Activity host) throws IOException {
        host.findViewById(R.id.change_avat).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_first).performClick();
        ShadowActivity shadow = shadowOf(host);
        Intent gallery = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The Uri is not read by the test; the next line only expects a crop activity to be
        // started in response.
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // The crop output Uri is chosen by the screen, and with no crop app running the test
        // writes an 8×8 PNG to that path itself.
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(new File(cropped.getPath()))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result echoes the output Uri under EXTRA_OUTPUT, matching what the request carried.
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));
    }

    /**
     * Depth-first search that stops at the first MaterialProgressBar for which isShown is true.
     * isShown is true only when the view and every ancestor are visible, so a spinner inside a
     * hidden parent does not count.
     */
    private static boolean spinnerShown(View view) {
        if (view instanceof MaterialProgressBar && view.isShown()) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (spinnerShown(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /**
     * Height and weight share one picker dialog, with select_number and select_ok, that is opened
     * by a different arrow each time. Idle runs before the lookup, so the dialog exists when it is
     * searched, and again after OK, so the choice is applied before the next step.
     */
    private static void pick(Activity host, int arrow, int value) {
        host.findViewById(arrow).performClick();
        AppDriver.idle();
        ((NumberPicker) host.findViewById(R.id.select_number)).setValue(value);
        host.findViewById(R.id.select_ok).performClick();
        AppDriver.idle();
    }
}
