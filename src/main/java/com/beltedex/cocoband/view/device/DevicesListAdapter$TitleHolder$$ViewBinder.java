/*
 * Fills a TitleHolder with its two text views, looking up each id in the source and checking that
 * it is a TextView. A missing or mistyped view fails with the quoted field name. unbind sets both
 * back to null; no strings are bound for this holder.
 */
package com.beltedex.cocoband.view.device;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

public class DevicesListAdapter$TitleHolder$$ViewBinder<T extends DevicesListAdapter.TitleHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.weightWeek = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.weight_week,
                "field \'weightWeek\'"), R.id.weight_week, "field \'weightWeek\'");
        target.weightAverDate = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.weight_aver_date,
                "field \'weightAverDate\'"), R.id.weight_aver_date, "field \'weightAverDate\'");
    }

    @Override
    public void unbind(T target) {
        target.weightWeek = null;
        target.weightAverDate = null;
    }
}
