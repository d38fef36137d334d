/*
 * Launches the app as a user would, then prints the simple class name of the Activity it ends on
 * and that screen's visible text; nothing is asserted.
 */
package com.beltedex;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start on its host: launches the manifest's launcher Activity, follows the Activities
 * it hands on to, and prints the visible texts of the screen the user ends up on.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Activity activity = AppDriver.launch();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        System.out.print(AppDriver.visibleText(activity));
    }
}
