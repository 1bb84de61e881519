/*
 * Supplies a two-page pager of fixed fragments, DynamicFollowFragment at position 0 and
 * DynamicAllFragment at position 1. The fragments are created when the adapter is built, and the
 * host fragment's child FragmentManager holds them, so they are nested inside that host.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.quarimex.cowherdhastalk.ui.main.DynamicAllFragment;
import com.quarimex.cowherdhastalk.ui.main.DynamicFollowFragment;

public class DynamicPagerAdapter extends FragmentPagerAdapter {
    Fragment[] fragments= {new DynamicFollowFragment(),new DynamicAllFragment()};



    public DynamicPagerAdapter(Fragment f) {
        super(f.getChildFragmentManager());

    }

    @Override
    public Fragment getItem(int position) {
        // getItem returns the same pre-built instances instead of creating new ones; a position
        // outside 0 to 1 throws ArrayIndexOutOfBoundsException.
        return fragments[position];
    }



    @Override
    public int getCount() {
        return fragments.length;

    }


}
