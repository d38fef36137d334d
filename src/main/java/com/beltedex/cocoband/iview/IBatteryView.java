package com.beltedex.cocoband.iview;

public interface IBatteryView {
    void showBattery(int battery);
}
