/*
 * Detects the soft keyboard by watching global layout passes of the activity's content root. It
 * compares the root view height with the visible window frame and reports only changes to an
 * OnSoftKeyboardListener. The activity must already have its content view set.
 */
package com.beltedex.common.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class SoftKeyboardWatcher {
    private View getContentRootView(final Activity activity) {
        // Takes the first child of android.R.id.content, so setContentView must have been called
        // before this runs.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    public void attachKeyboardListener(final Activity activity, final OnSoftKeyboardListener listener) {
        if (activity == null) {
            throw new NullPointerException("Parameter:activity must not be null");
        }
        if (listener == null) {
            throw new NullPointerException("Parameter:listener must not be null");
        }
        final View contentView = getContentRootView(activity);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect visibleFrame = new Rect();
            // A 100 dp minimum keyboard height, which is 200 px at 320 dpi, keeps small insets
            // such as bars from counting as a keyboard.
            private final int keyboardThreshold = Math.round(DisplayUtils.dpToPx(activity, 100));
            private boolean keyboardShown = false;

            @Override
            public void onGlobalLayout() {
                // visibleFrame is filled with the part of the window that is still visible.
                contentView.getWindowVisibleDisplayFrame(visibleFrame);
                // The hidden height is the root view height minus the visible frame height. For
                // example, 1920 minus 1100 is 820, which is above 200, so the keyboard counts as
                // shown.
                final boolean isKeyboardShown = contentView.getRootView().getHeight() - visibleFrame.height() > keyboardThreshold; // Threshold for minimal keyboard height.
                // Layout passes happen often. Only a change of state is reported, and the first
                // callback comes when the keyboard first appears.
                if (isKeyboardShown == keyboardShown) {
                    return;
                }
                keyboardShown = isKeyboardShown;
                listener.onKeyboardVisibilityChanged(isKeyboardShown);
            }
        });
    }
}
