package com.beltedex.cocoband.iview;

public interface IConnectionView {
    void showConnected();
    void showDisconnected();
    void showBandName(String name);
    void disableControls();
}
