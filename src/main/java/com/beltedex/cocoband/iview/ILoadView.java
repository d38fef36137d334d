package com.beltedex.cocoband.iview;

public interface ILoadView {
    void showLoading();
    void hideLoading();
}
