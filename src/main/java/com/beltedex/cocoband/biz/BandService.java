/*
 * Long-running service that receives the band SDK's result callbacks and turns them into follow-up
 * device commands, shared state flags and EventBus HandleEvent posts for the UI. A sync begins at
 * result 7, which sets bandReady and syncing. Later results post their follow-up command about 60
 * ms later on the main handler, and results 18 or 23 clear syncing. Commands 8 and 23 arm timeout
 * checks through postWithRetry, keyed by currentState, which resend once and then give up. The
 * service also runs a 12-second reconnect heartbeat while Bluetooth is on, a 2-second RSSI poll
 * that feeds lost-warning events, and a day-change check on each start.
 */
package com.beltedex.cocoband.biz;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.avos.avoscloud.AVUser;
import com.beltedex.App;
import com.beltedex.fit.AppConfig;
import com.beltedex.cocoband.bean.HandleEvent;
import com.beltedex.cocoband.bean.RankListEvent;
import com.beltedex.cocoband.model.band.PedometerManager;
import com.beltedex.cocoband.presenter.AutoConnectHelper;
import com.beltedex.cocoband.presenter.DailyDataUploader;
import com.beltedex.cocoband.util.BandConnector;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.cocoband.util.DebugLog;
import com.beltedex.cocoband.util.ThreadPools;
import com.beltedex.common.util.DateUtil;
import com.beltedex.common.util.PrefsUtil;
import com.beltedex.common.util.SpUtil;
import com.beltedex.common.util.ToastUtil;
import com.yc.peddemo.util.DateFormatter;
import com.yc.peddemo.config.MessageTypes;
import com.yc.peddemo.sdk.BandCallback;
import com.yc.peddemo.sdk.BandCommandListener;
import com.yc.peddemo.sdk.BandEventListener;
import com.yc.peddemo.sdk.BandStateListener;
import com.yc.peddemo.sdk.PedometerSdk;
import com.yc.peddemo.sdk.HealthDataOperator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Calendar;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Service is the collection of App and the Band SDK
 */
public class BandService extends Service implements Handler.Callback, BandCallback, BandStateListener {

    /**
     * Set in onCreate and not cleared in onDestroy, so getInstance returns null before the first
     * onCreate.
     */
    private static BandService instance;

    public static BandService getInstance() {
        return instance;
    }

    private final int protocolVersion = 21;
    /**
     * Built with this service as its callback, so every message sent to it reaches handleMessage
     * on the looper of the thread that constructs the service.
     */
    private Handler handler = new Handler(this);
    /**
     * Guards startHeartbeat so at most one periodic reconnect task is scheduled at a time;
     * stopHeartbeat clears it.
     */
    private boolean heartbeatStarted;
    /**
     * Raised by each message 19 and by onDestroy. An RSSI polling loop runs only while this still
     * holds the value it started with.
     */
    private volatile int rssiPollRound;
    /**
     * 1 means bonded. onCreate sets it from whether a last connected device is stored, result 19
     * raises it from 0 to 1 and result 20 drops it back to 0.
     */
    private int bondState;
    /**
     * Set true only by result 7. Cleared by a timeout check that gives up and by results 25 and
     * 26; the sync steps for results 2, 5 and 23 act only while it is true.
     */
    public static boolean bandReady = false;
    public static boolean pendingSync = false;
    /**
     * Set with bandReady at result 7. Result 18, or result 23 while the band is ready, clears it,
     * and either way the sync steps stop.
     */
    public static boolean syncing;

    /**
     * Result 6 is acted on only while this holds. The first run of the six-hour sleep refresh
     * clears it, and nothing sets it back, so later results 6 are ignored.
     */
    private boolean dailyCheckEnabled = true;
    /**
     * Picks what result 12 sends: sendReminder(5) while true, sendControl(3) while false. Results
     * 13 and 14 set it to true and false.
     */
    private boolean reminderMode = true;

    private BroadcastReceiver bluetoothStateReceiver;
    private IncallReceiver incallReceiver;
    private SmsReceiver smsReceiver;
    private CallNotifier callNotifier;
    private ExitListener smsNotifier;
    private ScheduledFuture<?> heartbeatTask;
    /**
     * Single thread that runs the heartbeat; onDestroy shuts it down, after which startHeartbeat
     * can no longer schedule on it.
     */
    private ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * Fetched last in onCreate and used by the day-change reset (message 3) and by
     * handleDailyReset, so both rely on onCreate having run.
     */
    private HealthDataOperator dataSyncer;

