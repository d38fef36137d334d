/*
 * Enables or disables a layout's direct children along with itself, but fades ImageView children
 * to 40% opacity instead of disabling them, so icons look greyed out while keeping their own
 * enabled state.
 */
package com.beltedex.cocoband.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class EnabledRelativeLayout extends RelativeLayout {
    public EnabledRelativeLayout(Context context) {
        super(context);
    }

    public EnabledRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnabledRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only direct children are visited here.
        int count = getChildCount();
        for (int i = 0; i < count; i ++) {
            View view = getChildAt(i);
            if (view instanceof ImageView) {
                view.setAlpha(enabled ? 1.0f : 0.4f);
            } else view.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }
}
