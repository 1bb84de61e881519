/*
 * Builds a home feed screen: a header holding a category grid, a banner, a floating image, a
 * horizontal club strip and an optional test entry, placed above a two-column staggered list that
 * switches between four feeds (recommend, hot, record and new). Each feed keeps its own list and
 * page offset, and all four share one TextHotAdapter. A tab click swaps the list shown, rebinds
 * the item click handler to that list and restyles both the header tab row and its pinned copy in
 * the top bar. Swipe refresh and load more go by selectedTab to the matching loader, whose
 * callbacks append the returned page and stop the swipe indicators. The header joins the adapter
 * when loadMainTags finishes, and EventBus events can refresh the screen, open the all-play page
 * or re-fetch the test entry.
 */
package com.quarimex.cowherdhastalk.ui.maintext;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quarimex.cowherdhastalk.ApiConfig;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.CatgoryAdapter;
import com.quarimex.cowherdhastalk.adapter.MainPlayAdapter;
import com.quarimex.cowherdhastalk.adapter.TextHotAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.model.RefreshEvent;
import com.quarimex.cowherdhastalk.model.OpenAllPlayEvent;
import com.quarimex.cowherdhastalk.bean.ClickZanBean;
import com.quarimex.cowherdhastalk.bean.MainTagBean;
import com.quarimex.cowherdhastalk.bean.MostHotBean;
import com.quarimex.cowherdhastalk.bean.NewPeopleTestBean;
import com.quarimex.cowherdhastalk.bean.StringEvent;
import com.quarimex.cowherdhastalk.bean.discover.SquareBean;
import com.quarimex.cowherdhastalk.record.ui.RecordPlayActivity;
import com.quarimex.cowherdhastalk.record.ui.LoadingDialog;
import com.quarimex.cowherdhastalk.ui.ShowWebActivity;
import com.quarimex.cowherdhastalk.ui.author.NewUserDetailActivity;
import com.quarimex.cowherdhastalk.ui.challenge.ChallengeActivity;
import com.quarimex.cowherdhastalk.ui.classify.AllClassifyActivity;
import com.quarimex.cowherdhastalk.ui.group.GroupActivity;
import com.quarimex.cowherdhastalk.ui.main.SelectTypeActivity;
import com.quarimex.cowherdhastalk.ui.play.AllPlayActivity;
import com.quarimex.cowherdhastalk.ui.saydetail.SayDetailActivity;
import com.quarimex.cowherdhastalk.ui.seach.SearchActivity;
import com.quarimex.cowherdhastalk.ui.sencondtype.SencondTypeActivity;
import com.quarimex.cowherdhastalk.ui.serialize.NewSerializeActivity;
import com.quarimex.cowherdhastalk.ui.talkread.NewTalkPlayActivity;
import com.quarimex.cowherdhastalk.ui.useractivity.UserLoginActivity;
import com.quarimex.cowherdhastalk.utils.FrescoImageLoader;
import com.quarimex.cowherdhastalk.utils.AppStartRequester;
import com.quarimex.cowherdhastalk.utils.StringUtils;
import com.quarimex.cowherdhastalk.utils.DeviceInfo;
import com.quarimex.cowherdhastalk.utils.ToastUtils;
import com.quarimex.cowherdhastalk.widget.MyStaggeredGridLayoutManager;
import com.quarimex.cowherdhastalk.widget.SpacesItemDecoration;
import com.quarimex.cowherdhastalk.widget.banner.BannerLayout;
import com.quarimex.cowherdhastalk.widget.flowlayout.FlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance acts as the click listener for every view it registers, as the swipe layout's
 * refresh and load-more listener, and as the banner's item listener. onClick tells the sources
 * apart by view id, while onRefresh and onLoadMore route by selectedTab. The view fields are
 * filled in onCreateView and initHeaderView, so none of them can be used before those run.
 */
