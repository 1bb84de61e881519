/*
 * Backs a two-page pager for one topic, with WorksFragment first and SquareFragment second. Both
 * are built once in the constructor from the same topic_id, and getItem and getCount read them
 * from the fragments array.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quarimex.cowherdhastalk.ui.group.SquareFragment;
import com.quarimex.cowherdhastalk.ui.group.WorksFragment;

public class GroupContactPagerAdapter extends FragmentPagerAdapter {
    Fragment[] fragments= null;
    FragmentManager fragmentManager;
    private Context context;


    public GroupContactPagerAdapter(FragmentManager fm, int topic_id) {
        super(fm);
        fragmentManager=fm;
        // Both pages receive the same topic_id, so one adapter instance always shows a single
        // topic; a different topic needs a new adapter.
        fragments=new Fragment[]{WorksFragment.newInstance(topic_id),SquareFragment.newInstance(topic_id)};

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
