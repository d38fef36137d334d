/*
 * Receives heart-rate figures: the live rate with a state, plus average, lowest, highest and rest
 * rates.
 */
package com.beltedex.cocoband.iview;

public interface IStepView {
    void showRate(int rate, int state);
    void showAverageRate(int rate);
    void showLowestRate(int rate);
    void showHighestRate(int rate);
    void showRestRate(int rate);
}
