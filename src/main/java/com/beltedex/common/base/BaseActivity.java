/*
 * Abstract AppCompatActivity base that reports lifecycle events to ActivityMonitor (created,
 * resumed, destroyed) and page sessions to AVAnalytics (resume, pause). It also swaps fragments
 * into a container and runs an update check chosen by the build channel that WalleChannelReader
 * reads. Subclasses must supply the DrawerLayout, which BaseFragment uses to build the drawer
 * toggle and to lock or unlock the drawer.
 */
package com.beltedex.common.base;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

import com.android.monitor.activity.ActivityMonitor;
import com.avos.avoscloud.AVAnalytics;
import com.beltedex.App;
import com.beltedex.cocoband.download.VersionChecker;
import com.beltedex.cocoband.util.BandManager;
import com.meituan.android.walle.WalleChannelReader;

public abstract class BaseActivity extends AppCompatActivity {
    public void replaceFragment(Fragment fragment, int containerId, boolean toStack) {
        replaceFragment(fragment, containerId, toStack, null);
    }

    public void replaceFragment(Fragment fragment, int containerId, boolean toStack, Bundle bundle) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        // A null bundle leaves any arguments the fragment already has untouched.
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        ft.replace(containerId, fragment);
        // Only stacked replacements can be undone by a back-stack pop, which is what
        // BaseFragment's toolbar navigation does.
        if (toStack) {
            ft.addToBackStack(null);
        }
        // commit schedules the transaction, so the new fragment is not in place when this method
        // returns.
        ft.commit();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 得到抽屉布局资源
     */
    public abstract DrawerLayout getDrawerLayout();

    public void checkForUpdate(boolean silent) {
        // No check runs without a Wi-Fi or mobile connection.
        if (BandManager.isWifiConnected(this) || BandManager.isMobileConnected(this)) {
            VersionChecker checker = new VersionChecker(this);
            String channel = WalleChannelReader.getChannel(App.getContext());
            // A build with no channel skips the check. The "firim" channel asks for the latest
            // version, and any other channel uses checkAvosUpdate, the only path that uses the
            // silent flag.
            if (channel != null) {
                if (channel.equals("firim")) {
                    checker.requestLatestVersion();
                } else {
                    checker.checkAvosUpdate(silent);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMonitor.getInstance(this).onActivityCreated(BaseActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityMonitor.getInstance(this).onActivityDestroyed(BaseActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with AVAnalytics.onResume in onResume so each visible period is recorded as one
        // session.
        AVAnalytics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityMonitor.getInstance(this).onActivityResumed(this);
        AVAnalytics.onResume(this);
    }
}
