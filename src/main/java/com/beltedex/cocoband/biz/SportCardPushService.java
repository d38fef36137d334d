/*
 * Foreground service that, once a day, compares today's step count from the band SDK with the
 * stored step goal and saves a sport card in the app's Card table. It listens for the system time
 * tick, sent once per minute while registered, and acts only on the tick at 22:30. The receiver is
 * registered in onCreate and unregistered in onDestroy, so it lives as long as the service does.
 */
package com.beltedex.cocoband.biz;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.beltedex.App;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.cocoband.util.DebugLog;
import com.beltedex.common.util.DateUtil;
import com.beltedex.common.util.PrefsUtil;
import com.beltedex.watchassistant.Card;
import com.beltedex.watchassistant.R;
import com.yc.peddemo.sdk.HealthDataOperator;

import java.util.Calendar;

/**
 * 运动卡片推送的Service
 */
public class SportCardPushService extends Service {


    private NotificationCompat.Builder notificationBuilder;
    /**
     * 时间切换广播
     */
    private BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            // Ticks arrive once a minute, so this matches a single tick per day if the service is
            // running at that time.
            if (hour == 22 && minute == 30) {
                HealthDataOperator operator = BandManager.getSdkService();
                // The goal defaults to 10000 steps when no target is stored, and the count is read
                // for today's yyyyMMdd date.
                int goal = (Integer) PrefsUtil.get("steps_target2", 10000);
                String date = DateUtil.format("yyyyMMdd", System.currentTimeMillis());
                int today = operator.getStepCount(date);

                // Only a count strictly above the goal earns an achievement card; reaching the
                // goal exactly goes to the shortfall branch with level 0.
                if (today > goal) {
                    Card card = new Card();
                    card.setDate(System.currentTimeMillis());
                    card.setCount(today);
                    // The type follows the goal tier, highest first: 20000 and up gives 4, 16000
                    // gives 5, 8000 gives 6, 4000 gives 7 and 2000 gives 8. Example: a goal of
                    // 10000 with 12000 steps gives type 6 with the 8000 name.
                    if (goal >= 20000) {
                        card.setType(4);
                    } else if (goal >= 16000) {
                        card.setType(5);
                        card.setName(context.getString(R.string.card_goal_16000));
                    } else if (goal >= 8000) {
                        card.setType(6);
                        card.setName(context.getString(R.string.card_goal_8000));
                    } else if (goal >= 4000) {
                        card.setType(7);
                        card.setName(context.getString(R.string.card_goal_4000));
                    } else if (goal >= 2000) {
                        card.setType(8);
                        card.setName(context.getString(R.string.card_goal_2000));
                    }
                    App.getDaoSession().getCardDao().insert(card);
                } else {
                    Card card = new Card();
                    card.setDate(System.currentTimeMillis());
                    // The shortfall card stores the missing steps as its level, for example a goal
                    // of 10000 with 7500 steps gives level 2500 and type 27.
                    card.setLevel(goal - today);
                    card.setType(27);
                    App.getDaoSession().getCardDao().insert(card);
                }
            }
        }
    };

    /**
     * 注册时间切换广播
     */
    private void registerTimeTickReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(timeTickReceiver, intentFilter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog.logObject(this, "onCreate");
        notificationBuilder = new NotificationCompat.Builder(this);

        notificationBuilder.setPriority(Notification.PRIORITY_MIN);
        // The service runs in the foreground under notification id 9998 at minimum priority.
        startForeground(9998, notificationBuilder.build());
        registerTimeTickReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.logObject(this, "on Destroy");
        unregisterReceiver(timeTickReceiver);
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
        if (notificationBuilder != null) {
            // The builder is set in onCreate, so after creation every start command cancels all of
            // this app's shown notifications.
            manager.cancelAll();
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
