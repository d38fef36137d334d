/*
 * Told of connection changes, the band's name, and when controls must be disabled.
 */
package com.beltedex.cocoband.iview;

public interface IUpdateView {
    void showConnected();
    void showDisconnected();
    void showBandName(String name);
    void disableControls();
}
