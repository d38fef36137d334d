/*
 * Shows an AlertDialog holding a single NumberPicker whose wheel displays the given strings. OK
 * reports the chosen index to the listener. Cancel, or a touch outside the dialog, closes it
 * without a callback.
 */
package com.beltedex.cocoband.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.beltedex.watchassistant.R;

public class NumberPickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    private OnValueSetListener listener;
    NumberPicker picker;

    public NumberPickerDialog(Context context, int themeResId, OnValueSetListener listener, String title, String[] values) {

        super(context, themeResId);

        this.listener = listener;
        setTitle(title);

        setButton(BUTTON_NEGATIVE, getContext().getResources().getString(R.string.cancel), this);
        setButton(BUTTON_POSITIVE, getContext().getResources().getString(R.string.ok), this);

        picker = new NumberPicker(context);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values are picked by scrolling rather than typed.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(0);
        // The picker's range is the index range of values, so values must contain at least one
        // string, because NumberPicker rejects a negative max.
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        // Wrapping lets the wheel scroll from the last string straight back to the first.
        picker.setWrapSelectorWheel(true);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.addView(picker, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setView(linearLayout);

        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button needs handling; the AlertDialog buttons dismiss the dialog
        // themselves.
        switch (which) {
            case BUTTON_POSITIVE:
                if (listener != null) {
                    // Clearing focus first lets the picker settle its current value before
                    // getValue is read.
                    picker.clearFocus();
                    // The value passed is the index into the values array, not the displayed
                    // string.
                    listener.onValueSet(picker, picker.getValue());
                }
                break;
        }
    }

    public interface OnValueSetListener {
        void onValueSet(NumberPicker picker, int value);
    }

}
