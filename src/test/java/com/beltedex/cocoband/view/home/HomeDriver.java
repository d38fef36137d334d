package com.beltedex.cocoband.view.home;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltedex.AppDriver;
import com.beltedex.cocoband.activity.BandActivity;
import com.beltedex.cocoband.bean.WeightBean;
import com.beltedex.cocoband.biz.BandService;
import com.beltedex.cocoband.model.data.WeightRepository;
import com.beltedex.cocoband.util.ThreadPools;
import com.beltedex.watchassistant.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * A user's way to the main screen and around it, for the main screen's job tests: signed in from
 * the launcher on a phone with Bluetooth on, the services Android starts for the app, a band
 * offered by Android's Bluetooth adapter and paired from the dashboard's connection button.
 */
public final class HomeDriver {
    private HomeDriver() {
    }

    /**
     * What a new start of the app's process clears: the earlier run's service and threads, and the
     * static state that holds its Application (the band SDK and the app's handles on it, the
     * event bus, the singletons and caches of the data layer). Robolectric gives each test a new
     * Application but keeps the classes' static state. Call before the test sets up the world.
     */
    public static void newProcess() {
        String[][] singletons = {{"org.greenrobot.eventbus.EventBus", "defaultInstance"},
                {"com.yc.peddemo.sdk.BandSdk", "instance"}, {"com.yc.peddemo.sdk.SettingsWriter", "instance"},
                {"com.yc.peddemo.sdk.PedometerSdk", "instance"}, {"com.yc.peddemo.sdk.HealthDbHelper", "instance"},
                {"com.yc.ble.ota.FirmwareUpdater", "instance"},
                {"com.beltedex.cocoband.util.BandManager", "bleManager"},
                {"com.beltedex.cocoband.util.BandManager", "deviceManager"},
                {"com.beltedex.cocoband.util.BandManager", "service"},
                {"com.beltedex.cocoband.util.BandConnector", "sdk"},
                {"com.beltedex.cocoband.model.band.PedometerManager", "instance"},
                {"com.beltedex.cocoband.model.band.PedometerManager", "sleepBiz"},
                {"com.beltedex.cocoband.model.band.PedometerManager", "cardBiz"},
                {"com.beltedex.cocoband.model.band.DistanceManager", "instance"},
                {"com.beltedex.cocoband.presenter.health.RateHistoryPresenter", "instance"},
                {"com.beltedex.cocoband.presenter.health.SleepPresenter2", "instance"},
                {"com.beltedex.cocoband.presenter.health.WeightPresenter", "instance"},
                {"com.beltedex.cocoband.model.data.WeightRepository", "instance"},
                {"com.beltedex.cocoband.biz.BandService", "instance"}};
        try {
            if (BandService.getInstance() != null) {
                ((ExecutorService) field(BandService.class, "scheduler").get(BandService.getInstance())).shutdownNow();
            }
            Object threads = field(ThreadPools.BoundedThreadPool.class, "executor").get(ThreadPools.getPool());
            if (threads != null) ((ExecutorService) threads).shutdownNow();
            for (String[] singleton : singletons) {
                field(Class.forName(singleton[0]), singleton[1]).set(null, null);
            }
            field(WeightRepository.class, "weightCache").set(null, new ArrayList<WeightBean>());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        BandService.syncing = false;
        BandService.bandReady = false;
        BandActivity.rankRequestPending = false;
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Signed in from the launcher with a complete profile; returns the main screen. */
    public static Activity signIn() {
        AppDriver.bluetoothOn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity band = AppDriver.signIn(AppDriver.createAccount("secret1", true), "secret1");
        startServices(band);
        return band;
    }

    /** Signed in, then the band with this name paired from the device screen; back on the dashboard. */
    public static Activity paired(String name) {
        return pair(signIn(), name);
    }

    /** A band with this name near the phone, paired from the dashboard's connection button; its first sync done. */
    public static Activity pair(Activity band, String name) {
        connect(band, name);
        wait(10);
        return band;
    }

    /** A band with this name near the phone, chosen from the dashboard's connection button; the link just made. */
    public static void connect(Activity band, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:11:22:33:44:55");
        shadowOf(device).setName(name);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        band.findViewById(R.id.btn_connection).performClick();
        AppDriver.idle();
        tap(band, band.getString(R.string.band_bond));
        RecyclerView found = (RecyclerView) band.findViewById(R.id.recycler_band_devices);
        tap(band, ((TextView) row(found, 0).findViewById(R.id.text_name)).getText().toString());
    }

    /** Starts the services the Activity asked for, as Android does. */
    @SuppressWarnings("unchecked")
    public static void startServices(Activity activity) {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedService()) != null) {
            try {
                Robolectric.buildService((Class<? extends Service>) Class.forName(
                        intent.getComponent().getClassName()), intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        AppDriver.idle();
    }

    /** Lets this many seconds pass on the main thread's clock. */
    public static void wait(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        AppDriver.idle();
    }

    public static Fragment screen(Activity band) {
        return band.getFragmentManager().findFragmentById(R.id.content_fragment);
    }

    /** Taps the shown view whose text is this (or the row holding it). */
    public static void tap(Activity band, String text) {
        View view = find(band.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no \"" + text + "\" on screen:\n" + AppDriver.visibleText(band));
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        AppDriver.idle();
    }

    /** The row at this position of a list, laid out. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppDriver.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The shown view with this text, looking through the rows of lists too. */
    public static View find(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) root;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                View found = find(row(list, i), text);
                if (found != null) return found;
            }
            return null;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
