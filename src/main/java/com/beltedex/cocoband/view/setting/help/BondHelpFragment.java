/*
 * Shows a four-page swipeable bonding guide, each page a title, body text and picture, with a
 * circle indicator tracking the current page. onCreateView binds views and strings, and initTexts
 * packs the bound strings into arrays that line up with pageImages. setupPages then inflates one
 * page per image and gives the list to an adapter that only adds and removes those prebuilt views.
 * initTexts must run before setupPages, because the page loop indexes titles and contents by the
 * image index.
 */
package com.beltedex.cocoband.view.setting.help;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.ButterKnife;

import com.beltedex.common.base.BaseFragment;
import com.beltedex.watchassistant.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class BondHelpFragment extends BaseFragment {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.view_pager)
    ViewPager mViewPager;
    @Bind(R.id.indicator)
    CirclePageIndicator indicator;
    @Bind(R.id.appbar)
    AppBarLayout mAppbar;

    @BindString(R.string.bond_help_title_1)
    String title1;
    @BindString(R.string.bond_help_title_2)
    String title2;
    @BindString(R.string.bond_help_title_3)
    String title3;
    @BindString(R.string.bond_help_title_4)
    String title4;
    @BindString(R.string.bond_help_content_1)
    String content1;
    @BindString(R.string.bond_help_content_2)
    String content2;
    @BindString(R.string.bond_help_content_3)
    String content3;
    @BindString(R.string.bond_help_content_4)
    String content4;
    @BindString(R.string.bond_help)
    String toolbarTitle;

    /**
     * Its length sets the page count; titles and contents need at least as many entries.
     */
    private int[] pageImages = new int[]{R.drawable.ibd_bindinghelp_pic01,R.drawable.ibd_bindinghelp_pic02,R.drawable.ibd_bindinghelp_pic03,R.drawable.ibd_bindinghelp_pic04};
    private String[] titles = null;
    private String[] contents = null;
    private List<LinearLayout> layouts;

    private void initTexts(){
        // Index i of each array belongs to page i, matching pageImages[i].
        titles = new String[]{title1,title2,title3,title4};
        contents = new String[]{content1,content2,content3,content4};
    }

    private void setupView(){
        setupToolbar(toolbar,toolbarTitle,baseActivity,true);
        applyThemeColor(baseActivity,mAppbar);
        setupPages();
    }

    private void setupPages(){
        layouts = new ArrayList<>();

        for(int i=0;i<pageImages.length;i++){
            // Inflated with no parent, because the pager attaches each page itself in
            // instantiateItem.
            LinearLayout layout = (LinearLayout) LayoutInflater.from(baseActivity).inflate(R.layout.help_bond_page,null);
            ((TextView)layout.findViewById(R.id.text_title)).setText(titles[i]);
            ((TextView)layout.findViewById(R.id.text_content)).setText(contents[i]);
            // All four pictures are decoded up front, at the resource's own size.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),pageImages[i]);
            ((ImageView)layout.findViewById(R.id.image_view)).setImageBitmap(bitmap);
            layouts.add(layout);
        }
        mViewPager.setAdapter(new ContentPagerAdapter());
        // The indicator library requires the pager to already have an adapter, so this follows
        // setAdapter.
        indicator.setViewPager(mViewPager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setDrawerLocked(false);
        View v = inflater.inflate(R.layout.fragment_new_to_band_and_bond_help,container,false);
        ButterKnife.bind(this,v);
        // Fills the arrays that setupPages reads inside setupView.
        initTexts();
        setupView();
        return v;
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private class ContentPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Reports zero pages if layouts has not been built yet.
            return null != layouts ? layouts.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page object is its view, so identity is the match test.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same prebuilt view is reused for a position. destroyItem removes it from the
            // container, so it can be added again later without already having a parent.
            View v = layouts.get(position);
            container.addView(v);
            return v;
        }
    }
}
