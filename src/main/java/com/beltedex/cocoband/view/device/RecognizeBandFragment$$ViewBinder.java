/*
 * Binds RecognizeBandFragment's next button to its field and sends the button's clicks to
 * replaceFragment. DebouncingOnClickListener ignores further clicks until the main loop has run
 * again, so a quick double tap triggers only one replacement.
 */
package com.beltedex.cocoband.view.device;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltedex.watchassistant.R;

public class RecognizeBandFragment$$ViewBinder<T extends RecognizeBandFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'replaceFragment'");
        target.mBtnNext = finder.castView(view, R.id.btn_next, "field 'mBtnNext'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.replaceFragment();
            }
        });
    }

    /**
     * Only the field is cleared here. The click listener stays attached to the view.
     */
    @Override public void unbind(T target) {
        target.mBtnNext = null;
    }
}
