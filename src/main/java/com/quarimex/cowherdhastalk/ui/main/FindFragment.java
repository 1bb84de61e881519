/*
 * Hosts a two-page ViewPager whose pages are built lazily. onCreateView only looks up the views
 * and attaches the page listener. The adapter and tab strip are wired up in setupTabs, once per
 * view, the first time the fragment is visible after its view exists. Selecting page index
 * 1 calls AppStartRequester.fetchAppStart with a fixed tag. The fragment is passed to the default
 * EventBus in onCreate and onDestroy, and each RefreshEvent it receives produces a RefreshFindPageEvent
 * with the current page index.
 */
package com.quarimex.cowherdhastalk.ui.main;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.discover.RecommendFragment;
import com.quarimex.cowherdhastalk.discover.SquareFragment;
import com.quarimex.cowherdhastalk.model.RefreshFindPageEvent;
import com.quarimex.cowherdhastalk.model.RefreshEvent;
import com.quarimex.cowherdhastalk.qmui.QMUITabSegment;
import com.quarimex.cowherdhastalk.utils.AppStartRequester;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindFragment extends Fragment {

    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    //tab默认索引
    public static final int DEFAULT_TAB = 0;

    private static final String LOG_TAG = "123456";

    private ImageView backIcon;
    private QMUITabSegment tabSegment;
    private ViewPager viewPager;

    //tab 是否加载过
    private boolean tabsLoaded;

    /**
     * Set once onCreateView has assigned viewPager and tabSegment. setUserVisibleHint checks it
     * together with tabsLoaded, because the visibility hint can arrive before the view exists,
     * when those fields are still null.
     */
    private boolean viewCreated;

    public FindFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FindFragment.
     */
    public static FindFragment newInstance(String param1, String param2) {
        // Values go through the arguments Bundle, which the framework keeps when it recreates the
        // fragment with the empty constructor.
        FindFragment fragment = new FindFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was made with the plain constructor rather than
        // newInstance, which leaves both params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Passes the fragment to the default EventBus; onDestroy makes the matching call with the
        // same object.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_discover, container, false);

        backIcon = view.findViewById(R.id.iv_back);

        tabSegment = view.findViewById(R.id.qmui_tab);
        viewPager = view.findViewById(R.id.view_pager);

        viewCreated = true;
        tabsLoaded = false;

        // The listener is attached before any adapter exists; pages only appear once setupTabs
        // runs.
        setupPageListener();
        if (getUserVisibleHint()) {
            setupTabs();
        }

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e(LOG_TAG, "setUserVisibleHint: isVisibleToUser--"+isVisibleToUser + "---isViewCreated---"+viewCreated   );

        // setupTabs runs at most once per view, and only when all three conditions hold. For example, a
        // true hint before onCreateView finds viewCreated false and does nothing; a later true
        // hint after the view is built loads the tabs.
        if (isVisibleToUser){
            if (viewCreated && !tabsLoaded){
                setupTabs();
            }
        }

    }

    private void setupPageListener() {

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Index 1 is the second page, which TabPagerAdapter fills with SquareFragment.
                if (position==1){
                    AppStartRequester.fetchAppStart("V118:40");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void setupTabs() {
        // Set first so that a repeated visibility hint cannot build the adapter and tabs a second
        // time.
        tabsLoaded = true;
        Resources resources = getActivity().getResources();
        //set view page
        FindFragment.TabPagerAdapter adapter = new FindFragment.TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // false jumps straight to DEFAULT_TAB without a scroll animation.
        viewPager.setCurrentItem(DEFAULT_TAB, false);

        //set tabs
        tabSegment.addTab(new QMUITabSegment.Tab("扩列墙"));
        tabSegment.addTab(new QMUITabSegment.Tab("广场"));
        tabSegment.setIndicatorPosition(false);
        tabSegment.setMode(QMUITabSegment.MODE_SCROLLABLE);
        int size = QMUIDisplayHelper.dp2px(getContext(), 21);
        tabSegment.setItemSpaceInScrollMode(size);
        tabSegment.setIndicatorDrawable(resources.getDrawable(R.mipmap.icon_discover_tab));

        // Unselected tabs use the discover default colour; the selected tab uses the normal text
        // colour.
        tabSegment.setDefaultNormalColor(resources.getColor(R.color.color_discover_tab_default));
        tabSegment.setDefaultSelectedColor(resources.getColor(R.color.color_text_normal));

        tabSegment.setupWithViewPager(viewPager, false);
    }

    /**
     * Fixed two-page adapter. FragmentPagerAdapter calls getItem only for a page that has no
     * fragment yet.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives RecommendFragment built with 1, and position 1 gives
            // SquareFragment. Because getCount returns 2, no other position is requested, so the
            // null default is never returned.
            Fragment fragment = null;
            switch (position) {
                case 0://扩列墙
                    fragment = RecommendFragment.newInstance(1);
                    break;
                default:
                    if (1 == position) { //广场
                        fragment = SquareFragment.newInstance();
                    }
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * Runs on the main thread because it reads viewPager. The current page index, 0 or 1, is
     * wrapped in a RefreshFindPageEvent and passed to the default EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent event){
        EventBus.getDefault().post(new RefreshFindPageEvent(viewPager.getCurrentItem()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matching EventBus call for the one in onCreate, made with the same fragment.
        EventBus.getDefault().unregister(this);
    }
}
