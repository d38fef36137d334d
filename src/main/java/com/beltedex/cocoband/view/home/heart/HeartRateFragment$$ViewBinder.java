/*
 * Connects HeartRateFragment to its inflated layout. bind looks up each required view by id in the
 * given source and casts it into the matching target field. It also attaches the measure button's
 * click handler and copies seven string resources from the source's context. unbind clears only
 * the view fields, so it belongs after bind on the same target, and the string fields stay set
 * afterwards.
 */
package com.beltedex.cocoband.view.home.heart;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltedex.watchassistant.R;

/**
 * Typed to T extends HeartRateFragment so it can write the fragment's package-private fields
 * directly, one field per bound id.
 */
public class HeartRateFragment$$ViewBinder<T extends HeartRateFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field when the id is absent from
        // source, so every id used here has to exist in the layout; castView then converts the
        // view to the field's declared type.
        view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = (View) finder.findRequiredView(source, R.id.appbar, "field 'appbar'");
        target.appbar = finder.castView(view, R.id.appbar, "field 'appbar'");
        view = (View) finder.findRequiredView(source, R.id.fab, "field 'fab'");
        target.fab = finder.castView(view, R.id.fab, "field 'fab'");
        view = (View) finder.findRequiredView(source, R.id.fragment_head, "field 'fragmentHead'");
        target.fragmentHead = finder.castView(view, R.id.fragment_head, "field 'fragmentHead'");
        view = (View) finder.findRequiredView(source, R.id.heart_rate_value, "field 'heartRateValue'");
        target.heartRateValue = finder.castView(view, R.id.heart_rate_value, "field 'heartRateValue'");
        view = (View) finder.findRequiredView(source, R.id.heart_rate_image, "field 'heartRateImage'");
        target.heartRateImage = finder.castView(view, R.id.heart_rate_image, "field 'heartRateImage'");
        // One lookup serves both the field and the click handler. DebouncingOnClickListener
        // ignores a click that arrives while an earlier one is still pending, so a rapid double
        // tap reaches target.onClick once.
        view = (View) finder.findRequiredView(source, R.id.btn_measure, "field 'btnMeasure' and method 'onClick'");
        target.btnMeasure = finder.castView(view, R.id.btn_measure, "field 'btnMeasure'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.heart_rate_wave, "field 'heartRateWave'");
        target.heartRateWave = finder.castView(view, R.id.heart_rate_wave, "field 'heartRateWave'");
        view = (View) finder.findRequiredView(source, R.id.heart_rate_voice, "field 'heartRateVoice'");
        target.heartRateVoice = finder.castView(view, R.id.heart_rate_voice, "field 'heartRateVoice'");
        view = (View) finder.findRequiredView(source, R.id.heart_rate_recycler, "field 'heartRateRecycler'");
        target.heartRateRecycler = finder.castView(view, R.id.heart_rate_recycler, "field 'heartRateRecycler'");
        // Strings are read from the source's resources at bind time, so they follow the locale and
        // configuration current at that moment.
        Context context = finder.getContext(source);
        Resources res = context.getResources();
        target.open = res.getString(R.string.open);
        target.close = res.getString(R.string.close);
        target.seconds = res.getString(R.string.seconds);
        target.measuring = res.getString(R.string.measuring);
        target.stopMeasure = res.getString(R.string.stop_measure);
        target.measure = res.getString(R.string.measure);
        target.lastMeasure = res.getString(R.string.last_heart_rate_testing);
    }

    @Override
    public void unbind(T target) {
        target.toolbar = null;
        target.appbar = null;
        target.fab = null;
        target.fragmentHead = null;
        target.heartRateValue = null;
        target.heartRateImage = null;
        target.btnMeasure = null;
        target.heartRateWave = null;
        target.heartRateVoice = null;
        target.heartRateRecycler = null;
    }
}
