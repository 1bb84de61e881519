/*
 * Supplies a pager, through a host fragment's child fragment manager, with two fixed pages:
 * MostHostFragment at position 0 and MostNewFragment at position 1. Both are created once with the
 * adapter, and getItem returns those same instances.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.quarimex.cowherdhastalk.ui.find.MostHostFragment;
import com.quarimex.cowherdhastalk.ui.find.MostNewFragment;

public class FindContactPagerAdatoer extends FragmentPagerAdapter {
    Fragment[] fragments = {new MostHostFragment(), new MostNewFragment()};

    public FindContactPagerAdatoer(Fragment fragment) {
        super(fragment.getChildFragmentManager());
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
