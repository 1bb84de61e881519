/*
 * Supplies a pager with a single page, the session list fragment, which is created once in the
 * constructor.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quarimex.cowherdhastalk.ui.chat.SessionListFragment;

public class SessionContactPagerAdapter extends FragmentPagerAdapter {

    FragmentManager fragmentManager;

    Fragment[] fragments = null;
    private Context context;

    public SessionContactPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments = new Fragment[1];
        this.fragmentManager = fm;
        fragments[0] = new SessionListFragment();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same fragment instance on every call; 0 is the only valid position, and any
        // other index throws.
        return fragments[position];
    }

    @Override
    public int getCount() {
        // Always 1, the length of the array.
        return fragments.length;
    }
}
