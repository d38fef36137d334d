/*
 * Moves heart-rate data from the band SDK into local storage and a single listener. A shared
 * instance registers itself as the SDK's StepCallback, and each onStepChanged forwards the live
 * value. When state is 1, it also reads today's summary from HealthDataOperator, reports it, and
 * stores a heart-rate row, a rate row and a heart-rate card. syncHistory separately copies the
 * last seven days of band records into HeartRateDao, and the query methods read them back by date
 * or by page.
 */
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
    private HealthDataOperator healthData;
    private PedometerListener listener;
    private String lastDate;
    private String lastTime;
    private static HeartRateDao heartRateDao;
    private PedometerSdk sdkManager;
    private static RateDao rateDao;

    private PedometerManager() {
        healthData = BandManager.getSdkService();
    }

    /**
     * Both DAOs are static and are created on the first call, each over its own RateDataDbHelper.
     */
    public static PedometerManager getInstance() {
        if (heartRateDao == null)
            heartRateDao = new HeartRateDao(new RateDataDbHelper(App.getInstance()));
        if (rateDao == null)
            rateDao = new RateDao(new RateDataDbHelper(App.getInstance()));
        if (instance == null)
            instance = new PedometerManager();
        return instance;
    }

    public List<SleepRecord> getRateRecords(String date) {
        return healthData.getRecentRates(date);
    }

    @Override
    public void onStepChanged(int currentStep, int state) {
        // The storage below does not depend on a listener being set; release only detaches the
        // listener.
        if (listener != null)
            listener.onRateChanged(currentStep, state);

        if (state == 1){
            String date = DateFormatter.formatDateOffset(0);
            SleepRecord rateSummary = healthData.getRateSummary(date);
            if (listener != null)
                listener.onRateSummary(rateSummary.getRestRate(), rateSummary.getMaxRate(),
                        rateSummary.getMinRate(), rateSummary.getAvgRate());
            Time now = new Time(System.currentTimeMillis());
            int minute = now.getMinutes();
            int hour = now.getHours();
            // Time of day is stored as minutes since midnight on the local clock; 14:30 becomes 14
            // × 60 + 30 = 870.
            lastTime = String.valueOf(hour * 60 + minute);
            lastDate = date;
            // The stored rate and the card both use the summary's rest rate, not the live value
            // passed in.
            heartRateDao.insertHeartRate(lastDate, hour * 60 + minute, rateSummary.getRestRate());
            int restRate = rateSummary.getRestRate();
            new CardModel().insertHeartRateCard(restRate, System.currentTimeMillis());
            rateDao.insertRate(date, lastTime , "todo 状态平常" , "todo 感觉横好");
        }
    }

    public void startMeasure() {
        BandManager.getDeviceManager().setMode(2);
    }

    public List<RateOneDayBean> getRateDataByDate(String date) {
        return heartRateDao.getHeartRatesByDate(date);
    }

    public List<RateOneDayBean> getRateData(int currentPage, int pageSize) {
        return heartRateDao.getHeartRateRecordsPage(currentPage, pageSize);
    }

    public void stopMeasure() {
        BandManager.getDeviceManager().setMode(3);
    }

    public void syncHistory() {
        // Offsets 0 to -6 cover today and the six days before it.
        for (int i = 0; i < 7; i++) {
            String date = DateFormatter.formatDateOffset(-i);
            List<SleepRecord> rateList = getRateRecords(date);
            List<RateOneDayBean> lastRateList = heartRateDao.getHeartRatesByDate(date);
            // These locals shadow the field of the same name and only carry the record being
            // compared.
            int lastTime = 0;
            int lastRate = 0;
            if (rateList == null || rateList.size() <= 0)
                continue;
            // Nothing is stored yet for this date, so every band record for it is inserted.
            if (lastRateList == null || lastRateList.size() <= 0) {
                for (SleepRecord sleepRecord : rateList) {
                    int rate = sleepRecord.getRate();
                    int time = sleepRecord.getTime();
                    heartRateDao.insertHeartRate(date, time, rate);
                    DebugLog.logObject(this, "insert_two 1: " + date + " 2: " + time + " 3: " + rate);
                }
                continue;
            }
            // Walk back from the newest band record while it is newer than the stored one
            int index = 1;
            int storedTime;
            SleepRecord sleepRecord = null;
            // The band list is read from its end and compared with the first stored row for the
            // date. With band times 600, 610 and 620 and a stored time of 605, the records at 620
            // and 610 are inserted and the loop stops at 600. If every record is newer, the loop
            // stops once index passes the list size.
            do {
                sleepRecord = rateList.get(rateList.size() - index);
                lastRate = sleepRecord.getRate();
                lastTime = sleepRecord.getTime();
                storedTime = lastRateList.get(0).getTime();
                if (storedTime < lastTime) {
                    heartRateDao.insertHeartRate(date, lastTime, lastRate);
                    DebugLog.logObject(this, "insert_one 1: " + date + " 2: " + lastTime + " 3: " + lastRate + " 4 :" + storedTime);
                }
                index++;
            } while (storedTime < lastTime && (rateList.size() - index) >= 0);
        }
    }


    public void release() {
        listener = null;
    }

    public void setListener(PedometerListener listener) {
        sdkManager = BandConnector.getSdk();
        // Registers the static instance, so getInstance must have run first.
        sdkManager.registerListener(PedometerManager.instance);
        PedometerManager.instance.listener = listener;
    }

    public interface PedometerListener {
        void onRateChanged(int rate, int state);

        void onRateSummary(int restRate, int max, int min, int avg);
    }

}
