/*
 * Checks that a notification posted by the "com.tencent.mm" package reaches the paired band only
 * after the matching switch is turned on in the app's notification-remind screen. The test enables
 * the listener in secure settings and starts it through Robolectric. It then posts the same
 * notification twice, once with the switch off and once after clicking it. Each time it compares
 * only the entries PairedBand.shown() gained after the count taken at the start. tearDown stops
 * the band after every test.
 */
package com.beltedex.common.biz;

import android.app.Notification;
import android.content.ComponentName;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;

import com.beltedex.cocoband.biz.PairedBand;
import com.beltedex.watchassistant.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MNotificationListenerServiceTest {
    private PairedBand band;

    @After
    public void tearDown() {
        // band stays null when the test fails before PairedBand.paired() returns, so the check
        // keeps tearDown from throwing over the real failure.
        if (band != null) band.stop();
    }

    @Test
    public void weChatMessageReachesTheBandOnlyWithItsSwitchOn() {
        band = PairedBand.paired();
        // The listener counts as enabled only while its flattened component name is in this secure
        // setting, so it is written before the service is set up.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "enabled_notification_listeners",
                new ComponentName(RuntimeEnvironment.getApplication(), MNotificationListenerService.class).flattenToString());
        MNotificationListenerService listener = Robolectric.setupService(MNotificationListenerService.class);
        // shown() may already hold entries from earlier work, so every assertion slices from this
        // count onward.
        int before = PairedBand.shown().size();
        listener.onNotificationPosted(weChatMessage());
        // With the switch still off, the first post must add nothing.
        assertEquals(Collections.emptyList(), PairedBand.shown().subList(before, PairedBand.shown().size()));

        band.openDevices();
        // The remind screen is opened by tapping its label, then the switch with id
        // wechat_switch_call is clicked once to turn it on.
        band.tap(band.screen.getString(R.string.app_notification_remind));
        band.screen.findViewById(R.id.wechat_switch_call).performClick();
        listener.onNotificationPosted(weChatMessage());

        // After the switch, exactly one entry, "message type 2", is added; the ticker text itself
        // is not among the shown entries.
        assertEquals(Arrays.asList("message type 2"), PairedBand.shown().subList(before, PairedBand.shown().size()));
    }

    private static StatusBarNotification weChatMessage() {
        Notification message = new Notification();
        message.tickerText = "Ann: see you at six";
        // Both package arguments name the sending app, and the uid and user handle are this
        // process's own.
        return new StatusBarNotification("com.tencent.mm", "com.tencent.mm", 1, null, Process.myUid(), 0,
                message, Process.myUserHandle(), null, System.currentTimeMillis());
    }
}
