package com.beltedex.cocoband.view.home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ScratchClockH11Test {
    @Test
    public void clock() {
        System.out.println("now " + new java.util.Date(System.currentTimeMillis()) + " uptime " + android.os.SystemClock.uptimeMillis());
        ShadowLooper.idleMainLooper(1, TimeUnit.DAYS);
        System.out.println("now " + new java.util.Date(System.currentTimeMillis()) + " uptime " + android.os.SystemClock.uptimeMillis());
    }
}
