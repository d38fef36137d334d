/*
 * Drives the app under Robolectric as a user would: from the launcher through sign-in, pairing and
 * taps on the screen, so job tests describe steps rather than wiring. Each action ends in idle,
 * which runs the main looper and waits for the app's own threads to go quiet, so the next
 * assertion sees the settled screen. Tests call newProcess before their Application is created,
 * then build on the higher steps. mainScreen uses signIn, which uses signInScreen and launch, and
 * paired adds offerBand, pair and a timed wait.
 */
package com.beltedex;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.app.Fragment;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;
import com.avos.avoscloud.SignUpCallback;
import com.beltedex.cocoband.activity.BandActivity;
import com.beltedex.cocoband.biz.BandService;
import com.beltedex.cocoband.biz.IncallReceiver;
import com.beltedex.cocoband.presenter.device.DeviceNames;
import com.beltedex.cocoband.util.ThreadPools;
import com.beltedex.watchassistant.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app as a user does: from the launcher, through taps and typing. Shared by the job tests. */
public final class AppDriver {
    /**
     * Counts the accounts made in this JVM; together with the nanoTime suffix it keeps each user
     * name new.
     */
    private static int accounts;

    /** The static state a process of the app holds, by class: what a new start of the process clears. */
    private static final String[][] PROCESS_STATE = {
            // the Application and what the app hands it to: set again as the new Application is created
            {"com.beltedex.App", "instance"}, {"com.beltedex.App", "daoSession"},
            {"com.beltedex.cocoband.util.BandManager", "appContext"},
            {"com.beltedex.cocoband.util.BandConnector", "appContext"},
            {"org.greenrobot.eventbus.EventBus", "defaultInstance"},
            {"com.yc.peddemo.sdk.BandSdk", "instance"}, {"com.yc.peddemo.sdk.SettingsWriter", "instance"},
            {"com.yc.peddemo.sdk.PedometerSdk", "instance"}, {"com.yc.peddemo.sdk.HealthDbHelper", "instance"},
            {"com.yc.ble.ota.FirmwareUpdater", "instance"},
            {"com.beltedex.cocoband.util.BandManager", "bleManager"},
            {"com.beltedex.cocoband.util.BandManager", "deviceManager"},
            {"com.beltedex.cocoband.util.BandManager", "service"},
            {"com.beltedex.cocoband.util.BandConnector", "sdk"},
            {"com.beltedex.cocoband.model.band.PedometerManager", "instance"},
            {"com.beltedex.cocoband.model.band.PedometerManager", "heartRateDao"},
            {"com.beltedex.cocoband.model.band.PedometerManager", "rateDao"},
            {"com.beltedex.cocoband.model.band.DistanceManager", "instance"},
            {"com.beltedex.cocoband.model.data.WeightRepository", "instance"},
            {"com.beltedex.cocoband.presenter.health.RateHistoryPresenter", "instance"},
            {"com.beltedex.cocoband.presenter.health.SleepDayPresenter", "instance"},
            {"com.beltedex.cocoband.presenter.health.SleepWeekPresenter", "instance"},
            {"com.beltedex.cocoband.presenter.health.SleepDataPresenter", "instance"},
            {"com.beltedex.cocoband.presenter.health.SportPresenter", "instance"},
            {"com.beltedex.cocoband.presenter.health.SportWeekPresenter", "instance"},
            {"com.beltedex.cocoband.presenter.health.SportDataPresenter", "instance"},
            {"com.beltedex.cocoband.presenter.health.WeightPresenter", "instance"},
            {"com.beltedex.cocoband.presenter.metrics.MetricsPresenter", "instance"},
            {"com.beltedex.cocoband.presenter.device.LockScreenPresenter", "devicePolicyManager"},
            {"com.beltedex.cocoband.presenter.device.LockScreenPresenter", "adminComponent"},
            {"com.beltedex.cocoband.biz.StepAchievementManager", "instance"},
            {"com.beltedex.cocoband.chat.InvitationHelper", "instance"},
            {"com.beltedex.cocoband.chat.PushNotifier", "instance"},
            {"com.beltedex.cocoband.download.ApkDownloader", "instance"},
            {"com.beltedex.common.biz.UserManager", "instance"},
            {"com.beltedex.common.biz.UploadManager", "instance"},
            {"com.beltedex.fit.AppConfig", "instance"},
            {"com.beltedex.cocoband.biz.BandService", "instance"},
            {"com.beltedex.cocoband.widget.DeviceAdapter", "callStateListener"}};
    /** The static caches a process of the app fills. */
    private static final String[][] PROCESS_CACHES = {
            {"com.beltedex.cocoband.model.data.WeightRepository", "weightCache"},
            {"com.beltedex.cocoband.util.ChatUserCache", "users"},
            {"com.beltedex.cocoband.chat.FriendsCache", "friendIds"}};

