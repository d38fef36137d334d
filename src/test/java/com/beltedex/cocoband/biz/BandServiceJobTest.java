package com.beltedex.cocoband.biz;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.beltedex.AppDriver;
import com.beltedex.cocoband.bean.HandleEvent;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.watchassistant.R;
import com.yc.peddemo.util.DateFormatter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BandServiceJobTest {
    public static class Events {
        final List<Integer> tags = new ArrayList<>();
        @Subscribe
        public void on(HandleEvent e) { tags.add(e.getTag()); }
    }

    @Test
    public void clock() {
        System.out.println("now " + System.currentTimeMillis() + " cal " + java.util.Calendar.getInstance().getTimeInMillis() + " day " + DateFormatter.formatDateOffset(0) + " sc " + android.os.SystemClock.currentThreadTimeMillis());
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 86400000L);
        System.out.println("now " + System.currentTimeMillis() + " cal " + java.util.Calendar.getInstance().getTimeInMillis() + " day " + DateFormatter.formatDateOffset(0) + " uc " + com.beltedex.common.util.DateUtil.format("yyyyMMdd", System.currentTimeMillis()));
    }

    @Test
    public void explore() {
        AppDriver.bluetoothOn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS, Manifest.permission.RECEIVE_SMS);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("C0:11:22:33:44:55");
        shadowOf(device).setName("RH09_Heart");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        String day = DateFormatter.formatDateOffset(0);
        BandManager.getSdkService().saveHeartRate(day, 72, 480);
        BandManager.getSdkService().saveHeartRate(day, 80, 490);
        String user = AppDriver.createAccount("secret1", true);
        Activity band = AppDriver.signIn(user, "secret1");
        Events events = new Events();
        EventBus.getDefault().register(events);
        Intent svc;
        while ((svc = shadowOf(band).getNextStartedService()) != null) {
            System.out.println("service " + svc);
            if (svc.getComponent().getClassName().endsWith("BandService"))
                Robolectric.buildService(BandService.class, svc).create().startCommand(0, 1);
            else
                Robolectric.buildService(SportCardPushService.class, svc).create().startCommand(0, 1);
        }
        run(1000);
        band.findViewById(R.id.btn_connection).performClick();
        run(500);
        findText(band.getWindow().getDecorView(), band.getString(R.string.band_bond)).performClick();
        run(500);
        RecyclerView list = (RecyclerView) band.findViewById(R.id.recycler_band_devices);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        run(2000);
        System.out.println("tags " + events.tags + " connected " + BandManager.isBleConnected() + " syncing " + BandService.syncing);
        run(10000);
        System.out.println("tags " + events.tags);
        for (String cls : new String[]{"SportInfo", "SleepInfo", "HeartRateInfo", "TodayRank"}) {
            final List<AVObject> found = new ArrayList<>();
            AVQuery.<AVObject>getQuery(cls).findInBackground(new FindCallback<AVObject>() {
                @Override public void done(List<AVObject> list, AVException e) { if (list != null) found.addAll(list); }
            });
            run(100);
            System.out.println(cls + " " + found.size() + " " + found);
        }
        System.out.println("local hr " + com.beltedex.cocoband.model.band.PedometerManager.getInstance().getRateDataByDate(day));
        BandManager.getBleManager().disconnect();
        run(13000);
        System.out.println("tags " + events.tags + " connected " + BandManager.isBleConnected());
        System.out.print(AppDriver.visibleText(band));
    }

    private static void run(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(3); } catch (InterruptedException e) { }
        }
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
