/*
 * A two-page pager of hot and new lists for one type. Both fragments are built once in the
 * constructor with the same type, index 0 being hot and index 1 new, and getItem hands back those
 * same instances.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quarimex.cowherdhastalk.ui.sencondtype.SecondHotFragment;
import com.quarimex.cowherdhastalk.ui.sencondtype.SecondNewFragment;

//最新热门切换的ViewPager适配器

public class SecondContactPagerAdapter extends FragmentPagerAdapter {

    Fragment[] fragments = null;

    FragmentManager fragmentManager;

    private Context context;

    private int type;

    public SecondContactPagerAdapter(FragmentManager fm,int type) {

        super(fm);

        this.fragmentManager = fm;

        this.type = type;

        // The fragments are created eagerly. A FragmentPagerAdapter calls getItem only when its
        // FragmentManager has no fragment for that page already, so restored fragments may be used
        // instead of these.
        fragments = new Fragment[]{
                SecondHotFragment.newInstance(this.type),//热门
                SecondNewFragment.newInstance(this.type)//最新
        };

    }

    @Override
    public Fragment getItem(int position) {

        // Any position outside 0 to 1 throws ArrayIndexOutOfBoundsException. The pager asks only
        // for positions below getCount.
        return fragments[position];

    }

    @Override
    public int getCount() {
        return fragments.length;
    }


}
