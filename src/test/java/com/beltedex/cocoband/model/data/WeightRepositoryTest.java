/*
 * Checks the weight diary kept by WeightRepository's singleton, with at most one entry a day.
 * Adding twice on one day keeps the later value, a zero weight is refused, and deleting a day
 * removes it from both the phone and the cloud's Weight rows. load() asks the repository for a
 * user's entries and idles until its callback fires. cloudDiary() queries the Weight class
 * directly, so the phone's list can be compared with what the cloud holds. With an empty diary the
 * repository answers from the profile weight, and once cloud rows exist it answers from them in
 * timestamp order.
 */
package com.beltedex.cocoband.model.data;

import static org.junit.Assert.*;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.beltedex.AppDriver;
import com.beltedex.cocoband.bean.WeightBean;
import com.beltedex.cocoband.model.ModelCallback;
import com.beltedex.common.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The weight diary: one entry a day kept on the phone and mirrored to the cloud. */
@RunWith(RobolectricTestRunner.class)
public class WeightRepositoryTest {
    /**
     * One day in milliseconds; the diary days are whole days before today's start.
     */
    private static final long DAY = 86400000L;

    private static List<WeightBean> load(AVUser user) {
        // A list of lists holds the answer, so an empty holder means no answer yet; get(0) throws
        // if none came within 50 idles.
        final List<List<WeightBean>> result = new ArrayList<>();
        WeightRepository.getInstance().loadWeights(user.getObjectId(), new ModelCallback<List<WeightBean>>() {
            @Override
            protected void onResult(List<WeightBean> list) {
                result.add(list);
            }
        });
        for (int i = 0; i < 50 && result.isEmpty(); i++) AppDriver.idle();
        return result.get(0);
    }

    private static List<AVObject> cloudDiary(AVUser user) {
        final List<AVObject> rows = new ArrayList<>();
        AVQuery<AVObject> query = new AVQuery<>("Weight");
        query.whereEqualTo("weightWithUser", user);
        // Ascending timestamp order puts the earliest day at index 0, the same order the
        // repository's list uses.
        query.orderByAscending("timestamp");
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                rows.addAll(list);
            }
        });
        // A single idle is expected to finish the query before the rows are returned.
        AppDriver.idle();
        return rows;
    }

    @Test
    public void addKeepsOneEntryADayAndDeleteRemovesItEverywhere() {
        AVUser user = SleepStatisticsTest.signedIn();
        WeightRepository diary = WeightRepository.getInstance();
        long day1 = DateUtil.getTodayStart() - 2 * DAY;
        long day2 = day1 + DAY;
        diary.addWeight(day1, 70.5f, 23.0f, 0);
        AppDriver.idle();
        // A second entry on day1 replaces the first, so the diary later holds 71.0 rather than
        // 70.5, and only one row for that day.
        diary.addWeight(day1, 71.0f, 23.2f, 0);
        AppDriver.idle();
        diary.addWeight(day2, 72.0f, 23.5f, 0);
        // With the zero refused, day2 keeps 72.0.
        diary.addWeight(day2, 0f, 0f, 0); // refused
        AppDriver.idle();

        List<WeightBean> diaryDays = load(user);
        assertEquals(2, diaryDays.size());
        assertEquals(day1, diaryDays.get(0).timestamp);
        assertEquals(71.0f, diaryDays.get(0).getWeight(), 0.001f);
        assertEquals(72.0f, diaryDays.get(1).getWeight(), 0.001f);
        List<AVObject> cloud = cloudDiary(user);
        assertEquals(2, cloud.size());
        assertEquals(71.0, cloud.get(0).getDouble("weight"), 0.001);

        // Deleting by the day's timestamp removes both the phone entry and the cloud row.
        diary.deleteWeight(day1);
        AppDriver.idle();
        diaryDays = load(user);
        assertEquals(1, diaryDays.size());
        assertEquals(day2, diaryDays.get(0).timestamp);
        assertEquals(1, cloudDiary(user).size());
    }

    @Test
    public void emptyDiaryShowsTheProfileWeightThenTheCloudDiary() {
        AVUser user = SleepStatisticsTest.signedIn();
        List<WeightBean> fromProfile = load(user);
        // With no diary entries yet, the single entry is the profile weight of the account that
        // signedIn creates, 70.
        assertEquals(1, fromProfile.size());
        assertEquals(70f, fromProfile.get(0).getWeight(), 0.001f);

        long day1 = DateUtil.getTodayStart() - 5 * DAY;
        cloudWeight(user, day1 + DAY, 68.5f);
        // Saved newest first, yet the load must return them in ascending timestamp order.
        cloudWeight(user, day1, 69.0f);
        // No idle runs between the saves and this load; the idle loop inside load() drives both
        // the saves and the fetch.
        List<WeightBean> fromCloud = load(user);
        // Two entries, not three: the profile entry shown earlier is not kept next to the cloud
        // rows.
        assertEquals(2, fromCloud.size());
        assertEquals(day1, fromCloud.get(0).timestamp);
        assertEquals(68.5f, fromCloud.get(1).getWeight(), 0.001f);
    }

    private static void cloudWeight(AVUser user, long timestamp, float weight) {
        AVObject row = new AVObject("Weight");
        row.put("timestamp", timestamp);
        row.put("weight", weight);
        row.put("bodyMI", 22.5f);
        row.put("unit", 0);
        row.put("weightWithUser", user);
        row.saveInBackground();
    }
}
