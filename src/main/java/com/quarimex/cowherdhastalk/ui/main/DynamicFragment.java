/*
 * Hosts the follow and all-site feeds in a two-page ViewPager, with one tab label per page whose
 * underline drawable and text color track the selected page. Tab clicks and swipes both end in
 * selectTab, and whenever the pager changes to page 1 the page listener sends an AppStartRequester
 * report. The add buttons check the stored "islogin" flag and open the login screen when it is
 * false, otherwise the recommend or mood screen. userId comes from preferences at creation and is
 * re-read after a loginSuccess event.
 */
package com.quarimex.cowherdhastalk.ui.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.DynamicPagerAdapter;
import com.quarimex.cowherdhastalk.bean.StringEvent;
import com.quarimex.cowherdhastalk.discover.RecommendActivity;
import com.quarimex.cowherdhastalk.ui.mood.ChooseMoodTypeActivity;
import com.quarimex.cowherdhastalk.ui.useractivity.UserLoginActivity;
import com.quarimex.cowherdhastalk.utils.AppStartRequester;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 包含:1.关注中,2.全站
 */

public class DynamicFragment extends Fragment implements View.OnClickListener {
    /**
     * 根View
     */
    private View rootView;
    /**
     * 添加入口
     */
    private ImageView addRowIcon, addSayIcon;
    /**
     * Shares the add-row click action with addRowIcon.
     */
    private TextView addRowText;

    /**
     * 关注与全站的左右滑动ViewPager
     */
    private ViewPager viewPager;

    private DynamicPagerAdapter pagerAdapter;

    /**
     * 关注，全站
     */
    private TextView followTab, allTab;

    /**
     * SharedPreferences
     */
    private SharedPreferences loginPrefs;
    /**
     * Kept as the raw preference string and parsed to an int only when opening the mood screen.
     */
    private String userId;
    /**
     * 是否已经登录了
     */
    private boolean isLoggedIn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dynamic, container, false);
        Log.i("isfinsih", "3");
        findViews();
        initData();
        setListeners();
        return rootView;
    }


    private void findViews() {
        addRowIcon = rootView.findViewById(R.id.iv_add_row);
        addRowText = rootView.findViewById(R.id.tv_add_row);
        addSayIcon = rootView.findViewById(R.id.tv_add_say);
        followTab = rootView.findViewById(R.id.tv_dynamic_top_follow);
        allTab = rootView.findViewById(R.id.tv_dynamic_top_all);
        viewPager = rootView.findViewById(R.id.dynamic_viewpager);
    }


    private void initData() {
        // 用于读取SharedPreferences中的用户信息
        loginPrefs = getActivity().getSharedPreferences("Cookie", Context.MODE_PRIVATE);
        userId = loginPrefs.getString("userId", "");
        //绑定eventBus
        EventBus.getDefault().register(this);
        setupPager();
        // Same styling as selectTab(0), matching the pager's starting page.
        initTabStyles();
    }

    private void setupPager() {
        pagerAdapter = new DynamicPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // Set before setListeners attaches the page listener, so this initial selection sends no
        // report.
        viewPager.setCurrentItem(0);
    }

    private void setListeners() {
        addRowIcon.setOnClickListener(this);
        addRowText.setOnClickListener(this);
        addSayIcon.setOnClickListener(this);
        followTab.setOnClickListener(this);
        allTab.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Do nothing
            }

            @Override
            public void onPageSelected(int position) {
                // selectTab calls setCurrentItem with the page already current, which ViewPager
                // does not report as a new selection, so this does not recurse.
                selectTab(position);

                // Only reaching page 1, the all-site feed, sends a report; returning to page 0
                // sends none.
                if (position == 1){
                    AppStartRequester.fetchAppStart("V118:75");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Do nothing
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        //解除EventBus绑定
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_add_row:
            case R.id.tv_add_row:
                // A false or missing login flag sends the user to login; otherwise a report is
                // sent and RecommendActivity opens.
                if (!loginPrefs.getBoolean("islogin", false)) {
                    intent = new Intent(getActivity(), UserLoginActivity.class);
                    startActivity(intent);
                } else {
                    AppStartRequester.fetchAppStart("V118:44");
                    startActivity(new Intent(getActivity(), RecommendActivity.class));
                }

                break;
            case R.id.tv_dynamic_top_follow:
                // Tab clicks go through selectTab; if the page changes, the pager listener
                // restyles again and sends the page-1 report.
                selectTab(0);
                break;

            case R.id.tv_dynamic_top_all:
                selectTab(1);
                break;
            case R.id.tv_add_say:
                if (!loginPrefs.getBoolean("islogin", false)) {
                    intent = new Intent(getActivity(), UserLoginActivity.class);
                    startActivity(intent);
                } else {
                    // An empty or non-numeric userId makes Integer.parseInt throw, and the catch
                    // then skips opening the screen; e.g. userId "" opens nothing.
                    try {
                        startActivity(new Intent(getActivity(), ChooseMoodTypeActivity.class)
                                .putExtra("fromType", 1)
                                .putExtra("userId", Integer.parseInt(userId)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
        }
    }

    private void initTabStyles() {
        followTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_discover_tab);
        followTab.setTextColor(Color.parseColor("#333333"));
        allTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_tran_top);
        // #4d333333 is #333333 with a leading alpha byte, the dimmed color of the unselected tab.
        allTab.setTextColor(Color.parseColor("#4d333333"));
    }

    /**
     *
     * @param index index==0时，选中关注，否则选中全站
     */
    private void selectTab(int index) {
        // Moves the pager first, then swaps the underline drawable and the full or dimmed color
        // between the two labels.
        viewPager.setCurrentItem(index);
        if (index == 0) {
            followTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_discover_tab);
            followTab.setTextColor(Color.parseColor("#333333"));
            allTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_tran_top);
            allTab.setTextColor(Color.parseColor("#4d333333"));
        } else {
            allTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_discover_tab);
            allTab.setTextColor(Color.parseColor("#333333"));
            followTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_tran_top);
            followTab.setTextColor(Color.parseColor("#4d333333"));
        }
    }

    // 消息接受  登录成功后更新userId
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StringEvent event) {
        if (event.getMsg().equals("loginSuccess")){
            // Only userId needs updating; the login flag is read from preferences at each click.
            userId = loginPrefs.getString("userId", "");
        }
    }
}
