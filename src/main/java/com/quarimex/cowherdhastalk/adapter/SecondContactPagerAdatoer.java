/*
 * Supplies a pager, through a host fragment's child fragment manager, with two fixed pages:
 * SecondHotFragment at position 0 and SecondNewFragment at position 1. Both are created once with
 * the adapter, and getItem hands back those same instances.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.quarimex.cowherdhastalk.ui.sencondtype.SecondHotFragment;
import com.quarimex.cowherdhastalk.ui.sencondtype.SecondNewFragment;

public class SecondContactPagerAdatoer extends FragmentPagerAdapter {
    Fragment[] fragments ={new SecondHotFragment(),new SecondNewFragment()};

    public SecondContactPagerAdatoer(Fragment fragment) {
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
