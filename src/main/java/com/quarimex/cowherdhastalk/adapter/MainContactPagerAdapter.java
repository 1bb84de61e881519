/*
 * Supplies the four main-screen tabs to a ViewPager. All four fragments are created once in the
 * constructor and returned by index, so the pager always gets the same instances back.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quarimex.cowherdhastalk.ui.main.DynamicFragment;
import com.quarimex.cowherdhastalk.ui.main.FindFragment;
import com.quarimex.cowherdhastalk.ui.main.MeFragment;
import com.quarimex.cowherdhastalk.ui.maintext.TextNewFragment;

/**
 * Describe: 共 有四种Fragment
 * 主界面ViewPager的适配器
 */
public class MainContactPagerAdapter extends FragmentPagerAdapter {

    FragmentManager fragmentManager;

    /**
     * The index order fixes the tab order: TextNewFragment, DynamicFragment, FindFragment,
     * MeFragment; getItem throws for any index outside 0 to 3.
     */
    Fragment[] fragments = new Fragment[4];

    public MainContactPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments[0] = new TextNewFragment();
        fragments[1] = new DynamicFragment();
        fragments[2] = new FindFragment();
        fragments[3] = new MeFragment();

        fragmentManager = fm;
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
