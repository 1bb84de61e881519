/*
 * Pages the subscribed clubs in a ViewPager, building a new MainHeadFragment for a club each time
 * the pager asks for that position. As a FragmentStatePagerAdapter, it lets off-screen pages be
 * destroyed, keeping only their saved state.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.quarimex.cowherdhastalk.bean.serializestory.SubscribeListBean;
import com.quarimex.cowherdhastalk.ui.MainHeadFragment;

import java.util.List;

/**
 * Describe: 主界面播客节目ViewPager适配器
 */
public class MainHeadAdapter extends FragmentStatePagerAdapter {
    /**
     * The caller's list is stored by reference, so after changing it the caller must call
     * notifyDataSetChanged before getCount is read again.
     */
    private List<SubscribeListBean.DataBean> mClubList;

    public MainHeadAdapter(FragmentManager fm, List<SubscribeListBean.DataBean> sub_clubBeanList) {
        super(fm);
        mClubList = sub_clubBeanList;
        notifyDataSetChanged();
    }

    //根据位置获取对应的fragment
    @Override
    public Fragment getItem(int position) {
        return new MainHeadFragment(mClubList.get(position));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return mClubList.size();
    }

}