    /**
     * Action type the service is waiting on. It also serves as the id for delayed checks posted
     * with BandManager.postDelayedWithId, so changing it before cancelDelayed would cancel the
     * wrong check.
     */
    public static int currentState = 0;
    public static int lastWriteResult = 0;
    /**
     * firstAttempt makes postWithRetry cancel the previous timeout and post its check twice.
     * retryAllowed lets the first check that finds the command still pending resend it once; a
     * later one gives up.
     */
    public static boolean firstAttempt = true;
    public static boolean retryAllowed = true;
    
    /**
     * Starts at -92 dBm. It moves down toward weaker readings, is saved as rssi_max and is
     * reloaded from there on each poll.
     */
    private int rssiThreshold = -92;
    /**
     * Loaded from the lost_warning preference by each poll and by event 13; RSSI readings post
     * lost-warning events only while it is true.
     */
    private boolean lostWarningEnabled = false;

    /**
     * Called 20 ms after result 13. IncallReceiver registers itself here whenever a call broadcast
     * arrives with call reminders on.
     */
    public interface CallNotifier {
        void onCallNotify();
    }

    /**
     * Called 60 ms after result 14, and only if one has been set.
     */
    public interface ExitListener{
        void onSmsNotify();
    }

    public void setCallNotifier(CallNotifier callNotifier) { this.callNotifier = callNotifier; }
    public void setSmsNotifier(ExitListener smsNotifier) { this.smsNotifier = smsNotifier; }

