/*
 * Serves the given fragments to a ViewPager by position and reports the list's size as the page
 * count.
 */
package com.selbevex.mytrip.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The request steps, one page each, in the order given.
 */
public class RequestStepsPagerAdapter extends FragmentPagerAdapter {
    List<Fragment> fragments;

    public RequestStepsPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is kept, not copied. After changing it, call notifyDataSetChanged so the pager
        // sees the new count.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
