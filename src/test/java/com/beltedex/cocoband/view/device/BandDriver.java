/*
 * Helpers that act as a user on the device screens and read back what the band received. Most
 * actions click a found view and then call AppDriver.idle(), so the click's effects have run
 * before the next step. Views are found by their shown text through AppDriver.find, and a row or
 * switch is reached by walking up from that text. Dialogs come from Robolectric's record of the
 * latest dialog and band commands from log lines tagged Band. outOfReach() follows the service's
 * reconnect timing by reading its private heartbeatTask.
 */
package com.beltedex.cocoband.view.device;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.beltedex.AppDriver;
import com.beltedex.cocoband.biz.BandService;
import com.beltedex.watchassistant.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * A user's way through the device screens (opened from the dashboard's connection button): their
 * rows, switches and dialogs, and what the band took.
 */
final class BandDriver {
    /**
     * No instances; every helper is static.
     */
    private BandDriver() {
    }

    /** Taps the dashboard's connection button. */
    static void openDevices(Activity band) {
        band.findViewById(R.id.btn_connection).performClick();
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
        // Climbs from the text to the ancestor whose parent is the RecyclerView, which is the row
        // item itself, so the text must sit inside a RecyclerView.
        View view = text(band, band.getString(text));
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /**
     * Searches outward from the text, scanning each ancestor's whole subtree, so the switch
     * nearest the text wins; null if even the root holds none.
     */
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
        // Depth-first in child order; hidden switches are skipped, so an invisible switch in the
        // same row is never taken.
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
        View view = AppDriver.find(band.getWindow().getDecorView(), text);
        // The error lists the visible text, showing what was on screen instead.
        if (view == null) throw new AssertionError("no \"" + text + "\" on screen:\n" + AppDriver.visibleText(band));
        return view;
    }

    /** The dialog on top. */
    static Dialog dialog() {
        // Robolectric's latest shown dialog, which is the one on top when dialogs open one after
        // another.
        return ShadowDialog.getLatestDialog();
    }

    /** Presses the dialog's OK. */
    static void ok(Dialog dialog) {
        // Handles both the platform and the support AlertDialog; any other dialog fails the cast.
        Button ok = dialog instanceof android.app.AlertDialog
                ? ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        ok.performClick();
        AppDriver.idle();
    }

    /** Picks the choice at this place of the dialog's list. */
    static void choose(Dialog dialog, int position) {
        // Only a support AlertDialog's list can be read here.
        ListView list = ((AlertDialog) dialog).getListView();
        // A row view made by the adapter is passed in, with the position also used as the item id,
        // so the dialog's list listener takes the tick.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppDriver.idle();
    }

    /** What the band took since the test began, one a line. */
    static String bandLog() {
        StringBuilder out = new StringBuilder();
        // One message per line, so contains() on the result checks for one command's text.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Band")) out.append(item.msg).append('\n');
        return out.toString();
    }

    /**
     * The band leaves: it is no longer bonded, its link drops, and the service's own reconnect
     * attempt (200 ms after the link drops, then every 12 s) has found no band.
     */
    static void outOfReach(String address) throws InterruptedException {
        // With no bonded devices, the service's reconnect attempt cannot find the band.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<BluetoothDevice>());
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address))
                .simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        AppDriver.idle();
        // The service's private reconnect task, read by reflection; sleeping until its next run is
        // at least 1000 ms away means the 200 ms attempt has run and the 12 s one is queued.
        ScheduledFuture<?> heartbeat = ReflectionHelpers.getField(BandService.getInstance(), "heartbeatTask");
        while (heartbeat.getDelay(TimeUnit.MILLISECONDS) < 1000) Thread.sleep(10);
        // Runs what the failed attempt posted to the main thread.
        AppDriver.idle();
    }
}
