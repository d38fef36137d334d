/*
 * A Robolectric lifecycle plugin with a single hook; onSetupApplicationState runs once per test,
 * and the class only forwards it to AppDriver.newProcess.
 */
package com.beltedex;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Starts each test as a new start of the app's process does (AppDriver.newProcess), before
 * Robolectric creates the test's Application. Robolectric finds it through
 * META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin.
 */
public class NewProcess implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        AppDriver.newProcess();
    }
}
