package com.beltedex.cocoband.iview;

public interface IUpdateView {
    void showUpdateStart();
    void showUpdateProgress();
    void showUpdateMessage(String message);
    void hideUpdateProgress();
}
