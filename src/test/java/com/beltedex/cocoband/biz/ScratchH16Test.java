package com.beltedex.cocoband.biz;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScratchH16Test {
    static Context first;

    @Test
    public void a() { check(); }

    @Test
    public void b() { check(); }

    private void check() {
        Context now = RuntimeEnvironment.getApplication();
        if (first == null) first = now;
        System.out.println("dirs " + first.getDataDir() + " / " + now.getDataDir() + " same=" + (first == now));
        SharedPreferences old = first.getSharedPreferences("band_sdk", 0);
        old.edit().putBoolean("x", true).commit();
        System.out.println("seen " + now.getSharedPreferences("band_sdk", 0).getBoolean("x", false) + " sameobj " + (old == now.getSharedPreferences("band_sdk", 0)));
    }
}
