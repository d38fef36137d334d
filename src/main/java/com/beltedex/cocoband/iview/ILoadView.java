/*
 * Told when the band is not connected and when a reset finishes.
 */
package com.beltedex.cocoband.iview;

public interface ILoadView {
    void showNotConnected();
    void showResetDone();
}
