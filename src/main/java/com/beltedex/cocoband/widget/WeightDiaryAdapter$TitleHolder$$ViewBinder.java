/*
 * ButterKnife binder for TitleHolder that fills its date and week text views from the item layout
 * by id, and clears both on unbind.
 */
package com.beltedex.cocoband.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

public class WeightDiaryAdapter$TitleHolder$$ViewBinder<T extends WeightDiaryAdapter.TitleHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each lookup is required, so a title layout missing weight_aver_date or weight_week fails
        // here with the field name in the message.
        target.date = finder.castView((View) finder.findRequiredView(source, R.id.weight_aver_date, "field 'date'"), R.id.weight_aver_date, "field 'date'");
        target.week = finder.castView((View) finder.findRequiredView(source, R.id.weight_week, "field 'week'"), R.id.weight_week, "field 'week'");
    }

    @Override public void unbind(T target) {
        // Clearing the fields lets the holder release the views after unbind.
        target.date = null;
        target.week = null;
    }
}
