/*
 * Shows the discover page as a scrollable tab strip over a ViewPager, with one page per
 * recommendation channel fetched from the server. Loading starts only when the user is logged in
 * (the "islogin" flag in the "Cookie" preferences), the view exists and the fragment is visible.
 * Otherwise it opens the login screen, and an EventBus "loginSuccess" message retries later. Once
 * a request has started, isLoading stays true unless the request fails or returns no channels.
 * Each page is a RecommendUserFragment for one channel id.
 */
package com.quarimex.cowherdhastalk.discover;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.quarimex.cowherdhastalk.qmui.QMUITabSegment;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.StringEvent;
import com.quarimex.cowherdhastalk.bean.discover.RecommendTabBean;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.ui.useractivity.UserLoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发现页
 */

public class RecommendFragment extends Fragment {

    /**
     * This is the page index the pager jumps to right after the tabs are built.
     */
    public final static int DEFAULT_TAB = 0;

    private static final String LOG_TAG = "123456";
    private static final String ARG_PARAM1 = "param1";

    /**
     * This list is created fresh on each login-gated load. The pager adapter reads it directly, so
     * its size decides the page count.
     */
    private List<RecommendTabBean.DataBean> tabs;
    private android.support.v4.view.ViewPager viewPager;
    private QMUITabSegment tabSegment;
    private TextView tabBackground;

    /**
     * Read from the fragment arguments, then passed on to every page as that page's position
     * argument.
     */
    private int sourceType;
    /**
     * Set once onCreateView has inflated the layout; setUserVisibleHint loads only after this is
     * true.
     */
    private boolean isViewCreated;
    private boolean isVisibleToUser;
    /**
     * Set true when a tab request starts. It is cleared on failure or when no channels come back,
     * so only a successful load stops later reloads through loadIfVisible.
     */
    private boolean isLoading;
    private UriCallback uriCallback;

    public RecommendFragment() {
    }

