/*
 * Fills a FloorHolder with its progress bar, state text and linear layout by looking up each id in
 * the source and checking its type. A missing or mistyped view fails with the quoted field name.
 * The FloorHolder constructor uses all three right after super(view), so they must be filled by
 * then. unbind sets the same three fields back to null.
 */
package com.beltedex.cocoband.view.device;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

public class DevicesListAdapter$FloorHolder$$ViewBinder<T extends DevicesListAdapter.FloorHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.progressBar = finder.<ProgressBar>castView((View) finder.findRequiredView(source, R.id.progressbar,
                "field \'progressBar\'"), R.id.progressbar, "field \'progressBar\'");
        target.tvState = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.tv_state,
                "field \'tvState\'"), R.id.tv_state, "field \'tvState\'");
        target.linearLayout = finder.<LinearLayout>castView((View) finder.findRequiredView(source, R.id.linear_layout,
                "field \'linearLayout\'"), R.id.linear_layout, "field \'linearLayout\'");
    }

    @Override
    public void unbind(T target) {
        target.progressBar = null;
        target.tvState = null;
        target.linearLayout = null;
    }
}
