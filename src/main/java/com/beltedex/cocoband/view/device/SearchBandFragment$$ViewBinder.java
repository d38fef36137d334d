/*
 * Wires SearchBandFragment to its layout by binding six views: the bottom button, the empty-state
 * image, the device list, two status texts and the help button. The bottom button's clicks go to
 * bottomButtonClick and the help button's clicks go to goToHelp. Seven resource strings are then
 * copied into the fragment for use as button labels and status messages. unbind clears only the
 * six view fields.
 */
package com.beltedex.cocoband.view.device;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltedex.watchassistant.R;

public class SearchBandFragment$$ViewBinder<T extends SearchBandFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description names both the field and the method because one lookup serves both. It
        // appears in the exception thrown when the id is missing.
        view = finder.findRequiredView(source, R.id.btn_bottom, "field 'mBtnBottom' and method 'bottomButtonClick'");
        target.mBtnBottom = finder.castView(view, R.id.btn_bottom, "field 'mBtnBottom'");
        // view still refers to btn_bottom at this point. It is reassigned by the next lookup, so
        // each listener must be attached before that lookup.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.bottomButtonClick();
            }
        });
        view = finder.findRequiredView(source, R.id.image_empty, "field 'mImageEmpty'");
        target.mImageEmpty = finder.castView(view, R.id.image_empty, "field 'mImageEmpty'");
        view = finder.findRequiredView(source, R.id.recycler_band_devices, "field 'mRecyclerDevices'");
        target.mRecyclerDevices = finder.castView(view, R.id.recycler_band_devices, "field 'mRecyclerDevices'");
        view = finder.findRequiredView(source, R.id.text_searching, "field 'mTextSearching'");
        target.mTextSearching = finder.castView(view, R.id.text_searching, "field 'mTextSearching'");
        view = finder.findRequiredView(source, R.id.text_search_tips, "field 'mTextSearchTips'");
        target.mTextSearchTips = finder.castView(view, R.id.text_search_tips, "field 'mTextSearchTips'");
        view = finder.findRequiredView(source, R.id.btn_help, "field 'mBtnHelp' and method 'goToHelp'");
        target.mBtnHelp = finder.castView(view, R.id.btn_help, "field 'mBtnHelp'");
        // view now refers to btn_help, so this listener is attached to the help button, not the
        // bottom button.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.goToHelp();
            }
        });

        // Read once per bind from the source's context. bottomButtonClick decides its action by
        // comparing the button's text with R.string.cancel, so the cancel and search_retry strings
        // must differ.
        Resources res = finder.getContext(source).getResources();
        target.cancel = res.getString(R.string.cancel);
        target.searchRetry = res.getString(R.string.search_retry);
        target.searchRetryTips = res.getString(R.string.search_retry_tips);
        target.searchBandFailed = res.getString(R.string.search_band_failed);
        target.searching = res.getString(R.string.band_searching);
        target.searchBandTips = res.getString(R.string.search_band_tips);
        target.scanCompleted = res.getString(R.string.scan_completed);
    }

    @Override public void unbind(T target) {
        target.mBtnBottom = null;
        target.mImageEmpty = null;
        target.mRecyclerDevices = null;
        target.mTextSearching = null;
        target.mTextSearchTips = null;
        target.mBtnHelp = null;
    }
}
