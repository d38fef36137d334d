package com.beltedex.cocoband.model.band;

import com.beltedex.App;
import com.beltedex.cocoband.bean.RateOneDayBean;
import com.beltedex.cocoband.biz.HeartRateDao;
import com.beltedex.cocoband.biz.RateDao;
import com.beltedex.cocoband.biz.RateDataDbHelper;
import com.beltedex.cocoband.util.BandConnector;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.cocoband.util.DebugLog;
import com.yc.data.bean.SleepRecord;
import com.yc.peddemo.util.DateFormatter;
import com.yc.peddemo.sdk.HealthDataOperator;
import com.yc.peddemo.sdk.PedometerSdk;
import com.yc.peddemo.sdk.StepCallback;

import java.sql.Time;
import java.util.List;

public class PedometerManager implements StepCallback {

    private static PedometerManager instance;
    private HealthDataOperator sleepConfig;
    private PedometerListener listener;
    private String lastDate;
    private String lastTime;
    private static HeartRateDao sleepBiz;
    private PedometerSdk sdkManager;
    private static RateDao cardBiz;

    private PedometerManager() {
        sleepConfig = BandManager.getSdkService();
    }

    public static PedometerManager getInstance() {
        if (sleepBiz == null)
            sleepBiz = new HeartRateDao(new RateDataDbHelper(App.getInstance()));
        if (cardBiz == null)
            cardBiz = new RateDao(new RateDataDbHelper(App.getInstance()));
        if (instance == null)
            instance = new PedometerManager();
        return instance;
    }

    public List<SleepRecord> getSleepData(String index) {
        return sleepConfig.getRecentRates(index);
    }

    @Override
    public void onStepChanged(int currentStep, int state) {
        if (listener != null)
            listener.onStepChanged(currentStep, state);

        if (state == 1){
            String date = DateFormatter.formatDateOffset(0);
            SleepRecord currentSleep = sleepConfig.getRateSummary(date);
            if (listener != null)
                listener.onSleepChanged(currentSleep.getRestRate(), currentSleep.getMaxRate(),
                        currentSleep.getMinRate(), currentSleep.getAvgRate());
            Time now = new Time(System.currentTimeMillis());
            int minute = now.getMinutes();
            int hour = now.getHours();
            lastTime = String.valueOf(hour * 60 + minute);
            lastDate = date;
            sleepBiz.insertHeartRate(lastDate, hour * 60 + minute, currentSleep.getRestRate());
            int restRate = currentSleep.getRestRate();
            new CardModel().insertHeartRateCard(restRate, System.currentTimeMillis());
            cardBiz.insertRate(date, lastTime , "todo 状态平常" , "todo 感觉横好");
        }
    }

    public void startMeasure() {
        BandManager.getDeviceManager().setMode(2);
    }

    public List<RateOneDayBean> getRateDataByDate(String date) {
        return sleepBiz.getHeartRatesByDate(date);
    }

    public List<RateOneDayBean> getRateData(int currentPage, int pageSize) {
        return sleepBiz.getHeartRateRecordsPage(currentPage, pageSize);
    }

    public void stopMeasure() {
        BandManager.getDeviceManager().setMode(3);
    }

    public void syncHistory() {
        for (int i = 0; i < 7; i++) {
            String date = DateFormatter.formatDateOffset(-i);
            List<SleepRecord> rateList = getSleepData(date);
            List<RateOneDayBean> lastRateList = sleepBiz.getHeartRatesByDate(date);
            int lastTime = 0;
            int lastRate = 0;
            if (rateList == null || rateList.size() <= 0)
                continue;
            if (lastRateList == null || lastRateList.size() <= 0) {
                for (SleepRecord sleepRecord : rateList) {
                    int rate = sleepRecord.getRate();
                    int time = sleepRecord.getTime();
                    sleepBiz.insertHeartRate(date, time, rate);
                    DebugLog.logObject(this, "insert_two 1: " + date + " 2: " + time + " 3: " + rate);
                }
                continue;
            }
            // Walk back from the newest band record while it is newer than the stored one
            int index = 1;
            int A;
            SleepRecord sleepRecord = null;
            do {
                sleepRecord = rateList.get(rateList.size() - index);
                lastRate = sleepRecord.getRate();
                lastTime = sleepRecord.getTime();
                A = lastRateList.get(0).getTime();
                if (A < lastTime) {
                    sleepBiz.insertHeartRate(date, lastTime, lastRate);
                    DebugLog.logObject(this, "insert_one 1: " + date + " 2: " + lastTime + " 3: " + lastRate + " 4 :" + A);
                }
                index++;
            } while (A < lastTime && (rateList.size() - index) >= 0);
        }
    }


    public void release() {
        listener = null;
    }

    public void setListener(PedometerListener listener) {
        sdkManager = BandConnector.getSdk();
        sdkManager.registerListener(PedometerManager.instance);
        PedometerManager.instance.listener = listener;
    }

    public interface PedometerListener {
        void onStepChanged(int currentStep, int state);

        void onSleepChanged(int restRate, int max, int min, int avg);
    }

}
