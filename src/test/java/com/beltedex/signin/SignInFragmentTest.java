/*
 * Covers signing in through AppDriver and what follows it: the screen chosen by the profile's
 * completeness, the error dialog, automatic sign-in on the next launch, and upload of a history
 * day left on the phone. signOutWithUnsyncedDay stores a HistoryData row at DAY and signs out with
 * the stored password cleared. The next sign-in must upload that row as one SportInfo object for
 * the account signed in before, and add its steps to that account's totals. user and cloud read
 * the cloud's state back by running a query and idling until its callback fills a list. The leave
 * tests press Back before the reply through leaveBeforeReply.
 */
package com.beltedex.signin;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.beltedex.App;
import com.beltedex.AppDriver;
import com.beltedex.MainActivity;
import com.beltedex.cocoband.activity.BandActivity;
import com.beltedex.cocoband.bean.UserWrapper;
import com.beltedex.common.util.SpUtil;
import com.beltedex.watchassistant.HistoryData;
import com.beltedex.watchassistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInFragmentTest {

    /** Right password, complete profile: main screen; the next launch signs in again by itself. */
    @Test
    public void signInOpensMainScreenAndNextLaunchSignsInAgain() {
        AppDriver.bluetoothOn();
        String name = AppDriver.createAccount("secret12", true);
        assertTrue(AppDriver.signIn(name, "secret12") instanceof BandActivity);

        // Only the cloud session ends here; the stored password is not cleared as in
        // signOutWithUnsyncedDay, and the launch must sign in again by itself.
        AVUser.logOut();
        Activity next = AppDriver.launch();
        assertTrue(next instanceof BandActivity);
        // The automatic sign-in replies asynchronously, so idle runs before the user and header
        // are read.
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
        // A refused sign-in stays on MainActivity with SignInFragment, never BandActivity.
        assertTrue(activity instanceof MainActivity);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_fragment) instanceof SignInFragment);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The error text is the title of the latest MaterialDialog.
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

    /** A day of history stored on the phone, not uploaded yet. */
    private static final long DAY = 1700006400000L;

    /** Another account signs in: the day the previous one left unsynced goes to that account. */
    @Test
    public void previousAccountsUnsyncedDayIsUploadedToIt() {
        String previous = AppDriver.createAccount("secret12", false);
        String next = AppDriver.createAccount("secret12", false);
        AppDriver.signIn(previous, "secret12");
        signOutWithUnsyncedDay(8000, 5000f);

        // next signs in while previous's row is still on the phone.
        AppDriver.signIn(next, "secret12");

        // Exactly one SportInfo object is linked to previous through "sportInfoWithUser", with
        // 8000 steps and DAY.
        List<AVObject> days = cloud("SportInfo", "sportInfoWithUser", user(previous));
        assertEquals(1, days.size());
        assertEquals(8000, days.get(0).getInt("walkTotalCount"));
        assertEquals(DAY, days.get(0).getLong("timestamp"));
    }

    /** Another account signs in and the network drops before the previous account is found: still signed in. */
    @Test
    public void previousAccountNotFoundForNetworkStillSignsIn() {
        String previous = AppDriver.createAccount("secret12", false);
        String next = AppDriver.createAccount("secret12", false);
        AppDriver.signIn(previous, "secret12");
        signOutWithUnsyncedDay(8000, 5000f);

        Activity host = AppDriver.launch();
        AppDriver.type(host, R.id.edit_username, next);
        AppDriver.type(host, R.id.edit_password, "secret12");
        // The network is removed after the click but before idle, so the lookup of the previous
        // account runs without it; the user must still end up signed in as next.
        host.findViewById(R.id.btn_sport_right).performClick();
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppDriver.idle();

        assertEquals(next, AVUser.getCurrentUser().getUsername());
    }

    /** The same account signs in again with no achievements yet: its unsynced day adds to its totals. */
    @Test
    public void unsyncedDayOfUserWithoutAchievementsAddsToTotals() {
        String name = AppDriver.createAccount("secret12", false);
        AppDriver.signIn(name, "secret12");
        signOutWithUnsyncedDay(8000, 5000f);

        AppDriver.signIn(name, "secret12");

        // With no achievements yet, the total is 0 + 8000 = 8000, the unsynced day's steps.
        assertEquals(8000, new UserWrapper(user(name)).getTotalWalkCount());
    }

    /** An unsynced day stored without a distance is uploaded and counted all the same. */
    @Test
    public void unsyncedDayWithoutDistanceAddsToTotals() {
        String name = AppDriver.createAccount("secret12", false);
        AppDriver.signIn(name, "secret12");
        // The row is stored with a null distance; the upload must not drop it.
        signOutWithUnsyncedDay(8000, null);

        AppDriver.signIn(name, "secret12");

        assertEquals(8000, new UserWrapper(user(name)).getTotalWalkCount());
        // The day is counted in the totals and uploaded exactly once.
        assertEquals(1, cloud("SportInfo", "sportInfoWithUser", user(name)).size());
    }

    /** The user leaves with Back before a wrong password's reply comes: no crash, still signed out. */
    @Test
    public void leavingBeforeRefusalComesDoesNotCrash() {
        String name = AppDriver.createAccount("secret12", true);
        leaveBeforeReply(name, "wrong99");
        // Back before the refusal arrives leaves no one signed in.
        assertNull(AVUser.getCurrentUser());
    }

    /** The user leaves with Back before the reply for a profile still to fill comes: no crash, the account is kept. */
    @Test
    public void leavingBeforeReplyForIncompleteProfileDoesNotCrash() {
        String name = AppDriver.createAccount("secret12", false);
        leaveBeforeReply(name, "secret12");
        // The user name is still stored on the phone after the screen was closed.
        assertEquals(name, SpUtil.get("username", null));
    }

    /** Signs in from the sign-in screen, then leaves it with Back (the screen is destroyed) before the reply. */
    private static void leaveBeforeReply(String name, String password) {
        Activity host = AppDriver.signInScreen();
        AppDriver.type(host, R.id.edit_username, name);
        AppDriver.type(host, R.id.edit_password, password);
        host.findViewById(R.id.btn_sport_right).performClick();
        AppDriver.backAndClose(host);
    }

    /** A day left unsynced on the phone, then signed out as the settings' exit leaves it (password forgotten). */
    private static void signOutWithUnsyncedDay(Integer steps, Float distance) {
        // The row carries DAY and the given steps and distance; the other values are fixed and not
        // asserted.
        App.getDaoSession().getHistoryDataDao().insert(new HistoryData(DAY, steps, 45L, 300f, distance, false));
        AVUser.logOut();
        // With the password cleared, the next sign-in has to go through the sign-in screen.
        SpUtil.put("password", null);
    }

    /** The account as the cloud keeps it. */
    private static AVUser user(String name) {
        final List<AVUser> found = new ArrayList<>();
        AVUser.getQuery().whereEqualTo("username", name).findInBackground(new FindCallback<AVUser>() {
            @Override
            public void done(List<AVUser> list, AVException e) {
                found.addAll(list);
            }
        });
        // idle lets the query's callback run before the list is read; get(0) expects the account
        // to exist.
        AppDriver.idle();
        return found.get(0);
    }

    /**
     * Same query pattern as user, but the list is returned as is and may be empty when nothing is
     * linked to the user.
     */
    private static List<AVObject> cloud(String className, String userKey, AVUser user) {
        final List<AVObject> found = new ArrayList<>();
        AVQuery.<AVObject>getQuery(className).whereEqualTo(userKey, user).findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> objects, AVException e) {
                found.addAll(objects);
            }
        });
        AppDriver.idle();
        return found;
    }
}
