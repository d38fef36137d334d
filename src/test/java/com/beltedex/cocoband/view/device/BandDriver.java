package com.beltedex.cocoband.view.device;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.beltedex.AppDriver;
import com.beltedex.cocoband.biz.BandService;
import com.beltedex.cocoband.presenter.device.DeviceNames;
import com.beltedex.cocoband.util.ThreadPools;
import com.beltedex.watchassistant.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The world around the device screens and a user's way through them: a phone with Bluetooth on
 * that offers bands, a signed-in user on the main screen, the device screen opened from the
 * dashboard's connection button.
 */
final class BandDriver {
    private BandDriver() {
    }

    /** A band near the phone, offered by Android's Bluetooth adapter. */
    static BluetoothDevice offer(String name, String address) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        Set<BluetoothDevice> offered = new HashSet<>(BluetoothAdapter.getDefaultAdapter().getBondedDevices());
        offered.add(device);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(offered);
        return device;
    }

    /**
     * What a new start of the app's process clears: the previous run's service and threads, the
     * singletons that hold its Application (the band SDK, the app's handles on it) and the event
     * bus with its subscribers. Robolectric gives each test a new Application but keeps the
     * classes' static state.
     */
    private static void newProcess() {
        String[][] singletons = {
                {"org.greenrobot.eventbus.EventBus", "defaultInstance"},
                {"com.yc.peddemo.sdk.BandSdk", "instance"},
                {"com.yc.peddemo.sdk.SettingsWriter", "instance"},
                {"com.yc.peddemo.sdk.PedometerSdk", "instance"},
                {"com.yc.peddemo.sdk.HealthDbHelper", "instance"},
                {"com.yc.ble.ota.FirmwareUpdater", "instance"},
                {"com.beltedex.cocoband.util.BandManager", "bleManager"},
                {"com.beltedex.cocoband.util.BandManager", "deviceManager"},
                {"com.beltedex.cocoband.util.BandManager", "service"},
                {"com.beltedex.cocoband.util.BandConnector", "sdk"},
                {"com.beltedex.cocoband.model.band.PedometerManager", "instance"},
                {"com.beltedex.cocoband.model.band.DistanceManager", "instance"},
                {"com.beltedex.cocoband.biz.BandService", "instance"}};
        try {
            if (BandService.getInstance() != null) {
                stop(field(BandService.class, "scheduler").get(BandService.getInstance()));
            }
            stop(field(ThreadPools.BoundedThreadPool.class, "executor").get(ThreadPools.getPool()));
            for (String[] singleton : singletons) {
                field(Class.forName(singleton[0]), singleton[1]).set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        BandService.syncing = false;
        BandService.bandReady = false;
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void stop(Object threads) {
        if (threads != null) ((ExecutorService) threads).shutdownNow();
    }

    /** Signed in from the launcher (location already allowed); returns the main screen. */
    static Activity signIn() {
        newProcess();
        AppDriver.bluetoothOn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        String user = AppDriver.createAccount("secret1", true);
        Activity band = AppDriver.signIn(user, "secret1");
        startServices(band);
        return band;
    }

    /** Starts the services the Activity asked for, as Android does. */
    @SuppressWarnings("unchecked")
    private static void startServices(Activity activity) {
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

    /** Signed in with this band paired from the device screen; back on the dashboard. */
    static Activity paired(String name, String address) {
        offer(name, address);
        Activity band = signIn();
        openDevices(band);
        tap(band, R.string.band_bond);
        tap(band, DeviceNames.formatDeviceName(name));
        wait(5);
        return band;
    }

    /** Lets this many seconds pass on the main thread's clock. */
    static void wait(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        AppDriver.idle();
    }

    /** Taps the dashboard's connection button. */
    static void openDevices(Activity band) {
        band.findViewById(R.id.btn_connection).performClick();
        AppDriver.idle();
    }

    static Fragment screen(Activity band) {
        return band.getFragmentManager().findFragmentById(R.id.content_fragment);
    }

    static void tap(Activity band, int text) {
        tap(band, band.getString(text));
    }

    /** Taps the shown view whose text is this, scrolling lists to it. */
    static void tap(Activity band, String text) {
        View view = text(band, text);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        AppDriver.idle();
    }

    /** Taps the view with this id. */
    static void click(Activity band, int id) {
        band.findViewById(id).performClick();
        AppDriver.idle();
    }

    /** Flips the switch of the row or screen part that shows this text. */
    static void flip(Activity band, int text) {
        switchOf(band, text).performClick();
        AppDriver.idle();
    }

    /** Whether the switch of the row or screen part that shows this text is on. */
    static boolean isOn(Activity band, int text) {
        return switchOf(band, text).isChecked();
    }

    /** The list row that shows this text. */
    static View row(Activity band, int text) {
        View view = text(band, band.getString(text));
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    private static CompoundButton switchOf(Activity band, int text) {
        View view = text(band, band.getString(text));
        CompoundButton button = null;
        while (button == null && view.getParent() instanceof ViewGroup) {
            view = (View) view.getParent();
            button = switchIn(view);
        }
        return button;
    }

    private static CompoundButton switchIn(View view) {
        if (view instanceof CompoundButton && view.isShown()) return (CompoundButton) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CompoundButton found = switchIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown view with this text, scrolling lists to it. */
    static View text(Activity band, String text) {
        View view = find(band.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no \"" + text + "\" on screen:\n" + AppDriver.visibleText(band));
        return view;
    }

    /** Goes back, as the phone's back key does. */
    static void back(Activity band) {
        band.onBackPressed();
        AppDriver.idle();
    }

    /** The dialog on top. */
    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Presses the dialog's OK. */
    static void ok(Dialog dialog) {
        Button ok = dialog instanceof android.app.AlertDialog
                ? ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        ok.performClick();
        AppDriver.idle();
    }

    /** Picks the choice at this place of the dialog's list. */
    static void choose(Dialog dialog, int position) {
        ListView list = ((AlertDialog) dialog).getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppDriver.idle();
    }

    /** What the band took since the test began, one a line. */
    static String bandLog() {
        StringBuilder out = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Band")) out.append(item.msg).append('\n');
        return out.toString();
    }

    /** The shown view with this text, or the row of a list holding it. */
    static View find(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) root;
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                AppDriver.idle();
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                View found = holder == null ? null : find(holder.itemView, text);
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