    /**
     * The write result is kept in lastWriteResult. A nonzero result while waiting on command 8
     * resends the sedentary setting, and while waiting on 23 resends the user data; in any other
     * state it is only logged.
     */
    @Override
    public void onWriteResult(int result) {
        DebugLog.logObject(this, "OnResult: write " + result);
        lastWriteResult = result;
        if(result != 0){
            switch (currentState){

                case 8:
                    scheduleSedentaryRemind();
                    break;

                case 23:
                    uploadUserData();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Routes each result by action type; the success flag is only logged. Most cases post the next
     * device command 20 to 60 ms later on the main handler, so the SDK callback returns before the
     * next command starts.
     */
    @Override
    public void onResult(boolean success, int actionType) {
        DebugLog.logObject(this, "OnResult: " + success + " status : " + actionType);
        Log.d("OnResult", "OnResult: " + success + " status : " + actionType);
        switch (actionType) {
            case 2:
                // Acts only inside a sync with the band ready. The current_day_heart_sync flag
                // defaults to true and picks the full heart-rate sync over syncHeartRateData;
                // handleDailyReset sets it again on each new day.
                if(syncing && bandReady){
                    currentState = actionType;
                    BandManager.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (SpUtil.get("current_day_heart_sync", true)) {
                                BandManager.getDeviceManager().syncAllHeartRateData();
                            } else {
                                BandManager.getDeviceManager().syncHeartRateData();
                            }
                        }
                    }, 60);
                }
                break;

            case 5:
                if(syncing && bandReady){
                    currentState = actionType;
                    // Past the start of today the flag is cleared, so a later step 2 uses
                    // syncHeartRateData.
                    if(System.currentTimeMillis() > DateUtil.getTodayStart()){
                        SpUtil.put("current_day_heart_sync", false);
                    }
                    BandManager.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BandManager.getDeviceManager().syncHeartRateData();
                        }
                    }, 60);
                }
                break;

            case 6:
                // Resets current_sleep to 0, requests sleep data, then starts the six-hour sleep
                // refresh loop.
                if (dailyCheckEnabled) {
                    currentState = actionType;
                    PrefsUtil.put("current_sleep", 0);
                    BandManager.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BandManager.getDeviceManager().syncSleepData();
                        }
                    }, 60);

                    scheduleSleepReset();
                }
                break;

            case 7:
                // Only place that marks the band ready and starts a sync. HandleEvent(6) tells
                // subscribers before startSync is posted.
                currentState = actionType;
                bandReady = true;
                syncing = true;
                EventBus.getDefault().post(new HandleEvent(6));
                BandManager.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BandManager.getDeviceManager().startSync();
                    }
                }, 60);
                break;

            case 8:
                // While the band is ready, sends the sedentary setting and arms a timeout. A check
                // that finds currentState still 8 resends once while retryAllowed holds. A later
                // one clears bandReady, cancels pending checks and posts HandleEvent(5). When the
                // band is not ready, only HandleEvent(4) is posted.
                if(bandReady){
                    
                    scheduleSedentaryRemind();

                    // Both flags must be reset before postWithRetry so that it cancels the old
                    // check and the retry budget starts fresh.
                    firstAttempt = true;
                    retryAllowed = true;
                    postWithRetry(actionType, new Runnable() {
                        @Override
                        public void run() {
                            if (currentState == 8) {
                                if (retryAllowed) {
                                    retryAllowed = false;
                                    scheduleSedentaryRemind();
                                } else {
                                    bandReady = false;
                                    BandManager.cancelDelayed(currentState);
                                    EventBus.getDefault().post(new HandleEvent(5));
                                }
                            }
                        }
                    });
                } else {
                    EventBus.getDefault().post(new HandleEvent(4));
                }
                break;

            case 12:
                if (reminderMode) {
                    BandManager.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BandManager.getDeviceManager().sendReminder(5);
                    }
                }, 20);
                } else {
                    BandManager.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BandManager.getDeviceManager().sendControl(3);
                    }
                    }, 20);
                }
                break;

            case 13:
                // Switches result 12 to sending reminders before the call notifier sends the
                // caller name.
                reminderMode = true;
                BandManager.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callNotifier.onCallNotify();
                    }
                }, 20);
                break;

            case 14:
                reminderMode = false;
                BandManager.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (smsNotifier != null) { smsNotifier.onSmsNotify(); }
                    }
                }, 60);
                break;

            case 15:
                BandManager.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BandManager.getDeviceManager().queryStatus();
                    }
                }, 60);
                break;

            case 16:
                BandManager.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BandManager.getDeviceManager().sendSyncRequest(1);
                    }
                }, 60);
                break;

            case 17:
                // Sends the same request as result 16.
                BandManager.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BandManager.getDeviceManager().sendSyncRequest(1);
                    }
                }, 60);
                break;

            case 18:
                // Posts HandleEvent(9) only on the first result 18 of a sync, because the flag is
                // cleared here.
                if(syncing){
                    syncing = false;
                    EventBus.getDefault().post(new HandleEvent(9));
                }
                break;

            case 19:
                // HandleEvent(0) is posted once per bond: bondState stays 1 until result 20 resets
                // it. bond_once is cleared on every result 19.
                if (bondState == 0) {
                    EventBus.getDefault().post(new HandleEvent(0));
                    bondState = 1;
                }
                SpUtil.put("bond_once", false);
                if(BandManager.getBleManager().isBluetoothEnabled()){
                    startHeartbeat();
                }
                break;

            case 20:
                // Resets bondState so the next result 19 announces the bond again. It stops the
                // reconnect heartbeat and sends message 19, which starts a new RSSI poll round and
                // ends the old one.
                bondState = 0;
                stopHeartbeat();
                handler.sendEmptyMessage(19);
                SpUtil.put("bond_once", true);
                EventBus.getDefault().post(new HandleEvent(1));
                break;

            case 21:
                EventBus.getDefault().post(new HandleEvent(21));
                break;
                
            case 23:
                // Inside a ready sync, clears syncing, uploads the user settings and arms a
                // timeout. The first late check reuploads once. A later one resends the sedentary
                // setting and, 3000 ms after that, cancels pending checks and posts
                // HandleEvent(5). The history sync and the upload of the day stored in
                // last_day_record run on the thread pool. RankListEvent(0) is posted even outside
                // a sync.
                if(syncing && bandReady) {
                    syncing = false;
                    uploadUserData();
                    firstAttempt = true;
                    retryAllowed = true;
                    postWithRetry(actionType, new Runnable() {
                        @Override
                        public void run() {
                            if (currentState == 23) {
                                if (retryAllowed) {
                                    retryAllowed = false;
                                    uploadUserData();
                                } else {
                                    scheduleSedentaryRemind();
                                    BandManager.postDelayedWithId(new Runnable() {
                                        @Override
                                        public void run() {
                                            BandManager.cancelDelayed(currentState);
                                            EventBus.getDefault().post(new HandleEvent(5));
                                        }
                                    }, 3000, currentState);
                                }
                            }
                        }
                    });
                    ThreadPools.getPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            PedometerManager.getInstance().syncHistory();
                            DailyDataUploader.uploadYesterdayData(SpUtil.get("last_day_record", ""));
                        }
                    });
                }
                EventBus.getDefault().post(new RankListEvent(0));
                break;
                
            case 24:
                EventBus.getDefault().post(new HandleEvent(20));
                break;
                
            case 25:
                // cancelDelayed runs before currentState changes, so it cancels the pending check
                // of the previous command rather than one keyed 25.
                if(bandReady){
                    bandReady = false;
                    BandManager.cancelDelayed(currentState);
                    currentState = actionType;
                    EventBus.getDefault().post(new HandleEvent(5));
                } else {
                    EventBus.getDefault().post(new HandleEvent(3));
                }
                // Result 25 stores the sedentary reminder as enabled and result 26 as disabled,
                // whether or not the band is ready; scheduleSedentaryRemind sends the stored value
                // later.
                PrefsUtil.put("sedentary_remind", true);
                break;
                
            case 26:
                if(bandReady){
                    bandReady = false;
                    BandManager.cancelDelayed(currentState);
                    currentState = actionType;
                    EventBus.getDefault().post(new HandleEvent(5));
                }
                PrefsUtil.put("sedentary_remind", false);
                break;

            case 27:
                EventBus.getDefault().post(new HandleEvent(10));
                break;

            case 28:
                EventBus.getDefault().post(new HandleEvent(11));
                break;

            case 36:
                // Unlike most cases, results 36 and 37 send their request at once, on the
                // callback's thread.
                BandManager.getDeviceManager().sendSyncRequest(2);
                break;

            case 37:
                BandManager.getDeviceManager().sendSyncRequest(5);
                break;

            case 38:
                // Read by IncallReceiver to choose push content over a plain call message.
                PrefsUtil.put("is_suppoert_push_content", true);
                break;

            default:
                break;
        }
    }

    /**
     * Results that carry a byte payload are ignored.
     */
    @Override
    public void onResult(boolean success, int actionType, byte[] v) {
    }

    @Override
    public void onServiceStatusChanged(int status) {
        // Each status change hands this service's callback to the Bluetooth service again, when
        // one exists.
        if (BandManager.getBluetoothService() != null) {
            BandManager.getBluetoothService().setBandCallback(this);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            case 3:
                // Resets step, sleep and heart-rate data when handleDailyReset sees the day
                // advance by one: yesterday's step and sleep totals are kept, today starts at 0.
                dataSyncer.saveYesterdayTotal();
                dataSyncer.saveSleepTotal(DateFormatter.formatDateOffset(-1));
                dataSyncer.createTodayRateTable();
                PrefsUtil.put("current_sleep", 0);
                break;

            case 10:

                // The reading comes from the message's Bundle under "RSSI" and is sent to
                // subscribers as HandleEvent(15) before any threshold logic.
                int rssi = msg.getData().getInt("RSSI");
                DebugLog.logObject(this, "rssiValues =" + rssi );
                EventBus.getDefault().post(new HandleEvent(15).setRssi(rssi));
                // Only readings weaker than the threshold move it, to the midpoint truncated
                // toward zero: -92 and -99 give -191/2 = -95. The new value is saved as rssi_max
                // so the poll's reload keeps it.
                if(rssi < rssiThreshold) { rssiThreshold = ((rssiThreshold+rssi)/2); SpUtil.put("rssi_max", rssiThreshold);}
                // For thresholds of -95 or higher the bounds are threshold+4 and threshold+5. With
                // -92, a reading of -88 or lower posts event 7, one of -86 or higher posts event
                // 8, and -87 posts neither.
                if(lostWarningEnabled){
                    DebugLog.logObject(this, "rssiMax =" + rssiThreshold);
                    // With threshold -96 the bounds are -94 and -93. Readings of -94 or lower send
                    // event 7, and -92 or higher send event 8. A reading of -93 sends neither, so
                    // the state does not flip on small changes.
                    if(rssi <= (rssiThreshold < -95 ? rssiThreshold + 2 : rssiThreshold+4)) {
                        EventBus.getDefault().post(new HandleEvent(7));
                    }
                    else if(rssi > (rssiThreshold < -95 ? rssiThreshold + 3 : rssiThreshold+5)) {
                        EventBus.getDefault().post(new HandleEvent(8));
                    }
                }

                break;
            case 19:
                BandManager.getBluetoothService().setRssiHandler(handler);
                // Polls the RSSI every two seconds and reloads the lost-warning settings, until the
                // next message 19 or onDestroy starts a new round, or the thread is interrupted.
                final int round = ++rssiPollRound;
                ThreadPools.getPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        while (!Thread.interrupted() && round == rssiPollRound){
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                return;
                            }
                            // Without a Bluetooth service the loop keeps sleeping but skips the
                            // read and the settings reload.
                            if(BandManager.getBluetoothService() != null){
                                BandManager.getBluetoothService().readRssi();
                                lostWarningEnabled = SpUtil.get("lost_warning", false);
                                rssiThreshold = SpUtil.get("rssi_max", -92);
                            }
                        }
                    }
                });
                break;
                
            case 200:
                // Toast shown for message 200.
                ToastUtil.showToast(" Server is busy, please try again later!");
                break;

            default:
                break;
        }
        
        return false;
    }

    /**
     * The enable flag (default off) and the minutes (default 60) are read when scheduling, so the
     * band gets the values stored at that moment, sent 80 ms later through the service's handler.
     */
    private void scheduleSedentaryRemind(){
        final boolean remindEnabled = (boolean) PrefsUtil.get("sedentary_remind", false);
        final int remindTime = (int) PrefsUtil.get("sedentary_time", 60);
        Runnable remind = new Runnable() {
            @Override
            public void run() {
                BandManager.getDeviceManager().setSedentaryRemind(remindEnabled ? 1 : 0, remindTime);
            }
        };
        handler.postDelayed(remind, 80);
    }
    
    /**
     * Every 21,600,000 ms (six hours) on a new main-looper handler, clears dailyCheckEnabled, asks
     * the band to refresh sleep data and reschedules itself. The handler is local, so this loop
     * cannot be cancelled through it.
     */
    public void scheduleSleepReset(){
        Handler handler = new Handler(App.getContext().getMainLooper());
        handler.postDelayed(new Runnable(){
            public void run() {
                dailyCheckEnabled = false;
                BandManager.getDeviceManager().refreshSleepData();
                scheduleSleepReset();
            }
        }, 6*60*60*1000);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        setupBandCallbacks();
        registerReceivers();
        bondState = (!BandManager.hasLastConnectedDevice() ? 0 : 1);
        EventBus.getDefault().register(this);
        dataSyncer = BandManager.getSdkService();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.logObject(this, "onDestroy");
        // Shutting down the scheduler stops further heartbeat runs. Bumping rssiPollRound ends the
        // RSSI loop after its current sleep.
        scheduler.shutdown();
        rssiPollRound++;
        unregisterReceivers();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(HandleEvent event) {
        switch (event.getTag()) {
            // Event 13 reloads the lost-warning setting at once instead of waiting for the next
            // poll.
            case 13:
                lostWarningEnabled = SpUtil.get("lost_warning", false);
                break;
            default:
                break;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start: startHeartbeat's guard keeps repeated starts from adding tasks. The
        // day-change check also runs each time, but acts only when the stored day differs.
        if(BandManager.getBluetoothService() != null && BandManager.getBleManager().isBluetoothEnabled()){
            startHeartbeat();
        }
        AppConfig.getInstance().connectClient(this);
        handleDailyReset();
        return super.onStartCommand(intent, flags, startId);
    }
    
    /**
     * Compares today's day of year with the one stored at the last start. On first use it only
     * stores today. A one-day step, or any change that lands on day 1, sends message 3 for the
     * full reset: stored 45 and now 46 resets. A larger gap or a step back saves totals for the
     * stored date: stored 45 and now 48 calls saveDailyTotal on that date. The stored date then
     * becomes last_day_record and the day flags are set for the new day.
     */
    private void handleDailyReset(){
        boolean first = SpUtil.get("first_open_apk", true);
        SpUtil.put("first_open_apk", false);
        int currentday;
        int lastdaynumber = SpUtil.get("last_day_number", 0);
        String yesterday = SpUtil.get("last_day_calendar", "20101201");
        currentday = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        String today = DateFormatter.formatDateOffset(0);

        if(first){
            SpUtil.put("last_day_number", currentday);
            SpUtil.put("last_day_calendar", today);
            SpUtil.put("last_day_record", today);
        } else if(currentday != lastdaynumber) {
            if((lastdaynumber + 1 == currentday)  || currentday == 1) {
                handler.sendEmptyMessage(3);
            } else {
                dataSyncer.saveDailyTotal(yesterday);
            }
            SpUtil.put("last_day_record", yesterday);
            SpUtil.put("last_day_number", currentday);
            SpUtil.put("last_day_calendar", today);
            SpUtil.put("current_day_heart_sync", true);
            SpUtil.put("upload_yesterday_data", true);
            SpUtil.put("data_update_success", 7);

        }
    }

    /**
     * All three receivers are registered on this service, which is the context IncallReceiver
     * casts back to BandService.
     */
    private void registerReceivers() {
        incallReceiver = new IncallReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PHONE_STATE");
        filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
        registerReceiver(incallReceiver, filter);
        smsReceiver = new SmsReceiver();
        IntentFilter SMSfilter = new IntentFilter();
        SMSfilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(smsReceiver, SMSfilter);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MessageTypes.BLUETOOTH_STATE_ACTION);
        bluetoothStateReceiver = new BroadcastReceiver() {

            public void onReceive(Context context, Intent intent) {
                // Integer.MIN_VALUE marks a missing extra and matches neither branch.
                int state = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE);
                // Bluetooth off stops the reconnect heartbeat; on starts it again.
                if (state == BluetoothAdapter.STATE_OFF) {
                    stopHeartbeat();
                } else if (state == BluetoothAdapter.STATE_ON) {
                    startHeartbeat();
                }
            }

        };
        registerReceiver(bluetoothStateReceiver, intentFilter);
    }
    
    private void unregisterReceivers() {
        if(incallReceiver != null) unregisterReceiver(incallReceiver);
        if(smsReceiver != null) unregisterReceiver(smsReceiver);
        unregisterReceiver(bluetoothStateReceiver);
    }
    
    /**
     * Retries every 500 ms with no limit until the Bluetooth service exists, then attaches this
     * callback and starts the heartbeat if Bluetooth is on.
     */
    public void attachBandListener() {
        BandManager.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (BandManager.getBluetoothService() == null) {
                    attachBandListener();
                } else {
                    BandManager.getBluetoothService().setBandCallback(BandService.this);
                    if(BandManager.getBleManager().isBluetoothEnabled()){
                        startHeartbeat();
                    }
                }
            }
        }, 500);
    }
    
    public void uploadUserData(){
        // Does nothing without a logged-in user, so the retry paths of result 23 and failed writes
        // send nothing either.
        if(AVUser.getCurrentUser()!= null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BandManager.syncSettings();
                }
            }, 60);
        }
    }

    /**
     * Posts the timeout check for a command; the first call also drops the
     * timeout of the previous command and then posts the check a second time.
     */
    private void postWithRetry(int command, Runnable checkup) {
        // Callers set firstAttempt to true before calling. Otherwise only one check is posted and
        // the previous command's check is left pending.
        if(firstAttempt) BandManager.cancelDelayed(currentState);
        currentState = command;
        BandManager.postDelayedWithId(checkup, 3000, currentState);
        if(firstAttempt){
            firstAttempt = false;
            postWithRetry(command, checkup);
        }
    }

    private void setupBandCallbacks() {
        // Both SDK listeners are empty. The band's results reach this service through the callback
        // set in attachBandListener, and Bluetooth state changes through the BLE state listener
        // added below.
        PedometerSdk connector = BandConnector.getSdk();

        connector.setEventListener(new BandEventListener() {
            @Override
            public void onDistanceChanged(int state, float value, int cmd) {
                
            }
        });

        connector.setCommandListener(new BandCommandListener() {
            @Override
            public void onCommandCompleted() {
                
            }
        });
        attachBandListener();
        BandManager.getBleManager().addStateListener(this);
    }

    /**
     * The first reconnect runs 200 ms after start, then every 12,000 ms. synchronized keeps two
     * callers from both passing the guard, since it is reached from the main thread and from the
     * attach loop.
     */
    private synchronized void startHeartbeat(){
        if(!heartbeatStarted) {
            heartbeatTask = scheduler.scheduleAtFixedRate(heartbeatRunnable, 200, 12000, TimeUnit.MILLISECONDS);
            heartbeatStarted = true;
        }
    }

    private void stopHeartbeat() {
        // cancel(true) also interrupts a reconnect that is running. heartbeatTask is kept and is
        // replaced on the next start.
        if (heartbeatTask != null) {
            heartbeatTask.cancel(true);
            heartbeatStarted = false;
        }
    }

    final Runnable heartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            AutoConnectHelper.reconnectLastDevice();
        }
    };
}
