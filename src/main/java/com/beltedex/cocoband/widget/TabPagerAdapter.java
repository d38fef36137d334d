/*
 * Feeds a ViewPager from fixed lists of fragments and tab titles, held by reference as passed in.
 * The page count follows the fragment list, so titles needs an entry for every fragment index.
 */
package com.beltedex.cocoband.widget;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Parcelable;
import android.support.v13.app.FragmentPagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    
    private List<Fragment> fragments;
    private List<String> titles;
    
    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }
    
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
    
    @Override
    public int getCount() {
        return fragments.size();
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
    
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // Saved state is ignored.
    }
}
