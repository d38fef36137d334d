/*
 * Callback told when the soft keyboard becomes visible or hidden.
 */
package com.beltedex.common.keyboard;

public interface OnSoftKeyboardListener {
    void onKeyboardVisibilityChanged(boolean keyboardVisible);
}
