/*
 * Checks the app-notification settings reached from the device screen's row. Turning on the QQ
 * switch without notification access sends the user to Android's listener settings. Once access is
 * granted, posted notifications from the chosen apps are passed to the band.
 * allowNotificationAccess() writes the secure setting that lists enabled listeners, and post()
 * feeds a notification straight into a newly created listener service. BandDriver's band log shows
 * what reached the band.
 */
package com.beltedex.cocoband.view.device;

import android.app.Activity;
import android.app.Notification;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.widget.TextView;

import com.beltedex.common.biz.MNotificationListenerService;
import com.beltedex.AppDriver;
import com.beltedex.watchassistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** App notifications to the band, from the device screen's row. */
@RunWith(RobolectricTestRunner.class)
public class AppMessageFragmentTest {
    /**
     * Component name in package/class form, the form in which the enabled_notification_listeners
     * setting lists listeners.
     */
    private static final String LISTENER = "com.beltedex.watchassistant/com.beltedex.common.biz.MNotificationListenerService";

    @Test
    public void qqAndWeChatSwitchesAskForAccessThenForwardTheirMessages() {
        Activity band = AppDriver.paired("RH09_Heart", "C4:7C:8D:6A:3E:08");
        BandDriver.openDevices(band);
        AppDriver.tap(band, R.string.app_notification_remind);

        BandDriver.click(band, R.id.qq_switch_call);
        // Without access, the switch starts the listener settings screen instead of turning on.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(band).getNextStartedActivity().getAction());
        allowNotificationAccess();
        // After access is granted the notification screen is left and opened again, and then both
        // switches are turned on.
        AppDriver.back(band);
        AppDriver.tap(band, R.string.app_notification_remind);
        BandDriver.click(band, R.id.qq_switch_call);
        BandDriver.click(band, R.id.wechat_switch_call);
        // The QQ and WeChat package names, each posting one notification.
        post("com.tencent.mobileqq");
        post("com.tencent.mm");

        // Each app forwards with its own message type, so both types must appear in the log.
        assertTrue(BandDriver.bandLog().contains("message type 1"));
        assertTrue(BandDriver.bandLog().contains("message type 2"));
    }

    @Test
    public void pickedAppsAreListedAndForwarded() {
        PackageInfo chat = new PackageInfo();
        chat.packageName = "org.example.chat";
        chat.applicationInfo = new ApplicationInfo();
        chat.applicationInfo.packageName = chat.packageName;
        chat.applicationInfo.nonLocalizedLabel = "Chat Pro";
        // Installs an app whose label, Chat Pro, is what the picker lists and what the band
        // receives.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(chat);
        // Access is granted before pairing, so this test never passes through the settings screen.
        allowNotificationAccess();
        Activity band = AppDriver.paired("RH09_Heart", "C4:7C:8D:6A:3E:09");
        BandDriver.openDevices(band);
        AppDriver.tap(band, R.string.app_notification_remind);

        // Opens the more-apps screen; the fab then opens the app picker, where tapping the label
        // picks the app.
        BandDriver.click(band, R.id.more_relative_call);
        BandDriver.click(band, R.id.fab);
        AppDriver.tap(band, "Chat Pro");
        AppDriver.back(band);

        assertTrue(AppDriver.find(band.getWindow().getDecorView(), "Chat Pro") != null);
        AppDriver.back(band);
        // Back on the notification screen, the row counts the picked apps.
        assertEquals("1 apps selected", ((TextView) band.findViewById(R.id.more_text_call_tips)).getText().toString());
        post("org.example.chat");
        // The band message carries the app's label, not its package name.
        assertTrue(BandDriver.bandLog().contains("Chat Pro"));
    }

    /** In the phone's settings the user gives the app notification access. */
    private static void allowNotificationAccess() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                "enabled_notification_listeners", LISTENER);
    }

    /** An app posts a notification; Android hands it to the app's notification listener. */
    private static void post(String app) {
        Notification notification = new Notification();
        // A new service instance each time, built and created by Robolectric rather than bound by
        // the system.
        MNotificationListenerService listener = Robolectric.buildService(MNotificationListenerService.class).create().get();
        // Package and op package are both the app; id 1, no tag and an empty notification are all
        // the forwarding needs here.
        listener.onNotificationPosted(new StatusBarNotification(app, app, 1, null, 0, 0, 0, notification,
                Process.myUserHandle(), System.currentTimeMillis()));
    }
}