public class TextNewFragment extends Fragment implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener,
        BannerLayout.OnBannerItemClickListener {
    /**
     * Built over tagList itself, so loadMainTags can clear and refill that list and then call
     * notifyDataSetChanged to update the grid without making a new adapter.
     */
    private CatgoryAdapter categoryAdapter;
    /**
     * The one adapter behind feedRecycler for all four feeds. Tab clicks and loaders call
     * refreshData with whichever list should show, and the header view is added to it when
     * loadMainTags finishes.
     */
    private TextHotAdapter hotAdapter;
    private CircleImageView refreshButton;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView categoryRecycler;
    private BannerLayout bannerLayout;
    private RecyclerView feedRecycler;
    /**
     * topBarLayout is the pinned top bar. The scroll check shows it when the header's tab row has
     * scrolled up and hides it otherwise, always the opposite of findBottomLayout.
     */
    private RelativeLayout topBarLayout, bottomLayout;
    MyStaggeredGridLayoutManager staggeredLayoutManager;
    private ImageView searchButton, makeStoryButton;
    private CircleImageView goTopButton;
    /**
     * Tab labels in the pinned top bar. setTabSelected styles them together with the matching
     * header labels, so both rows show the same selection.
     */
    private TextView newHotTab, newNewTab, newRecommendTab, newRecordTab;
    private RelativeLayout allPlayLayout;
    /**
     * Tab labels inside the header view, found in initHeaderView. Their clicks switch feeds
     * without the scroll adjustment that the top bar tabs apply.
     */
    private TextView hotTab, newTab, recommendTab, recordTab;
    private View rootView;
    /**
     * Data behind each feed tab. A refresh load clears the list and resets its offset, and a load
     * more appends the returned page. Tab clicks hand these same list objects to hotAdapter.
     */
    private List<MostHotBean.DataBean> recommendList = new ArrayList<>();
    private List<MostHotBean.DataBean> hotList = new ArrayList<>();
    private List<MostHotBean.DataBean> newList = new ArrayList<>();
    private List<MostHotBean.DataBean> recordList = new ArrayList<>();
    GridLayoutManager gridLayoutManager;
    private RelativeLayout findBottomLayout;
    private View headerView;
    private SharedPreferences cookiePrefs;
    RecyclerView topPlayRecycler;
    MainPlayAdapter mainPlayAdapter;
    private LayoutInflater layoutInflater;
    /**
     * Paging state for each feed: the offset is the first item to request and the limit is the
     * page size. The loaders step each feed offset by a fixed 20 rather than by its limit, so the
     * two agree only while every limit stays 20. squareOffset is reset to 0 on a refresh.
     */
    private int squareOffset = 0, squareLimit = 20, newOffset = 0, newLimit = 20, hotOffset = 0, hotLimit = 20,
            recommendOffset = 0, recommendLimit = 20, recordOffset = 0, recordLimit = 20;
    /**
     * Replaced, not refilled, by each successful loadSquare. The club click handler reads club ids
     * from it at the same position as the adapter item.
     */
    List<SquareBean.DataBean> squareList = new ArrayList<>();
    List<MainTagBean.DataBean> tagList = new ArrayList<>();
    /**
     * Header items with status 3. Their order matches bannerUrls, so a banner click position
     * indexes this list directly.
     */
    List<MainTagBean.DataBean> bannerItems = new ArrayList<>();
    /**
     * Holds at most one item, the first status-4 entry, whose image fills floatImage.
     */
    List<MainTagBean.DataBean> floatItems = new ArrayList<>();
    private List<String> bannerUrls = new ArrayList<>();
    /**
     * Which feed is showing: 0 recommend, 1 hot, 2 record, 3 new, as set by the tab clicks.
     * onLoadMore and onRefresh treat any value other than 0 to 2 as the new feed, and the scroll
     * listener records both 2 and 3 in recordScrollOffset.
     */
    private int selectedTab = 0;
    /**
     * Running scroll positions that onScrolled keeps as the sum of -dy, so they become negative as
     * the list scrolls toward its end. onClick uses their absolute value when switching tabs.
     * Example: scrolling down 300 px and then up 100 px leaves -200.
     */
    private int recommendScrollOffset = 0, hotScrollOffset = 0, recordScrollOffset = 0;
    private FlowLayout flowLayout;
    private SimpleDraweeView floatImage;
    private RelativeLayout testLayout;
    private SimpleDraweeView testImage;
    private ImageView testCloseButton;
    /**
     * Built in initViews and shown by the RefreshEvent handler. loadRecommendFeed's onFinish
     * dismisses it when scrollTop is set.
     */
    private LoadingDialog loadingDialog;
    private Dialog dialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_text_new, container, false);
        findViews();
        initViews();
        return rootView;
    }

    /**
     * Looks up only views in the fragment's own layout. The header's views come from a separate
     * inflation in initHeaderView.
     */
    private void findViews() {
        makeStoryButton = rootView.findViewById(R.id.iv_make_story);
        searchButton = rootView.findViewById(R.id.iv_main_search);
        swipeLayout = rootView.findViewById(R.id.swipeToLoadLayout);
        feedRecycler = rootView.findViewById(R.id.swipe_target);
        topBarLayout = rootView.findViewById(R.id.rl_find_new_top);
        newHotTab = rootView.findViewById(R.id.tv_current_new_hot);
        newNewTab = rootView.findViewById(R.id.tv_current_new_new);
        newRecommendTab = rootView.findViewById(R.id.tv_new_tuijian);
        newRecordTab = rootView.findViewById(R.id.tv_current_new_record);
        refreshButton = rootView.findViewById(R.id.iv_main_refresh);
        goTopButton = rootView.findViewById(R.id.iv_main_gotop);
        floatImage = rootView.findViewById(R.id.iv_float);
        bottomLayout = rootView.findViewById(R.id.rl_bt_bottom);
    }

    /**
     * Wires the swipe layout, loads the cookie preferences and builds both the feed list and its
     * header. cookiePrefs and layoutInflater are set before initLists because initHeaderView and
     * the feed click handler read them.
     */
    public void initViews() {
        // Events arrive on the main thread. This registration is paired with the unregister in
        // onDestroy, so a view made again keeps the one registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadingDialog = new LoadingDialog(getActivity(), "正在刷新请稍候", false);
        layoutInflater = LayoutInflater.from(getActivity());
        // In this file the "islogin" flag decides whether series, make-story and test-entry taps
        // open their pages or the login screen. The flag reads as false when it is missing.
        cookiePrefs = getActivity().getSharedPreferences("Cookie", Context.MODE_PRIVATE);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setRefreshEnabled(true);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setLoadMoreEnabled(true);
        makeStoryButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        setTopTabStyles();
        // The header is built inside initLists, so it uses the layoutInflater assigned just above.
        initLists();
        bindClickListeners();
    }

    /**
     * If binding any of these three listeners throws, the exception is printed and initViews
     * carries on.
     */
    private void bindClickListeners() {
        try {
            refreshButton.setOnClickListener(this);
            goTopButton.setOnClickListener(this);
            floatImage.setOnClickListener(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets the starting state of the pinned top bar: recommend is shown in the accent color and
     * the other three in grey, matching selectedTab 0. setHeaderTabStyles gives the header row the
     * same state.
     */
    private void setTopTabStyles() {
        newHotTab.setTextColor(Color.parseColor("#999999"));
        newHotTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                0, 0, R.mipmap.icon_bottom_unselect);
        newNewTab.setTextColor(Color.parseColor("#999999"));
        newNewTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                0, 0, R.mipmap.icon_bottom_unselect);
        newRecordTab.setTextColor(Color.parseColor("#999999"));
        newRecordTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                0, 0, R.mipmap.icon_bottom_unselect);
        newRecommendTab.setTextColor(Color.parseColor("#fe7b5d"));
        newRecommendTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                0, 0, R.mipmap.icon_bottom_selector);
        newHotTab.setOnClickListener(this);
        newNewTab.setOnClickListener(this);
        newRecommendTab.setOnClickListener(this);
        newRecordTab.setOnClickListener(this);
    }

    private void initLists() {
        // The feed recycler comes first because loadMainTags, started from initHeaderView, later
        // adds the header to hotAdapter, so that adapter must already exist.
        initFeedRecycler();
        initHeaderView();
    }

    /**
     * Sets up the two-column staggered grid over hotAdapter and starts all four feed requests at
     * once. Only the recommend request puts its data into the adapter. The other three pass
     * isInit, so their lists fill in the background and appear when their tab is chosen.
     */
    private void initFeedRecycler() {
        hotAdapter = new TextHotAdapter(getActivity().getApplicationContext(), 1);
        staggeredLayoutManager = new MyStaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        // With gap handling off, the grid does not rebalance items between its columns on its own.
        // The scroll listener calls invalidateSpanAssignments on every scroll state change so the
        // columns get reassigned.
        staggeredLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        feedRecycler.setLayoutManager(staggeredLayoutManager);
        feedRecycler.setAdapter(hotAdapter);
        new SpacesItemDecoration(6);
        // Recommend loads with refresh and scrollTop set, so its onFinish scrolls to the top and
        // binds the item click handler to recommendList.
        loadRecommendFeed(true, true);
        loadHotFeed(true, true, true);
        loadNewFeed(true, true, true);
        loadRecordFeed(true, true, true);
    }

    /**
     * Binds the feed's single click listener to the list now on screen. The listener closes over
     * items, so each tab switch has to call this again, or taps would open entries from the
     * previous feed.
     */
    private void setFeedItemClickListener(List<MostHotBean.DataBean> items) {
        try {
            hotAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (items == null || items.size() <= 0) {
                        return;
                    }
                    // Type 0 opens a piece or a series, type 1 opens the item's url in a web page,
                    // and type 4 opens the record player. Any other type does nothing.
                    switch (items.get(position).getType()) {
                        case 0:
                            // For a logged-in user, a series item (series id above 0) with a read
                            // marker of -1 opens the series' first piece as a first read, and any
                            // other marker opens the series page. Non-series items, and all items
                            // for a logged-out user, open the piece itself.
                            if (cookiePrefs.getBoolean("islogin", false)) {
                                if (items.get(position).getSeries_id() > 0) {
                                    if (items.get(position).getSeries_pieceid_read() == -1) {
                                        try {
                                            startActivity(new Intent(getActivity(), NewTalkPlayActivity.class)
                                                    .putExtra("piece_id", items.get(position).getSeries_pieceid_first())
                                                    .putExtra("goType", 1)
                                                    .putExtra("isFirstRead", true));
                                            // Sets the marker to 0 locally, so a second tap on the
                                            // same item opens the series page instead of the first
                                            // piece again.
                                            items.get(position).setSeries_pieceid_read(0);
                                            // The adapter position is one past the list index
                                            // because the header view sits at adapter position 0.
                                            // Example: tapping list item 3 refreshes adapter row
                                            // 4.
                                            hotAdapter.notifyItemChanged(position + 1);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    } else {
                                        startActivity(new Intent(getActivity(), NewSerializeActivity.class)
                                                .putExtra("serise_id", items.get(position).getSeries_id()));
                                    }
                                } else {
                                    startActivity(new Intent(getActivity(), NewTalkPlayActivity.class)
                                            .putExtra("piece_id", items.get(position).getId())
                                            .putExtra("goType", 1));
                                }
                            } else {
                                startActivity(new Intent(getActivity(), NewTalkPlayActivity.class)
                                        .putExtra("piece_id", items.get(position).getId())
                                        .putExtra("goType", 1));
                            }
                            break;
                        case 1:
                            startActivity(new Intent(getActivity(), ShowWebActivity.class)
                                    .putExtra("url", items.get(position).getUrl())
                                    .putExtra("title", items.get(position).getTitle()));
                            break;
                        case 4:
                            startActivity(new Intent(getActivity(), RecordPlayActivity.class)
                                    .putExtra("piece_id", items.get(position).getId()));
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches the listener that tracks the scroll of each tab and swaps between the header tab
     * row and the pinned top bar. It does nothing unless the fragment is added, since it needs the
     * activity for the screen density and the status bar height.
     */
    private void setupScrollListener() {
        try {
            if (isAdded()) {
                final float density = getActivity().getResources().getDisplayMetrics().density;
                // These arrays are shared by every delayed check instead of being allocated per
                // scroll event. Only the y coordinate is compared.
                final int[] loc = new int[4];
                final int[] location = new int[2];
                feedRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        staggeredLayoutManager.invalidateSpanAssignments();
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // dy is positive when the list scrolls toward its end, so subtracting it
                        // drives the running offset negative as the user scrolls down.
                        if (selectedTab == 0) {
                            recommendScrollOffset = recommendScrollOffset - dy;
                        } else if (selectedTab == 1) {
                            hotScrollOffset = hotScrollOffset - dy;
                        } else {
                            recordScrollOffset = recordScrollOffset - dy;
                        }
                        // Show the pinned top tab bar once the header's tab bar scrolls under the status bar
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Runs 100 ms after each scroll event, so the header's tab row is
                                // measured after the list has moved. Every onScrolled call queues
                                // its own check.
                                findBottomLayout.getLocationInWindow(location);
                                loc[0] = location[0];
                                loc[1] = location[1];
                                // Stays at -1 if the system has no status_bar_height dimension,
                                // which leaves the threshold one pixel below 49 dp alone.
                                int statusBarHeight = -1;
                                try {
                                    int resourceId = getActivity().getResources().getIdentifier("status_bar_height",
                                            "dimen", "android");
                                    if (resourceId > 0) {
                                        statusBarHeight = getActivity().getResources().getDimensionPixelSize(resourceId);
                                    }
                                    // Adds 49 dp, converted to pixels, to the status bar height.
                                    // Example: with density 3.0 and a 72 px status bar the
                                    // threshold is 72 + 147 = 219. A tab row whose top is below y
                                    // 219 stays in the header and the pinned bar hides; at or
                                    // above 219 the pinned bar shows instead.
                                    if (loc[1] > statusBarHeight + 49 * density) {
                                        findBottomLayout.setVisibility(View.VISIBLE);
                                        topBarLayout.setVisibility(View.GONE);
                                    } else {
                                        findBottomLayout.setVisibility(View.GONE);
                                        topBarLayout.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }, 100);

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initHeaderView() {
        // Inflated without a parent because it goes into hotAdapter as a header view, not into
        // this fragment's layout.
        headerView = layoutInflater.inflate(R.layout.layout_find_header, null, false);
        topPlayRecycler = headerView.findViewById(R.id.top_play_recycler);
        allPlayLayout = headerView.findViewById(R.id.rl_all_play);
        flowLayout = headerView.findViewById(R.id.flow_layout);
        findBottomLayout = headerView.findViewById(R.id.rl_find_bottom);
        hotTab = headerView.findViewById(R.id.tv_current_hot);
        newTab = headerView.findViewById(R.id.tv_current_new);
        recommendTab = headerView.findViewById(R.id.tv_tuijian);
        recordTab = headerView.findViewById(R.id.tv_current_record);
        categoryRecycler = headerView.findViewById(R.id.ry_find);
        bannerLayout = headerView.findViewById(R.id.main_banner);
        testLayout = headerView.findViewById(R.id.rl_test_top);
        testImage = headerView.findViewById(R.id.iv_test_top);
        testCloseButton = headerView.findViewById(R.id.iv_close_test);
        // The test entry, the club strip and the category data load through separate requests. The
        // grid's adapter is set before loadMainTags so that request's callback can notify it.
        fetchNewUserTest();
        setHeaderTabStyles();
        loadSquare(true);
        // Five columns. Because loadMainTags keeps at most 10 category items, the grid fills at
        // most two rows.
        gridLayoutManager = new GridLayoutManager(getActivity(), 5);
        categoryAdapter = new CatgoryAdapter(getActivity(), tagList);
        categoryRecycler.setLayoutManager(gridLayoutManager);
        categoryRecycler.setAdapter(categoryAdapter);
        bannerLayout.setOnBannerItemClickListener(this);
        loadMainTags();
        allPlayLayout.setOnClickListener(this);
        headerView.findViewById(R.id.tv_find_all).setOnClickListener(this);
        headerView.findViewById(R.id.iv_find_all).setOnClickListener(this);
        hotTab.setOnClickListener(this);
        newTab.setOnClickListener(this);
        recommendTab.setOnClickListener(this);
        recordTab.setOnClickListener(this);
        testImage.setOnClickListener(this);
        testCloseButton.setOnClickListener(this);
    }

    /**
     * Shows the test entry only when the request succeeds with result 0 and returns data whose
     * is_open is 1; it then stores the entry's url and id for the tap handler. Any other response,
     * or an error, hides the entry.
     */
    private void fetchNewUserTest() {
        ApiClient.getInstance().getClubBanner(new JsonResponseCallback<NewPeopleTestBean>() {
            @Override
            public void onResult(final NewPeopleTestBean result) {
                if (result.getResult() == 0 && result.getData() != null &&
                        result.getData().getIs_open() == 1) {
                    testUrl = result.getData().getClub_data();
                    testId = result.getData().getId();
                    // The show path is posted to the UI thread because it changes views from
                    // inside the network callback.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            testLayout.setVisibility(View.VISIBLE);
                            FrescoImageLoader.loadAutoPlayImage(testImage, result.getData().getClub_image());
                        }
                    });

                } else {
                    testLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int code, String msg) {
                testLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Gives the header's tab row the same starting state as the top bar, with recommend selected.
     * Unlike setTopTabStyles it sets no listeners, because initHeaderView binds those.
     */
    private void setHeaderTabStyles() {
        hotTab.setTextColor(Color.parseColor("#999999"));
        hotTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                0, 0, R.mipmap.icon_bottom_unselect);
        newTab.setTextColor(Color.parseColor("#999999"));
        newTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                0, 0, R.mipmap.icon_bottom_unselect);
        recordTab.setTextColor(Color.parseColor("#999999"));
        recordTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                0, 0, R.mipmap.icon_bottom_unselect);
        recommendTab.setTextColor(Color.parseColor("#fe7b5d"));
        recommendTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                0, 0, R.mipmap.icon_bottom_selector);
    }

    /**
     * Set by fetchNewUserTest and read when the test image is tapped. They keep their last values
     * after the entry is hidden.
     */
    private String testUrl;
    private int testId;

    /**
     * Highlights one feed in both tab rows: 0 recommend, 1 hot, 2 record, and any other value the
     * new feed. Each branch restyles all eight labels, so the result does not depend on the
     * previous selection.
     */
    private void setTabSelected(int position) {
        if (position == 0) {
            hotTab.setTextColor(Color.parseColor("#999999"));
            hotTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                    0, 0, R.mipmap.icon_bottom_unselect);
            newHotTab.setTextColor(Color.parseColor("#999999"));
            newHotTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                    0, 0, R.mipmap.icon_bottom_unselect);
            newTab.setTextColor(Color.parseColor("#999999"));
            newTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                    0, 0, R.mipmap.icon_bottom_unselect);
            newNewTab.setTextColor(Color.parseColor("#999999"));
            newNewTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                    0, 0, R.mipmap.icon_bottom_unselect);
            recordTab.setTextColor(Color.parseColor("#999999"));
            recordTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                    0, 0, R.mipmap.icon_bottom_unselect);
            newRecordTab.setTextColor(Color.parseColor("#999999"));
            newRecordTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                    0, 0, R.mipmap.icon_bottom_unselect);
            recommendTab.setTextColor(Color.parseColor("#fe7b5d"));
            recommendTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                    0, 0, R.mipmap.icon_bottom_selector);
            newRecommendTab.setTextColor(Color.parseColor("#fe7b5d"));
            newRecommendTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                    0, 0, R.mipmap.icon_bottom_selector);
        } else if (position == 1) {
            newTab.setTextColor(Color.parseColor("#999999"));
            newTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                    0, 0, R.mipmap.icon_bottom_unselect);
            newNewTab.setTextColor(Color.parseColor("#999999"));
            newNewTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                    0, 0, R.mipmap.icon_bottom_unselect);
            recordTab.setTextColor(Color.parseColor("#999999"));
            recordTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                    0, 0, R.mipmap.icon_bottom_unselect);
            newRecordTab.setTextColor(Color.parseColor("#999999"));
            newRecordTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                    0, 0, R.mipmap.icon_bottom_unselect);
            hotTab.setTextColor(Color.parseColor("#fe7b5d"));
            hotTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                    0, 0, R.mipmap.icon_bottom_selector);
            newHotTab.setTextColor(Color.parseColor("#fe7b5d"));
            newHotTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                    0, 0, R.mipmap.icon_bottom_selector);
            recommendTab.setTextColor(Color.parseColor("#999999"));
            recommendTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                    0, 0, R.mipmap.icon_bottom_unselect);
            newRecommendTab.setTextColor(Color.parseColor("#999999"));
            newRecommendTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                    0, 0, R.mipmap.icon_bottom_unselect);
        } else if (position == 2) {
            newTab.setTextColor(Color.parseColor("#999999"));
            newTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                    0, 0, R.mipmap.icon_bottom_unselect);
            newNewTab.setTextColor(Color.parseColor("#999999"));
            newNewTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                    0, 0, R.mipmap.icon_bottom_unselect);
            recordTab.setTextColor(Color.parseColor("#fe7b5d"));
            recordTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                    0, 0, R.mipmap.icon_bottom_selector);
            newRecordTab.setTextColor(Color.parseColor("#fe7b5d"));
            newRecordTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                    0, 0, R.mipmap.icon_bottom_selector);
            hotTab.setTextColor(Color.parseColor("#999999"));
            hotTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                    0, 0, R.mipmap.icon_bottom_unselect);
            newHotTab.setTextColor(Color.parseColor("#999999"));
            newHotTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                    0, 0, R.mipmap.icon_bottom_unselect);
            recommendTab.setTextColor(Color.parseColor("#999999"));
            recommendTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                    0, 0, R.mipmap.icon_bottom_unselect);
            newRecommendTab.setTextColor(Color.parseColor("#999999"));
            newRecommendTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                    0, 0, R.mipmap.icon_bottom_unselect);
        } else {
            newTab.setTextColor(Color.parseColor("#fe7b5d"));
            newTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                    0, 0, R.mipmap.icon_bottom_selector);
            newNewTab.setTextColor(Color.parseColor("#fe7b5d"));
            newNewTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                    0, 0, R.mipmap.icon_bottom_selector);
            recordTab.setTextColor(Color.parseColor("#999999"));
            recordTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                    0, 0, R.mipmap.icon_bottom_unselect);
            newRecordTab.setTextColor(Color.parseColor("#999999"));
            newRecordTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                    0, 0, R.mipmap.icon_bottom_unselect);
            hotTab.setTextColor(Color.parseColor("#999999"));
            hotTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                    0, 0, R.mipmap.icon_bottom_unselect);
            newHotTab.setTextColor(Color.parseColor("#999999"));
            newHotTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                    0, 0, R.mipmap.icon_bottom_unselect);
            recommendTab.setTextColor(Color.parseColor("#999999"));
            recommendTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                    0, 0, R.mipmap.icon_bottom_unselect);
            newRecommendTab.setTextColor(Color.parseColor("#999999"));
            newRecommendTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                    0, 0, R.mipmap.icon_bottom_unselect);
        }
    }

    /**
     * Loads the horizontal club strip in the header. On success with at least one item it swaps in
     * the returned list and a new MainPlayAdapter, then rebinds the click handler to that adapter.
     * An empty list, a non-zero result or an error leaves the current strip unchanged.
     */
    public void loadSquare(boolean isRefresh) {
        if (isRefresh) {
            squareOffset = 0;
        }
        ApiClient.getInstance().listClubs(squareOffset, squareLimit, 3,
                new JsonResponseCallback<SquareBean>() {
                    @Override
                    public void onResult(SquareBean result) {
                        if (result.getResult() == 0) {
                            if (result.getData().size() > 0) {
                                topPlayRecycler.removeAllViews();
                                squareList.clear();
                                squareList = result.getData();
                                mainPlayAdapter = new MainPlayAdapter(getActivity(), squareList);
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                topPlayRecycler.setLayoutManager(linearLayoutManager);
                                topPlayRecycler.setAdapter(mainPlayAdapter);
                                mainPlayAdapter.notifyDataSetChanged();
                                // Has to run after every reload because the listener belongs to
                                // the adapter that was just created.
                                setSquareClickListener();
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Reloads the header's category grid, banner and floating image from a single request for up
     * to 20 items. All four lists are cleared before the request is sent and refilled only in
     * onResult.
     */
    public void loadMainTags() {
        tagList.clear();
        bannerItems.clear();
        bannerUrls.clear();
        floatItems.clear();
        ApiClient.getInstance().listCategoryPieces(0, 20, -1, -1, 1, 0,
                new JsonResponseCallback<MainTagBean>() {
                    @Override
                    public void onResult(MainTagBean result) {
                        if (result.getResult() == 0) {
                            if (result.getData().size() > 0) {
                                for (int j = 0; j < result.getData().size(); j++) {
                                    // Each item is sorted by status: 1 or 2 go into the category
                                    // grid up to 10 items, 3 into the banner, and 4 into the
                                    // floating image up to one item; other statuses are dropped.
                                    // Example: statuses 1, 3, 2, 4, 4, 5 give two grid items and
                                    // one banner, use the first status-4 item as the float, and
                                    // skip the last.
                                    if (result.getData().get(j).getStatus() == 1 ||
                                            result.getData().get(j).getStatus() == 2) {
                                        if (tagList.size() < 10) {
                                            tagList.add(result.getData().get(j));
                                        }
                                    } else if (result.getData().get(j).getStatus() == 3) {
                                        bannerItems.add(result.getData().get(j));
                                    } else if (result.getData().get(j).getStatus() == 4) {
                                        if (floatItems.size() < 1) {
                                            floatItems.add(result.getData().get(j));
                                        }
                                    }
                                }
                            }
                        }
                        // Runs after the sorting for any response. With a non-zero result the grid
                        // and the banner are set from the empty lists, so the banner is hidden.
                        categoryAdapter.notifyDataSetChanged();
                        setBannerData(bannerItems);
                        try {
                            if (floatItems.size() > 0) {
                                floatImage.setVisibility(View.VISIBLE);
                                FrescoImageLoader.loadImage(floatImage, floatItems.get(0).getImage());
                            } else {
                                floatImage.setVisibility(View.GONE);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {

                    }

                    // Runs after onResult or onError. Here the header is added to hotAdapter, the
                    // category click handler is bound to tagList, and the scroll listener is
                    // attached one second later.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hotAdapter.addHeaderView(headerView);
                        setCategoryClickListener(tagList);
                        hotAdapter.notifyDataSetChanged();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setupScrollListener();
                            }
                        }, 1000);
                    }
                });
    }

    /**
     * Opens the tapped category according to its action code. action_params holds a numeric id for
     * actions 3 and 5 to 9, read with Integer.parseInt, and a URL for actions 2 and 4. Action 0
     * uses the item's own id and name, and action 1 puts action_params in as the piece_id query of
     * ApiConfig.hookedH5Url.
     */
    private void setCategoryClickListener(List<MainTagBean.DataBean> items) {
        try {
            categoryAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (items.size() > 0 && items != null) {
                        // The report comes before the dispatch, so each tap on a non-empty list is
                        // reported even when its action code matches no branch.
                        AppStartRequester.fetchAppStart("V118:6:" + items.get(position).getId());
                        if (items.get(position).getAction() == 0) {
                            startActivity(new Intent(getActivity(), SencondTypeActivity.class)
                                    .putExtra("tag_id", String.valueOf(items.get(position).getId()))
                                    .putExtra("titlename", items.get(position).getName()));
                        } else if (items.get(position).getAction() == 1) {
                            startActivity(new Intent(getActivity(), ShowWebActivity.class)
                                    .putExtra("url", ApiConfig.hookedH5Url + "?piece_id="
                                            + items.get(position).getAction_params())
                                    .putExtra("title", items.get(position).getName())
                                    .putExtra("title_bar", true));
                        } else if (items.get(position).getAction() == 2) {
                            // When the params contain api.host.example, every occurrence is
                            // replaced with h5.host.example before the page opens. Otherwise the
                            // params are passed on as they are.
                            String target = items.get(position).getAction_params();
                            String real = target;
                            if (!StringUtils.isEmpty(target)) {
                                if (target.contains("api.host.example")) {
                                    real = target.replace("api.host.example", "h5.host.example");
                                }
                            }
                            startActivity(new Intent(getActivity(), ShowWebActivity.class)
                                    .putExtra("url", real)
                                    .putExtra("title", items.get(position).getName())
                                    .putExtra("title_bar", true));
                        } else if (items.get(position).getAction() == 3) {
                            startActivity(new Intent(getActivity(), NewTalkPlayActivity.class)
                                    .putExtra("piece_id", Integer.parseInt(items.get(position).getAction_params())));
                        } else if (items.get(position).getAction() == 4) {
                            startActivity(new Intent(getActivity(), ShowWebActivity.class)
                                    .putExtra("url", items.get(position).getAction_params())
                                    .putExtra("title_bar", false));
                        } else if (items.get(position).getAction() == 5) {
                            startActivity(new Intent(getActivity(), GroupActivity.class)
                                    .putExtra("topic_id", Integer.parseInt(items.get(position).getAction_params())));
                        } else if (items.get(position).getAction() == 6) {
                            startActivity(new Intent(getActivity(), NewUserDetailActivity.class)
                                    .putExtra("author_id", Integer.parseInt(items.get(position).getAction_params())));
                        } else if (items.get(position).getAction() == 7) {
                            startActivity(new Intent(getActivity(), RecordPlayActivity.class)
                                    .putExtra("piece_id", Integer.parseInt(items.get(position).getAction_params())));
                        } else if (items.get(position).getAction() == 8) {
                            startActivity(new Intent(getActivity(), SayDetailActivity.class)
                                    .putExtra("ss_id", Integer.parseInt(items.get(position).getAction_params())));
                        } else if (items.get(position).getAction() == 9) {
                            Log.i("dadadcluc", "" + items.get(position).getAction_params());
                            startActivity(new Intent(getActivity(), ChallengeActivity.class)
                                    .putExtra("challenge_id", Integer.parseInt(items.get(position).getAction_params()))
                                    .putExtra("fromType", 1));
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Appends one image URL per banner item to bannerUrls and hands the whole list to the banner;
     * when there are no items the banner is hidden. It depends on loadMainTags having cleared
     * bannerUrls first, or URLs from an earlier load would stay at the front.
     */
    private void setBannerData(List<MainTagBean.DataBean> result) {
        if (result.size() > 0) {
            bannerLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < result.size(); i++) {
                bannerUrls.add(result.get(i).getImage());
            }
            bannerLayout.setViewUrls(bannerUrls);
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same dispatch as the category grid for actions 0 and 1. Every other action code is
     * treated as a URL in action_params, with the same host swap.
     */
    @Override
    public void onBannerItemClick(int position) {
        AppStartRequester.fetchAppStart("V118:6:" + bannerItems.get(position).getId());
        if (bannerItems.get(position).getAction() == 0) {
            startActivity(new Intent(getActivity(), SencondTypeActivity.class)
                    .putExtra("tag_id", String.valueOf(bannerItems.get(position).getId()))
                    .putExtra("titlename", bannerItems.get(position).getName()));
        } else if (bannerItems.get(position).getAction() == 1) {
            startActivity(new Intent(getActivity(), ShowWebActivity.class)
                    .putExtra("url", ApiConfig.hookedH5Url + "?piece_id=" +
                            bannerItems.get(position).getAction_params())
                    .putExtra("title", bannerItems.get(position).getName())
                    .putExtra("title_bar", true));
        } else {
            String target = bannerItems.get(position).getAction_params();
            String real = target;
            if (!StringUtils.isEmpty(target)) {
                if (target.contains("api.host.example")) {
                    real = target.replace("api.host.example", "h5.host.example");
                }
            }
            startActivity(new Intent(getActivity(), ShowWebActivity.class)
                    .putExtra("url", real)
                    .putExtra("title", bannerItems.get(position).getName())
                    .putExtra("title_bar", true));
        }
    }

    /**
     * Loads a page of the recommend feed using feed code 11 and the app's version code parsed to
     * an int. A refresh clears recommendList and starts from 0, while a load more moves the offset
     * on by 20. Each non-empty page is appended, and the whole list is pushed into hotAdapter.
     */
    public void loadRecommendFeed(boolean isRefresh, boolean scrollTop) {
        if (isRefresh) {
            recommendList.clear();
            recommendOffset = 0;
        } else {
            // Example: three load-more calls after a refresh request offsets 20, 40 and 60, each
            // asking for 20 items.
            recommendOffset = recommendOffset + 20;
        }
        ApiClient.getInstance().listPiecesNew(recommendOffset, recommendLimit, 11, -1, 0,
                Integer.parseInt(DeviceInfo.getInstance().getVersionCode()), 0,
                new JsonResponseCallback<MostHotBean>() {
                    @Override
                    public void onResult(MostHotBean result) {
                        if (result.getResult() == 0) {
                            if (result.getData().size() > 0) {
                                recommendList.addAll(result.getData());
                                hotAdapter.refreshData(recommendList, 1);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // scrollTop is true only on the refresh paths. Those return the list to
                        // the top and close the loading dialog that the RefreshEvent handler
                        // opened.
                        if (scrollTop) {
                            staggeredLayoutManager.scrollToPositionWithOffset(0, 0);
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        }
                        // Rebinds taps to recommendList after every load, load more included.
                        setFeedItemClickListener(recommendList);
                        try {
                            // Stops both swipe indicators, whichever of them started the load. Any
                            // exception here is printed and ignored.
                            swipeLayout.setLoadingMore(false);
                            swipeLayout.setRefreshing(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Loads the hot feed (feed code 3) with the same paging as the recommend loader, plus an
     * isInit flag. While isInit is true a page only fills hotList and leaves the adapter showing
     * whatever is on screen; otherwise the list is pushed into hotAdapter.
     */
    public void loadHotFeed(boolean isRefresh, boolean scrollTop, boolean isInit) {
        if (isRefresh) {
            hotList.clear();
            hotOffset = 0;
        } else {
            hotOffset = hotOffset + 20;
        }
        ApiClient.getInstance().listPiecesNew(hotOffset, hotLimit, 3, -1, 0,
                Integer.parseInt(DeviceInfo.getInstance().getVersionCode()), 0,
                new JsonResponseCallback<MostHotBean>() {
                    @Override
                    public void onResult(MostHotBean result) {
                        if (result.getResult() == 0) {
                            if (result.getData().size() > 0) {
                                Log.i("resyrfash", "host");
                                hotList.addAll(result.getData());
                                if (!isInit) {
                                    if (isRefresh) {
                                        hotAdapter.refreshData(hotList, 2);
                                        hotAdapter.notifyDataSetChanged();
                                    } else {
                                        // On the load-more path the offset was just raised by 20,
                                        // so it is at least 20 here and the adapter gets updated.
                                        if (hotOffset >= 20) {
                                            hotAdapter.refreshData(hotList, 2);
                                            hotAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Unlike the recommend loader, this neither dismisses the loading dialog
                        // nor rebinds the click handler; the tab click does the rebinding.
                        if (scrollTop) {
                            staggeredLayoutManager.scrollToPositionWithOffset(0, 0);
                        }
                        try {
                            swipeLayout.setLoadingMore(false);
                            swipeLayout.setRefreshing(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Loads the new feed (feed code 4) with the same offset, isInit and adapter rules as
     * loadHotFeed, pushing newList into hotAdapter with mode 2.
     */
    public void loadNewFeed(boolean isRefresh, boolean scrollTop, boolean isInit) {
        if (isRefresh) {
            newList.clear();
            newOffset = 0;
        } else {
            newOffset = newOffset + 20;
        }
        ApiClient.getInstance().listPiecesNew(newOffset, newLimit, 4, -1, 0,
                Integer.parseInt(DeviceInfo.getInstance().getVersionCode()), 0,
                new JsonResponseCallback<MostHotBean>() {
                    @Override
                    public void onResult(MostHotBean result) {
                        if (result.getResult() == 0) {
                            if (result.getData().size() > 0) {
                                newList.addAll(result.getData());
                                if (!isInit) {
                                    if (isRefresh) {
                                        hotAdapter.refreshData(newList, 2);
                                        hotAdapter.notifyDataSetChanged();
                                    } else {
                                        if (newOffset >= 20) {
                                            hotAdapter.refreshData(newList, 2);
                                            hotAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (scrollTop) {
                            staggeredLayoutManager.scrollToPositionWithOffset(0, 0);
                        }
                        try {
                            swipeLayout.setLoadingMore(false);
                            swipeLayout.setRefreshing(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Loads the record feed (feed code 14) the same way, pushing recordList into hotAdapter with
     * mode 2 after a non-init load.
     */
    public void loadRecordFeed(boolean isRefresh, boolean scrollTop, boolean isInit) {
        if (isRefresh) {
            recordList.clear();
            recordOffset = 0;
        } else {
            recordOffset = recordOffset + 20;
        }
        ApiClient.getInstance().listPiecesNew(recordOffset, recordLimit, 14, -1, 0,
                Integer.parseInt(DeviceInfo.getInstance().getVersionCode()), 0,
                new JsonResponseCallback<MostHotBean>() {
                    @Override
                    public void onResult(MostHotBean result) {
                        if (result.getResult() == 0) {
                            if (result.getData().size() > 0) {
                                recordList.addAll(result.getData());
                                if (!isInit) {
                                    if (isRefresh) {
                                        hotAdapter.refreshData(recordList, 2);
                                        hotAdapter.notifyDataSetChanged();
                                    } else {
                                        if (recordOffset >= 20) {
                                            hotAdapter.refreshData(recordList, 2);
                                            hotAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (scrollTop) {
                            staggeredLayoutManager.scrollToPositionWithOffset(0, 0);
                        }
                        try {
                            swipeLayout.setLoadingMore(false);
                            swipeLayout.setRefreshing(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Handles every registered click by view id. The top bar tab ids and the header tab ids select
     * the same feeds, but only the top bar branches also change the scroll position.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_make_story:
                if (cookiePrefs.getBoolean("islogin", false)) {
                    startActivity(new Intent(getActivity(), SelectTypeActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), UserLoginActivity.class));
                }
                AppStartRequester.fetchAppStart("V118:7");
                break;
            case R.id.iv_main_search:
                AppStartRequester.fetchAppStart("V118:37");
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            // Selects the hot feed: records the tab, restyles both rows, shows hotList and rebinds
            // taps to it before scrolling.
            case R.id.tv_current_new_hot:
                selectedTab = 1;
                setTabSelected(1);
                hotAdapter.refreshData(hotList, 1);
                setFeedItemClickListener(hotList);
                // When the stored offset is zero the list jumps to adapter position 1, the first
                // feed item after the header. scrollTo then receives the absolute value of a
                // stored offset.
                if (recommendScrollOffset == 0) {
                    staggeredLayoutManager.scrollToPositionWithOffset(1, 0);
                }
                feedRecycler.scrollTo(0, Math.abs(recommendScrollOffset));
                AppStartRequester.fetchAppStart("V118:11");
                break;
            case R.id.tv_current_new_new:
                selectedTab = 3;
                setTabSelected(3);
                hotAdapter.refreshData(newList, 2);
                setFeedItemClickListener(newList);
                AppStartRequester.fetchAppStart("V118:9");
                if (hotScrollOffset == 0) {
                    staggeredLayoutManager.scrollToPositionWithOffset(1, 0);
                }
                feedRecycler.scrollTo(0, Math.abs(hotScrollOffset));
                break;
            case R.id.tv_new_tuijian:
                selectedTab = 0;
                AppStartRequester.fetchAppStart("V118:56");
                setTabSelected(0);
                hotAdapter.refreshData(recommendList, 1);
                setFeedItemClickListener(recommendList);
                if (recordScrollOffset == 0) {
                    staggeredLayoutManager.scrollToPositionWithOffset(1, 0);
                }
                feedRecycler.scrollTo(0, Math.abs(recordScrollOffset));
                break;
            case R.id.tv_current_new_record:
                selectedTab = 2;
                setTabSelected(2);
                AppStartRequester.fetchAppStart("V118:57");
                hotAdapter.refreshData(recordList, 1);
                setFeedItemClickListener(recordList);
                if (hotScrollOffset == 0) {
                    staggeredLayoutManager.scrollToPositionWithOffset(1, 0);
                }
                feedRecycler.scrollTo(0, Math.abs(hotScrollOffset));
                break;
            case R.id.iv_main_refresh:
                onRefresh();
                break;
            case R.id.iv_main_gotop:
                staggeredLayoutManager.scrollToPositionWithOffset(0, 0);
                break;
            case R.id.iv_float:
                openFloatItems();
                break;
            case R.id.iv_close_test:
                showCloseDialog();
                break;
            case R.id.iv_test_top:
                AppStartRequester.fetchAppStart("V118:60:" + testId);
                // Opens the stored test url for a logged-in user and the login screen otherwise.
                // The tap is reported with testId in both cases.
                if (cookiePrefs.getBoolean("islogin", false)) {
                    startActivity(new Intent(getActivity(), ShowWebActivity.class)
                            .putExtra("url", testUrl));
                } else {
                    startActivity(new Intent(getActivity(), UserLoginActivity.class));
                }
                break;
            case R.id.rl_all_play:
                startActivity(new Intent(getContext(), AllPlayActivity.class));
                AppStartRequester.fetchAppStart("V118:3");
                break;
            case R.id.tv_find_all:
            case R.id.iv_find_all:
                startActivity(new Intent(getContext(), AllClassifyActivity.class));
                AppStartRequester.fetchAppStart("V118:5");
                break;
            // The header-row version of the recommend selection. It makes the same state and list
            // changes as tv_new_tuijian but adjusts no scroll position.
            case R.id.tv_tuijian:
                selectedTab = 0;
                AppStartRequester.fetchAppStart("V118:56");
                setTabSelected(0);
                hotAdapter.refreshData(recommendList, 1);
                setFeedItemClickListener(recommendList);
                break;
            case R.id.tv_current_hot:
                selectedTab = 1;
                setTabSelected(1);
                hotAdapter.refreshData(hotList, 1);
                setFeedItemClickListener(hotList);
                AppStartRequester.fetchAppStart("V118:11");
                break;
            case R.id.tv_current_record:
                selectedTab = 2;
                AppStartRequester.fetchAppStart("V118:57");
                setTabSelected(2);
                hotAdapter.refreshData(recordList, 1);
                setFeedItemClickListener(recordList);
                break;
            case R.id.tv_current_new:
                selectedTab = 3;
                setTabSelected(3);
                hotAdapter.refreshData(newList, 2);
                setFeedItemClickListener(newList);
                AppStartRequester.fetchAppStart("V118:9");
                break;
            default:
                break;
        }
    }

    /**
     * Handles the floating image's item with the same action rules as a banner item. floatItems
     * holds at most one entry, so one tap opens at most one page, and with no entry the tap does
     * nothing.
     */
    private void openFloatItems() {
        if (floatItems.size() > 0) {
            for (int i = 0; i < floatItems.size(); i++) {
                AppStartRequester.fetchAppStart("V118:6:" + floatItems.get(i).getId());
                if (floatItems.get(i).getAction() == 0) {
                    startActivity(new Intent(getActivity(), SencondTypeActivity.class)
                            .putExtra("tag_id", String.valueOf(floatItems.get(i).getId()))
                            .putExtra("titlename", floatItems.get(i).getName()));
                } else if (floatItems.get(i).getAction() == 1) {
                    startActivity(new Intent(getActivity(), ShowWebActivity.class)
                            .putExtra("url", ApiConfig.hookedH5Url + "?piece_id="
                                    + floatItems.get(i).getAction_params())
                            .putExtra("title", floatItems.get(i).getName())
                            .putExtra("title_bar", true));
                } else {
                    String target = floatItems.get(i).getAction_params();
                    String real = target;
                    if (!StringUtils.isEmpty(target)) {
                        if (target.contains("api.host.example")) {
                            real = target.replace("api.host.example", "h5.host.example");
                        }
                    }
                    startActivity(new Intent(getActivity(), ShowWebActivity.class)
                            .putExtra("url", real)
                            .putExtra("title", floatItems.get(i).getName())
                            .putExtra("title_bar", true));
                }
            }
        }
    }

    /**
     * Opens the tapped club entry by club_type. The trimmed club_data is read as a numeric id for
     * types 1 and 4 to 9 and as a URL for types 2 and 3. An item with empty club_data is ignored,
     * while an unknown type opens nothing but is still reported.
     */
    private void setSquareClickListener() {
        mainPlayAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SquareBean.DataBean data = mainPlayAdapter.getItem(position);
                if (data != null) {
                    if (!TextUtils.isEmpty(data.getClub_data())) {
                        String clubData = data.getClub_data().trim();
                        int clubType = data.getClub_type();
                        // For types 1, 4 and 5 a non-numeric club_data is caught and printed, so
                        // nothing opens but the report below still runs.
                        if (clubType == 1) {
                            try {
                                int pieceIdInt = Integer.parseInt(clubData);
                                Intent intent = new Intent(getContext(), NewTalkPlayActivity.class);
                                intent.putExtra("piece_id", pieceIdInt);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (clubType == 2 || clubType == 3) {
                            Intent intent = new Intent(getContext(), ShowWebActivity.class);
                            intent.putExtra("url", clubData);
                            intent.putExtra("title_bar", false);
                            startActivity(intent);
                        } else if (clubType == 4) {
                            try {
                                int topidInt = Integer.parseInt(clubData);
                                Intent intent = new Intent(getContext(), GroupActivity.class);
                                intent.putExtra("topic_id", topidInt);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (clubType == 5) {
                            try {
                                int authorIdInt = Integer.parseInt(clubData);
                                Intent intent = new Intent(getContext(), NewUserDetailActivity.class);
                                intent.putExtra("author_id", authorIdInt);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (clubType == 6) {
                            int pieceIdInt = Integer.parseInt(clubData);
                            Intent intent = new Intent(getContext(), RecordPlayActivity.class);
                            intent.putExtra("piece_id", pieceIdInt);
                            startActivity(intent);
                        } else if (clubType == 7) {
                            int stateIdInt = Integer.parseInt(clubData);
                            Intent intent = new Intent(getContext(), SayDetailActivity.class);
                            intent.putExtra("ss_id", stateIdInt);
                            startActivity(intent);
                        } else if (clubType == 8) {
                            int tagId = Integer.parseInt(clubData);
                            Intent intent = new Intent(getContext(), SencondTypeActivity.class);
                            intent.putExtra("tag_id", String.valueOf(tagId));
                            startActivity(intent);
                        } else if (clubType == 9) {
                            int activityId = Integer.parseInt(clubData);
                            Intent intent = new Intent(getContext(), ChallengeActivity.class);
                            intent.putExtra("challenge_id", activityId);
                            intent.putExtra("fromType", 1);
                            startActivity(intent);
                        }
                        // Reports the club id from squareList at the tapped position. That
                        // position matches the adapter item because loadSquare builds the adapter
                        // from this same list.
                        AppStartRequester.fetchAppStart("V118:4:"
                                + squareList.get(position).getClub_id());
                    }
                }
            }
        });
    }

    /**
     * Requests the next page of the feed that selectedTab names. isRefresh, scrollTop and isInit
     * are all false, so the new page is appended and shown.
     */
    @Override
    public void onLoadMore() {
        if (selectedTab == 0) {
            loadRecommendFeed(false, false);
        } else if (selectedTab == 1) {
            loadHotFeed(false, false, false);
        } else if (selectedTab == 2) {
            loadRecordFeed(false, false, false);
        } else {
            loadNewFeed(false, false, false);
        }
    }

    /**
     * Reloads the whole header (test entry, club strip, categories and banner) and refreshes only
     * the current feed from offset 0, scrolling back to the top when it finishes. The other feeds
     * keep the pages they already loaded. Both the swipe gesture and the refresh button call this.
     */
    @Override
    public void onRefresh() {
        AppStartRequester.fetchAppStart("V118:1");
        fetchNewUserTest();
        loadSquare(true);
        loadMainTags();
        if (selectedTab == 0) {
            loadRecommendFeed(true, true);
        } else if (selectedTab == 1) {
            loadHotFeed(true, true, false);
        } else if (selectedTab == 2) {
            loadRecordFeed(true, true, false);
        } else {
            loadNewFeed(true, true, false);
        }
    }

    /**
     * Opens the all-play page and reports it, the same as a click on rl_all_play.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OpenAllPlayEvent event) {
        startActivity(new Intent(getContext(), AllPlayActivity.class));
        AppStartRequester.fetchAppStart("V118:3");
    }

    /**
     * Resets the screen to the recommend feed: shows the loading dialog, reloads the header, jumps
     * to the top and refreshes recommendList. That load's onFinish dismisses the dialog. Unlike
     * onRefresh, it switches the tab styles and selectedTab back to recommend even if another tab
     * was showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent refreshEvent) {
        selectedTab = 0;
        loadingDialog.show();
        AppStartRequester.fetchAppStart("V118:1");
        fetchNewUserTest();
        loadSquare(true);
        loadMainTags();
        staggeredLayoutManager.scrollToPositionWithOffset(0, 0);
        loadRecommendFeed(true, true);
        setTabSelected(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Reports each time the fragment resumes, using the same code as a refresh.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppStartRequester.fetchAppStart("V118:1");
    }

    /**
     * Asks for confirmation before closing the test entry. Confirming calls closeTestEntry and
     * dismisses the dialog, while cancelling only dismisses it.
     */
    private void showCloseDialog() {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_delete, null);
        dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        dialog.setCancelable(false);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // Sets the dialog to 80% of the display width. Example: a 1080 px wide display gives 864
        // px.
        attributes.width = (int) (display.getWidth() * 0.8);
        dialog.getWindow().setAttributes(attributes);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(true);
        // The content is set on the window after show(), once the AlertDialog has built its own
        // layout, so this view replaces that layout.
        dialog.getWindow().setContentView(inflate);
        ((TextView) inflate.findViewById(R.id.tv_dialog_title)).setText("确定要关闭吗？\n 无法再次开启");
        inflate.findViewById(R.id.tv_dialog_que).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeTestEntry();
                dialog.dismiss();
            }
        });
        inflate.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Asks the server to close the test entry. Only a result of 0 hides the entry and shows a
     * confirmation toast; any other result or an error leaves it showing.
     */
    private void closeTestEntry() {
        ApiClient.getInstance().closeClubBanner(new JsonResponseCallback<ClickZanBean>() {
            @Override
            public void onResult(ClickZanBean result) {
                if (result.getResult() == 0) {
                    testLayout.setVisibility(View.GONE);
                    ToastUtils.showToast(getActivity(), "关闭成功");
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * On the "endAudioTest" message the test entry is fetched again, which shows or hides it
     * according to the server's is_open flag. Other messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StringEvent msg) {
        if (msg.getMsg().equals("endAudioTest")) {
            fetchNewUserTest();
        }
    }
}
