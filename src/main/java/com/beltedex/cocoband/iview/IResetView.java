package com.beltedex.cocoband.iview;

public interface IResetView {
    void showNotConnected();
    void showResetDone();
}