    public static RecommendFragment newInstance(int param1) {
        RecommendFragment fragment = new RecommendFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sourceType = getArguments().getInt(ARG_PARAM1);
        }
        // Registration here is paired with the unregister in onDestroy, so login events arrive for
        // the fragment's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend, container, false);
        viewPager = view.findViewById(R.id.view_pager);
        tabSegment = view.findViewById(R.id.qmui_tab);
        tabBackground = view.findViewById(R.id.qmui_tab_bg);
        isViewCreated = true;
        return view;
    }

    /**
     * 加载TAB
     */
    private void loadTabsIfLoggedIn() {
        // The flag defaults to false, so a missing preference counts as logged out.
        boolean isLogin = getContext().getSharedPreferences("Cookie", Context.MODE_PRIVATE).getBoolean("islogin", false);
        if (isLogin) {
            tabs = new ArrayList<>();
            requestTabs(true);
        } else {
            //userLoginActivity
            Intent intent = new Intent(getContext(), UserLoginActivity.class);
            // A logged-out user is sent to login; loading resumes later through onLoginSuccess.
            startActivity(intent);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This covers a fragment that is already visible when its activity is created. Unlike
        // loadIfVisible, this path does not check isLoading.
        if (getUserVisibleHint()) {
            this.isVisibleToUser = true;
            loadTabsIfLoggedIn();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e(LOG_TAG, "setUserVisibleHint: isVisibleToUser--" + isVisibleToUser + "---isViewCreated---" + isViewCreated);
        // The visibility hint can arrive before onCreateView, so both conditions are needed before
        // any view work is touched.
        if (isVisibleToUser && isViewCreated) {
            this.isVisibleToUser = true;
            loadIfVisible();
        } else {
            this.isVisibleToUser = false;
        }
    }

    /**
     * 可见加载数据
     */
    private void loadIfVisible() {
        // isLoading is set to true by requestTabs and reset only when no tabs are set up, so once
        // tabs are loaded this path will not load again.
        if (isVisibleToUser && isViewCreated && !isLoading) {
            //加载数据
            loadTabsIfLoggedIn();
        }
    }

    /**
     * 获取线上TABS---频道列表
     */
    private void requestTabs(boolean isRefresh) {
        // A refresh starts at offset 0. Otherwise the offset is the number of channels already
        // held, and each request asks for 20.
        int offset = isRefresh ? 0 : tabs.size();
        isLoading = true;
        ApiClient.getInstance().listRecommendUserChannels(offset, 20, new JsonResponseCallback<RecommendTabBean>() {
            @Override
            public void onResult(RecommendTabBean retObj) {
                // A null activity means the fragment has left its host, so the reply is dropped. A
                // result of 0 counts as success.
                if (getActivity() != null && retObj.getResult() == 0) {
                    if (retObj.getData() != null && retObj.getData().size() > 0) {
                        Log.i(LOG_TAG, "onSuccess: " + retObj.getData().toString());
                        // The reply replaces the list rather than adding to it, then the pager and
                        // tabs are built from it.
                        tabs.clear();
                        tabs.addAll(retObj.getData());
                        setupTabs();
                        // The early return leaves isLoading true, so later visibility changes do
                        // not fetch the tabs again.
                        return;
                    }
                }
                // Reached on a non-zero result, null data or an empty list, so a later visible or
                // login event can try again.
                isLoading = false;
            }

            @Override
            public void onError(int code, String msg) {
                Log.i(LOG_TAG, "onError: " + msg);
                isLoading = false;
            }
        });
    }

    private void setupTabs() {
        // Guards against building an empty pager when there are no channels.
        if (tabs == null || tabs.size() <= 0) {
            return;
        }
        Resources resources = getActivity().getResources();
        // The pager adapter is set before the segment is bound to the pager at the end of this
        // method.
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
        viewPager.setCurrentItem(DEFAULT_TAB, false);
        //增加tab
        for (int i = 0; i < tabs.size(); i++) {
            tabSegment.addTab(new QMUITabSegment.Tab(tabs.get(i).getChannel_name()));
        }
        tabSegment.setIndicatorPosition(false);
        tabSegment.setMode(QMUITabSegment.MODE_SCROLLABLE);
        // Spacing and padding are converted from dp, and the text size from sp, to pixels for the
        // current screen density.
        int tabsSpace = QMUIDisplayHelper.dp2px(getContext(), 30);
        int tabsPaddingH = QMUIDisplayHelper.dp2px(getContext(), 17);
        int textSize = QMUIDisplayHelper.sp2px(getContext(), 14);
        tabSegment.setItemSpaceInScrollMode(tabsSpace);
        tabSegment.setTabTextSize(textSize);
        tabSegment.setIndicatorDrawable(resources.getDrawable(R.mipmap.icon_recommend_tab));
        tabSegment.setDefaultNormalColor(resources.getColor(R.color.color_item_decoration));
        tabSegment.setDefaultSelectedColor(resources.getColor(R.color.color_text_normal));
        tabSegment.setupWithViewPager(viewPager, false);
        tabSegment.setPadding(tabsPaddingH, 0, tabsPaddingH, 0);
    }

    /**
     * 推送Uri
     */
    public void dispatchUri(Uri uri) {
        // Does nothing while no callback is set; onDetach clears the callback.
        if (uriCallback != null) {
            uriCallback.onUriSelected(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        uriCallback = null;
    }


    /**
     * 登陆成功后--获取数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(StringEvent event) {
        if (event != null) {
            // Only the "loginSuccess" message reloads. It goes through loadIfVisible, so the
            // visibility and isLoading checks still apply.
            if (event.getMsg().equals("loginSuccess")) {
                loadIfVisible();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public interface UriCallback {
        void onUriSelected(Uri uri);
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position > tabs.size()) {
                return null;
            }
            RecommendTabBean.DataBean tab = tabs.get(position);
            // Each page gets its tab's channel id, with sourceType passed as the page's position
            // value.
            return RecommendUserFragment.newInstance(tab.getChannel_id(), sourceType);
        }

        @Override
        public int getCount() {
            // The page count follows the current tabs list, which setupTabs fills before it sets
            // this adapter.
            return tabs.size();
        }
    }

}
