/*
 * Backs a two-page pager for invitations, with InvitaFollowFragment first and RecommendFragment
 * second. Both are created once in the constructor with the same id, and getItem hands back those
 * instances by position.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quarimex.cowherdhastalk.ui.invitation.InvitaFollowFragment;
import com.quarimex.cowherdhastalk.ui.invitation.RecommendFragment;

public class InvitaContactPagerAdapter extends FragmentPagerAdapter {
    Fragment[] fragments= null;
    FragmentManager fragmentManager;
    private Context context;


    public InvitaContactPagerAdapter(FragmentManager fm, int topic_id) {
        super(fm);
        fragmentManager=fm;
        // The order of the array fixes the tab order: index 0 holds the follow page and index 1
        // the recommend page.
        fragments=new Fragment[]{InvitaFollowFragment.newInstance(topic_id),RecommendFragment.newInstance(topic_id)};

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
