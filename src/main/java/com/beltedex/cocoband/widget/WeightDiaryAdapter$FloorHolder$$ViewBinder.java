/*
 * ButterKnife binder for FloorHolder: bind looks up its progress bar and status text in the item
 * view by id, and unbind drops them.
 */
package com.beltedex.cocoband.widget;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

public class WeightDiaryAdapter$FloorHolder$$ViewBinder<T extends WeightDiaryAdapter.FloorHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with a message naming the field if the layout lacks the id, and
        // castView casts the view to the field's type.
        target.progressBar = finder.castView((View) finder.findRequiredView(source, R.id.progressbar, "field 'progressBar'"), R.id.progressbar, "field 'progressBar'");
        target.tvState = finder.castView((View) finder.findRequiredView(source, R.id.tv_state, "field 'tvState'"), R.id.tv_state, "field 'tvState'");
    }

    @Override public void unbind(T target) {
        // Nulling the fields releases the view references the holder kept.
        target.progressBar = null;
        target.tvState = null;
    }
}
