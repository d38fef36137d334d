/*
 * Receives the band's battery level as a single int.
 */
package com.beltedex.cocoband.iview;

public interface IHeartRateView {
    void showBattery(int battery);
}
