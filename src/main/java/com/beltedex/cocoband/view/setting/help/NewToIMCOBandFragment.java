/*
 * Shows a swipeable introduction of five pages, each with an image, a title and a body text, under
 * a themed toolbar with a circle indicator for the current page. onCreateView inflates the layout
 * and binds the views and strings through ButterKnife. It then groups the strings into arrays with
 * initTexts, and initViews builds every page up front. The inner PageAdapter serves those prebuilt
 * layouts to the ViewPager by position.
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

public class NewToIMCOBandFragment extends BaseFragment {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.appbar)
    AppBarLayout mAppbar;

    @BindString(R.string.new_to_band_title)
    String toolbarTitle;
    @BindString(R.string.meet_band_title_1)
    String title1;
    @BindString(R.string.meet_band_title_2)
    String title2;
    @BindString(R.string.meet_band_title_3)
    String title3;
    @BindString(R.string.meet_band_title_4)
    String title4;
    @BindString(R.string.meet_band_title_5)
    String title5;

    @BindString(R.string.meet_band_content_1)
    String meetBandContent1;
    @BindString(R.string.meet_band_content_2)
    String meetBandContent2;
    @BindString(R.string.meet_band_content_3)
    String meetBandContent3;
    @BindString(R.string.meet_band_content_4)
    String meetBandContent4;
    @BindString(R.string.meet_band_content_5)
    String meetBandContent5;


    @Bind(R.id.view_pager)
    ViewPager mViewPager;
    @Bind(R.id.indicator)
    CirclePageIndicator indicator;


    /**
     * Holds the page views built by populatePages, in pager order. It stays null until then, and
     * the adapter treats null as zero pages.
     */
    private List<LinearLayout> layouts;
    /**
     * The length of this array sets the page count: 5 here. titles and contents must have at least
     * as many entries, because populatePages indexes all three with the same i.
     */
    private int[] imageIds = {R.drawable.ibd_help_meet01, R.drawable.ibd_help_meet02, R.drawable.ibd_help_meet03, R.drawable.ibd_help_meet04, R.drawable.ibd_help_meet05};
    private String[] titles = null;
    private String[] contents = null;

    /**
     * Both arrays are built after binding, because the bound string fields are null before
     * ButterKnife runs. Entry i of titles goes with entry i of contents.
     */
    private void initTexts() {
        titles = new String[]{title1, title2, title3, title4, title5};
        contents = new String[]{meetBandContent1, meetBandContent2, meetBandContent3, meetBandContent4, meetBandContent5};
    }

    /**
     * The toolbar and colours are set up before the pages are built, and populatePages needs
     * mViewPager and indicator already bound.
     */
    private void initViews() {
        setupToolbar(toolbar, toolbarTitle, baseActivity, true);
        applyThemeColor(baseActivity, new View[]{mAppbar});

        populatePages();
    }

    /**
     * Builds every page eagerly: for i from 0 to 4 it inflates one item layout and fills it with
     * titles[i], contents[i] and the drawable imageIds[i].
     */
    private void populatePages() {
        layouts = new ArrayList<>();
        LinearLayout layout;
        for (int i = 0; i < imageIds.length; i++) {
            // Inflating with a null parent returns the item's root LinearLayout detached, so the
            // pager can attach it later.
            layout = (LinearLayout) LayoutInflater.from(baseActivity).inflate(R.layout.help_viewpage_item, null);

            TextView tvTitle = (TextView) layout.findViewById(R.id.text_title);
            tvTitle.setText(titles[i]);
            TextView tvContent = (TextView) layout.findViewById(R.id.text_content);
            tvContent.setText(contents[i]);

            // Each image is decoded into a full bitmap at its resource density, so all five are
            // held in memory while the layouts list lives.
            Bitmap bmImg = BitmapFactory.decodeResource(getResources(), imageIds[i]);
            ImageView imageView = (ImageView) layout.findViewById(R.id.image_view);
            imageView.setImageBitmap(bmImg);

            layouts.add(layout);
        }

        // The adapter is set only after layouts is filled, so getCount reports 5 as soon as the
        // pager asks.
        mViewPager.setAdapter(new PageAdapter());
        // The indicator reads the page count from the pager, so it must be attached after the
        // adapter is set.
        indicator.setViewPager(mViewPager);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setDrawerLocked(false);
        View rootView = inflater.inflate(R.layout.fragment_new_to_band_and_bond_help, container, false);
        ButterKnife.bind(this, rootView);
        // initTexts must run before initViews, because populatePages reads titles and contents.
        initTexts();
        initViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }



    /**
     * Serves the prebuilt views in layouts rather than creating new ones, so each position always
     * shows the same view instance.
     */
    private class PageAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key returned by instantiateItem is the view itself, so a page matches its key
            // only by identity.
            return view == object;
        }

        @Override
        public int getCount() {
            // A null list yields 0, so the pager shows no pages if it asks before populatePages
            // has run.
            return layouts != null ? layouts.size() : 0;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view on destroy frees the same instance to be added to the container
            // again when its page comes back into range.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view must have no parent when added, which holds because destroyItem removed it
            // before the page was requested again.
            View view = layouts.get(position);
            container.addView(view);
            return view;
        }
    }

}
