/*
 * Adapts a list of ready-made views to a ViewPager: instantiateItem adds the view at a position to
 * the container, calls bindPage on it and returns the view itself as the page key.
 * isViewFromObject matches that key by identity. destroyItem only detaches the view, so the same
 * instance is added again and bound again later.
 */
package com.beltedex.cocoband.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages over a fixed list of views. A page is filled by bindPage each time it is added to the
 * pager.
 */
public abstract class PagerViewAdapter extends PagerAdapter {

    private List<View> views;

    public PagerViewAdapter(List<View> views) {
        this.views = views;
    }

    protected abstract void bindPage(View view, int position);

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        // bindPage runs after addView, so the view is already attached to the container when it is
        // filled.
        bindPage(view, position);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