    private AppDriver() {
    }

    /**
     * What a new start of the app's process clears. Robolectric gives each test a new Application
     * but keeps the classes' static state: the previous run's band service and threads end, the
     * singletons holding its Application (the band SDK stand-in, the app's handles on it, the data
     * layer) and the event bus with its subscribers are dropped, the static flags and caches start
     * over. Each test starts with it (see NewProcess), before its Application is created. The
     * earlier run's threads that ignore the shutdown then fail on the Application they no longer
     * have, instead of handing the new run an SDK bound to the old one.
     */
    public static void newProcess() {
        // Null when no earlier run created the service, so the first test skips the shutdown.
        BandService service = BandService.getInstance();
        // shutdownNow interrupts the running tasks and drops the queued ones, so no sync from the
        // previous run fires into this one.
        if (service != null) ((ExecutorService) ReflectionHelpers.getField(service, "scheduler")).shutdownNow();
        // The executor is reached by reflection. It is null when nothing has used the pool since
        // it was last cleared.
        ExecutorService threads = ReflectionHelpers.getField(ThreadPools.getPool(), "executor");
        if (threads != null) threads.shutdownNow();
        // the pool builds a new executor on its next use
        ReflectionHelpers.setField(ThreadPools.getPool(), "executor", null);
        // Each named static field is set to null on its class. The class is loaded through this
        // class's loader, so the field cleared is the one the app's code reads.
        for (String[] state : PROCESS_STATE) {
            ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(AppDriver.class.getClassLoader(), state[0]),
                    state[1], null);
        }
        for (String[] cache : PROCESS_CACHES) {
            Object held = ReflectionHelpers.getStaticField(ReflectionHelpers.loadClass(AppDriver.class.getClassLoader(),
                    cache[0]), cache[1]);
            ((Collection<?>) (held instanceof Collection ? held : ((Map<?, ?>) held).values())).clear();
        }
        // Public flags are written directly, to the state each test starts from; firstAttempt and
        // retryAllowed start true, the rest false or 0.
        BandService.bandReady = false;
        BandService.pendingSync = false;
        BandService.syncing = false;
        BandService.currentState = 0;
        BandService.lastWriteResult = 0;
        BandService.firstAttempt = true;
        BandService.retryAllowed = true;
        BandActivity.rankRequestPending = false;
        // callActive is the one flag here set through reflection instead of directly.
        ReflectionHelpers.setStaticField(IncallReceiver.class, "callActive", false);
    }

    /** Starts the launcher Activity and follows the Activities it hands on to. */
    public static Activity launch() {
        // The intent comes from the package manager, as a launcher builds it; the Activity itself
        // is built as GuideActivity with that intent.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return follow(Robolectric.buildActivity(GuideActivity.class, launch).setup().get());
    }

    /** Starts each Activity the given one started, as Android would, and returns the last. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity activity) {
        Intent next;
        // Loops while the Activity has queued a start naming a component. An intent without one
        // ends the walk, and it has already been taken off the queue by then.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() != null) {
            try {
                // setup takes the Activity through create, start, resume and visible, as Android
                // shows it; the class is loaded by the name in the intent.
                activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
                        next.getComponent().getClassName()), next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            // Settles what the new Activity began before asking it for its next start.
            idle();
        }
        return activity;
    }

    /**
     * Lets the main thread and the app's background work run until both are quiet: nothing due on
     * the main looper and no other thread running (see {@link #othersRunning}), twice in a row.
     */
    public static void idle() {
        // Gives up after 20 s of wall time, so endless posts or a thread that never rests end the
        // wait instead of hanging the test.
        long giveUp = System.currentTimeMillis() + 20000;
        for (int quiet = 0; quiet < 2 && System.currentTimeMillis() < giveUp; ) {
            // Read before running the looper, since idleMainLooper leaves it idle. A pass is quiet
            // only when nothing was due and no other thread ran.
            boolean due = !shadowOf(Looper.getMainLooper()).isIdle();
            ShadowLooper.idleMainLooper();
            // Two quiet passes in a row are needed because a thread may post to the looper just
            // after a check; any activity resets the count to 0.
            quiet = due || othersRunning() ? 0 : quiet + 1;
            try {
                // The short sleep gives background threads time to run, and to post, between
                // passes.
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // A last run catches anything posted after the final check or after giving up.
        ShadowLooper.idleMainLooper();
    }

    /** Native frames where a thread waits for the outside (a client, a pipe, the JVM), not running work. */
    private static final Set<String> WAITING_FRAMES = new HashSet<>(Arrays.asList(
            "accept", "accept0", "socketAccept", "readBytes", "wait", "wait0", "epollWait",
            "waitForReferencePendingList"));

    /**
     * Whether a thread other than this one is running (not parked, sleeping or waiting for the
     * outside). A thread just started has no frames yet; the JVM's and the renderer's daemon threads
     * have none either.
     */
    private static boolean othersRunning() {
        // getAllStackTraces gives each thread with its frames; stack[0] is the innermost, the
        // method the thread is in now.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            StackTraceElement[] stack = thread.getValue();
            // A RUNNABLE thread counts unless its top frame is a native wait listed in
            // WAITING_FRAMES. With no frames it counts only when it is not a daemon. Threads that
            // are WAITING, TIMED_WAITING or BLOCKED never count.
            if (thread.getKey() != Thread.currentThread() && thread.getKey().getState() == Thread.State.RUNNABLE
                    && (stack.length == 0 ? !thread.getKey().isDaemon()
                    : !(stack[0].isNativeMethod() && WAITING_FRAMES.contains(stack[0].getMethodName())))) {
                return true;
            }
        }
        return false;
    }

    /** A phone with Bluetooth LE, switched on. */
    public static void bluetoothOn() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter.getDefaultAdapter().enable();
    }

    /** A band with this name near the phone, offered by Android's Bluetooth adapter (beside those offered already). */
    public static BluetoothDevice offerBand(String name, String address) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        // Copies the bonded set before adding, so earlier offered bands stay; a second offer of
        // the same address leaves one entry, since devices compare by address.
        Set<BluetoothDevice> offered = new HashSet<>(BluetoothAdapter.getDefaultAdapter().getBondedDevices());
        offered.add(device);
        // The shadow adapter returns this set from getBondedDevices.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(offered);
        return device;
    }

    /**
     * From the launcher on a phone with Bluetooth on and location allowed: a new user with a complete
     * profile signed in, the services the main screen asked for running; returns the main screen.
     */
    public static Activity mainScreen() {
        bluetoothOn();
        // Granted before sign-in, so a location permission check on the way to the main screen
        // passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The same password creates the account and signs it in; true gives it a complete profile.
        Activity band = signIn(createAccount("secret1", true), "secret1");
        // Robolectric records the services Activities ask for but never runs them on its own; they
        // start here.
        startServices(band);
        return band;
    }

    /** The band with this name offered, the user on the main screen, the band paired and its first sync over. */
    public static Activity paired(String name, String address) {
        offerBand(name, address);
        Activity band = mainScreen();
        pair(band, name);
        // Ten seconds on the looper clock let the delays posted by the connection and its first
        // sync run out.
        waitSeconds(10);
        return band;
    }

    /** From the dashboard's connection button: search, then tap the offered band with this name; the link just made. */
    public static void pair(Activity band, String name) {
        band.findViewById(R.id.btn_connection).performClick();
        idle();
        tap(band, R.string.band_bond);
        // The list shows names as DeviceNames formats them, so the raw name is formatted the same
        // way before matching.
        tap(band, DeviceNames.formatDeviceName(name));
    }

    /** Starts the services the Activity asked for, as Android does. */
    @SuppressWarnings("unchecked")
    public static void startServices(Activity activity) {
        Intent intent;
        // Each queued start is taken off the Activity's list, and its service is created and sent
        // one start command with flags 0 and start id 1.
        while ((intent = shadowOf(activity).getNextStartedService()) != null) {
            try {
                Robolectric.buildService((Class<? extends Service>) Class.forName(
                        intent.getComponent().getClassName()), intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        // Lets what the services began in onCreate and onStartCommand run before returning.
        idle();
    }

    /** Lets this many seconds pass on the main thread's clock. */
    public static void waitSeconds(int seconds) {
        // Multiplying as long keeps large counts from overflowing int: 3 seconds is 3000 ms.
        waitMillis(seconds * 1000L);
    }

    /**
     * Lets this much time pass on the main thread's clock as it does on a phone: in steps of 100 ms,
     * each followed by {@link #idle}, so that what the app's threads post while the clock moves runs
     * when it falls due.
     */
    public static void waitMillis(long millis) {
        for (long passed = 0; passed < millis; passed += 100) {
            // The last step is shorter when the time is not a multiple of 100: 250 ms runs as 100,
            // 100 and 50.
            ShadowLooper.idleMainLooper(Math.min(100, millis - passed), TimeUnit.MILLISECONDS);
            idle();
        }
    }

    /** The screen the main Activity shows. */
    public static Fragment screen(Activity band) {
        return band.getFragmentManager().findFragmentById(R.id.content_fragment);
    }

    public static void tap(Activity activity, int text) {
        tap(activity, activity.getString(text));
    }

    /** Taps the shown view whose text is this (or the row holding it), scrolling lists to it. */
    public static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        // The failure message lists every shown text, so a missed step shows what was on screen.
        if (view == null) throw new AssertionError("no \"" + text + "\" on screen:\n" + visibleText(activity));
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    /** Goes back, as the phone's back key does. */
    public static void back(Activity activity) {
        activity.onBackPressed();
        idle();
    }

    /** Goes back and the screen is closed (paused, stopped, destroyed) before anything it waits for answers. */
    public static void backAndClose(Activity activity) {
        activity.onBackPressed();
        // A plain Instrumentation drives the lifecycle calls at once, so pause, stop and destroy
        // happen before idle lets replies and posts run.
        Instrumentation android = new Instrumentation();
        android.callActivityOnPause(activity);
        android.callActivityOnStop(activity);
        android.callActivityOnDestroy(activity);
        idle();
    }

    /** The row at this position of a list, laid out. */
    public static View row(RecyclerView list, int position) {
        // Scrolling makes the adapter bind the row; a row never laid out has no holder, and the
        // lookup returns null.
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }
    /** The shown view with this text, looking through the rows of lists too. */
    public static View find(View root, String text) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!root.isShown()) return null;
        // contentEquals compares characters only, so styled text with spans still matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) root;
            // Each row is scrolled to and searched in turn, so items beyond the screen are found
            // too.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                View row = row(list, i);
                View found = row == null ? null : find(row, text);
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

    /** An account that already exists in the cloud, with its profile filled in when complete is true. */
    public static String createAccount(String password, boolean complete) {
        // Counter plus the last five digits of nanoTime, e.g. user3_41207, so names differ even
        // between JVMs that share the cloud.
        final String name = "user" + (++accounts) + "_" + System.nanoTime() % 100000;
        AVUser user = new AVUser();
        user.setUsername(name);
        user.setEmail(name + "@example.com");
        user.setPassword(password);
        // The callbacks are empty, so a failed request is not reported here; idle below lets the
        // requests finish.
        user.signUpInBackground(new SignUpCallback() {
            @Override
            public void done(AVException e) {
            }
        });
        // A complete profile holds birthday, height and weight, saved on the new user in a second
        // request.
        if (complete) {
            user.put("birthday", new Date(0));
            user.put("height", 175);
            user.put("weight", 70f);
            user.saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException e) {
                }
            });
        }
        idle();
        // Logging out leaves no current user behind, so sign-in goes through the screens.
        AVUser.logOut();
        return name;
    }

    /** From the launcher to the sign-in screen: past the guide when it shows. */
    public static Activity signInScreen() {
        Activity activity = launch();
        View start = activity.findViewById(R.id.guide_btn_start);
        // The guide's start button is absent when the launcher goes straight to sign-in, and this
        // step is skipped then.
        if (start != null) {
            start.performClick();
            activity = follow(activity);
        }
        return activity;
    }

    /** From the launcher: past the guide when it shows, then signs in; returns the screen the app opens. */
    public static Activity signIn(String username, String password) {
        Activity activity = signInScreen();
        type(activity, R.id.edit_username, username);
        type(activity, R.id.edit_password, password);
        // setText already filled the fields, so the tap needs no idle before it; idle after it
        // lets the sign-in request finish before following.
        activity.findViewById(R.id.btn_sport_right).performClick();
        idle();
        return follow(activity);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The texts a user sees on the Activity's screen, one a line. */
    public static String visibleText(Activity activity) {
        StringBuilder out = new StringBuilder();
        // Walks from this window's decor view only, so dialogs, which have windows of their own,
        // are not included.
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) return;
        // Collects shown TextViews with text, depth first in tree order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
