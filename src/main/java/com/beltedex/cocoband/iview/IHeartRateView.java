package com.beltedex.cocoband.iview;

public interface IHeartRateView {
    void showHeartRate(int heartRate);
}
