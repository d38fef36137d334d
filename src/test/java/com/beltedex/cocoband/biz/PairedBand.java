/*
 * Builds a signed-in, paired app for each test and lets the test act as a user would. The
 * constructor grants permissions, offers a band device and creates an account. signIn and reopen
 * pass the resulting activity to open, which starts every service that activity asked for and
 * keeps one controller per service class; pair then taps through the device screen. Time passes
 * only through run, so each tap, delivery and cloud read ends with one. Events are collected from
 * construction onward, and stop must be called to destroy the services and unregister.
 */
package com.beltedex.cocoband.biz;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.beltedex.AppDriver;
import com.beltedex.cocoband.bean.HandleEvent;
import com.beltedex.watchassistant.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The world of the band jobs and a user's way into it: a phone with Bluetooth on that offers a
 * band, a user signed in from the launcher, the services the main screen asks for running as
 * Android runs them, the band paired from the device screen. It keeps
 * the main screen's events and reads what the band shows (the SDK stand-in logs it as "Band").
 */
public final class PairedBand {
    /**
     * The name and address the band is offered under; pair then taps a row by a different text.
     */
    public static final String NAME = "RH09_Heart";
    public static final String ADDRESS = "C0:11:22:33:44:55";

    public final BluetoothDevice device;
    /**
     * Replaced on each open; taps and text lookups search this activity's window.
     */
    public Activity screen;
    /**
     * The username returned by createAccount; it signs in with the fixed password.
     */
    public final String user;
    /** Tags of the HandleEvents posted, in order. */
    public final List<Integer> events = Collections.synchronizedList(new ArrayList<Integer>());
    /**
     * Keyed by class name, so a service started again, as on reopen, reuses its instance instead
     * of being created a second time.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Start ids passed to startCommand, counted from 1 across all services.
     */
    private int starts;

    private PairedBand() {
        AppDriver.bluetoothOn();
        // Granted before anything runs: location, phone state, contacts, calls and SMS.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        device = AppDriver.offerBand(NAME, ADDRESS);
        user = AppDriver.createAccount("secret1", true);
        // Registered before sign-in, so events from sign-in and pairing are recorded too.
        EventBus.getDefault().register(this);
    }

    /** Signed in on the main screen with the services it asked for running; the band not paired yet. */
    public static PairedBand signIn() {
        PairedBand band = new PairedBand();
        band.open(AppDriver.signIn(band.user, "secret1"));
        return band;
    }

    /** Signed in, the band paired and its first sync over; back on the dashboard. */
    public static PairedBand paired() {
        return signIn().pair();
    }

    /** Pairs the offered band from the device screen and lets the sync that follows end. */
    public PairedBand pair() {
        openDevices();
        // The bond button, then the offered row, then 8 seconds for the link and the sync that
        // follows it.
        tap(screen.getString(R.string.band_bond));
        tap("CoBand K4");
        run(8000);
        return this;
    }

    /** The app opened again from the launcher (signed in already): the main screen and its services. */
    public void reopen() {
        open(AppDriver.launch());
    }

    private void open(Activity activity) {
        screen = activity;
        Intent intent;
        // Drains the activity's queue of started services; a service is created the first time its
        // class appears, and every intent then goes through startCommand.
        while ((intent = shadowOf(activity).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                service = Robolectric.buildService(serviceClass(name), intent).create();
                services.put(name, service);
            }
            // withIntent makes onStartCommand receive this intent rather than the one the
            // controller was built with.
            service.withIntent(intent).startCommand(0, ++starts);
        }
        run(1000);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(String name) {
        try {
            return (Class<? extends Service>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            // A service class that cannot be found stops the test here instead of being skipped.
            throw new IllegalStateException(e);
        }
    }

    /** Lets this much time pass on the main thread's clock, while the app's threads run too. */
    public void run(long millis) {
        AppDriver.waitMillis(millis);
    }

    /** Lets time pass until the condition holds (at most a minute of the main thread's clock). */
    public void runUntil(BooleanSupplier condition) {
        // 600 steps of 100 ms cap the wait at 60 seconds. The loop ends early once the condition
        // holds; if it never holds, the method returns without an error, so callers must check the
        // outcome themselves.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            run(100);
        }
    }

    /** Taps the dashboard's connection button: the device screen with its rows and switches. */
    public void openDevices() {
        screen.findViewById(R.id.btn_connection).performClick();
        run(500);
    }

    /** Taps the shown view with this text (a row of a list holding it). */
    public void tap(String text) {
        View view = find(screen.getWindow().getDecorView(), text);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        run(500);
    }

    /** Flips the switch of the shown row with this title. */
    public void flip(int title) {
        View row = find(screen.getWindow().getDecorView(), screen.getString(title));
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        switchIn(row).performClick();
        run(500);
    }

    private static CompoundButton switchIn(View view) {
        // Only a visible switch counts; the search is depth first and the first match wins.
        if (view instanceof CompoundButton && view.isShown()) return (CompoundButton) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CompoundButton found = switchIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private View find(View root, String text) {
        // Hidden views and everything below them are skipped, so text on a screen that has gone
        // away never matches.
        if (!root.isShown()) return null;
        // contentEquals compares the characters whatever CharSequence type getText returns.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) root;
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                // A RecyclerView binds only rows near the visible area, so each position is
                // scrolled to and given 100 ms to bind. A holder that is still missing yields
                // null, and the next position is tried.
                list.scrollToPosition(i);
                run(100);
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

    /**
     * Delivers the broadcast as Android does to each receiver registered for it: on the main
     * thread, handing it the Context that registered it. Robolectric registers every receiver on
     * the Application's base context, so the caller names the registrar (a service gets itself).
     */
    public void deliver(Intent intent, Context registrar) {
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // Only the action is matched; categories and data are not.
            if (wrapper.getIntentFilter().matchAction(intent.getAction())) {
                // Called directly instead of through sendBroadcast, so the receiver gets the
                // registrar passed in as its Context.
                wrapper.getBroadcastReceiver().onReceive(registrar, intent);
            }
        }
        run(500);
    }

    /** What the band has shown so far, in order. */
    public static List<String> shown() {
        List<String> texts = new ArrayList<>();
        // Every log line under the tag "Band", oldest first; tests take the part after a size they
        // saved earlier.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Band")) texts.add(item.msg);
        return texts;
    }

    /** The signed-in user's objects of this class in the cloud (userKey points at the user). */
    public List<AVObject> cloud(String className, String userKey) {
        final List<AVObject> found = new ArrayList<>();
        AVQuery.<AVObject>getQuery(className).whereEqualTo(userKey, AVUser.getCurrentUser()).findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> objects, AVException e) {
                found.addAll(objects);
            }
        });
        // 100 ms for the callback to run; if it has not run by then, the list comes back empty.
        run(100);
        return found;
    }

    @Subscribe
    public void onEvent(HandleEvent event) {
        events.add(event.getTag());
    }

    /** Ends the app's services, as Android does when the process goes. */
    public void stop() {
        // Destroys every service that open created; unregistering keeps later events out of a
        // finished test's list.
        for (ServiceController<? extends Service> service : services.values()) service.destroy();
        EventBus.getDefault().unregister(this);
    }
}
