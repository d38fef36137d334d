/*
 * Reports a toggled switch with an operation code, its new state and a message.
 */
package com.beltedex.cocoband.iview;

import android.widget.CompoundButton;

public interface ISwitchView {
    void onSwitchChanged(CompoundButton buttonView, int operation, boolean isChecked, String message);
}
