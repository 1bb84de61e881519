/*
 * Builds a screen for one tag: a single outer RecyclerView holds a header row with a horizontal
 * list of hot items and a row hosting a two-page ViewPager (hot and new) that comes from
 * SecondContactPagerAdapter. onCreate runs initViews, then initData, then setListeners; initData
 * reads the intent extras and builds the outer list, and the header and pager rows are wired when
 * those rows are bound. A scroll listener and the BooleanValueHolderB handler switch between two
 * modes. In one, the in-list tab row is shown and the outer list scrolls. In the other, the
 * floating bottom bar with go-top and refresh buttons is shown and the outer list is locked. Two
 * pairs of hot/new tabs, tvHotTab/tvNewTab and tvSecondHot/tvSecondNew, are kept in step with the
 * pager page.
 */
package com.quarimex.cowherdhastalk.ui.sencondtype;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.umeng.analytics.MobclickAgent;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.ApiConfig;
import com.quarimex.cowherdhastalk.adapter.SecondContactPagerAdapter;
import com.quarimex.cowherdhastalk.adapter.SecondTopAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.model.RefreshDataEvent;
import com.quarimex.cowherdhastalk.model.BooleanValueHolderB;
import com.quarimex.cowherdhastalk.model.ScrollToTopEvent;
import com.quarimex.cowherdhastalk.model.AutoScrollEvent;
import com.quarimex.cowherdhastalk.bean.AppStartBean;
import com.quarimex.cowherdhastalk.bean.MostHotBean;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.ui.ShowWebActivity;
import com.quarimex.cowherdhastalk.ui.main.NewMainActivity;
import com.quarimex.cowherdhastalk.ui.makestory.NewMakeStoryActivity;
import com.quarimex.cowherdhastalk.ui.useractivity.UserLoginActivity;
import com.quarimex.cowherdhastalk.utils.DeviceInfo;
import com.quarimex.cowherdhastalk.utils.StatusBarUtil;
import com.quarimex.cowherdhastalk.widget.Melinnermanager;
import com.quarimex.cowherdhastalk.widget.SpacesItemDecoration;
import com.quarimex.cowherdhastalk.widget.recyclerview.RecyclerViewHolder;
import com.quarimex.cowherdhastalk.widget.recyclerview.RecyclerAdapters;
import com.quarimex.cowherdhastalk.widget.recyclerview.RecyclerItemCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 顶部推荐列表 二级列表
 */
public class SencondTypeActivity extends AppCompatActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {

    /**
     * Set through setListeners and the scroll listener: refresh stays enabled while the outer list
     * is scrollable and is turned off once the floating bar takes over.
     */
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private TextView tvHotTab;
    private TextView tvNewTab;
    /**
     * Floating bar holding tvHotTab and tvNewTab; it is made visible only after the scroll
     * threshold is passed and hidden again by onEvent.
     */
    private RelativeLayout rlBottomBar;
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvMakeStory;
    /**
     * ivRefresh and ivGoTop are shown together with rlBottomBar and hidden together with it.
     */
    private CircleImageView ivRefresh;
    private CircleImageView ivGoTop;
    /**
     * Overlay shown for the 1500 ms delay of the refresh button.
     */
    private RelativeLayout rlProgress;
    //顶部热门轮播数据
    private List<MostHotBean.DataBean> topData = new ArrayList<>();
    //主页数据
    private List<MostHotBean.DataBean> mainData = new ArrayList<>();

    /**
     * The views from here to viewBottom are filled only when the outer adapter binds the header or
     * pager row, so they stay null until then.
     */
    private RecyclerView topRecycler;
    private TextView tvSecondHot;
    private TextView tvSecondNew;
    private ViewPager viewPager;
    private RelativeLayout rlSecondBottom;
    private SecondContactPagerAdapter pagerAdapter;
    private View viewTop;
    private View viewBottom;
    private RecyclerView.Adapter<RecyclerViewHolder> mainAdapter;
    /**
     * Shared by loadTopData and setTopItemClickListener, which both expect setupTopHeader to have
     * created it.
     */
    private SecondTopAdapter topAdapter;
    private SpacesItemDecoration topDecoration;
    private RecyclerView.OnScrollListener bottomScrollListener;
    private RelativeLayout placeholderLayout;
    //为2时返回键回到主页
    private int goType;
    private SharedPreferences prefs;
    /**
     * Passed as a string to the web page URL and parsed to int for the top request, the pager
     * adapter and the story category.
     */
    private String tagId;
    private String titleName;
    /**
     * Last vertical offset of the outer list, compared against 80% of screenHeight.
     */
    private int scrollOffset;
    /**
     * Used by the go-top and refresh actions to jump to position 0, and locked and unlocked
     * through setScrollEnabled when the mode changes.
     */
    Melinnermanager layoutManager;

    /**
     * These paging values go unchanged to listPiecesNew on every top load. Nothing in this class
     * changes them.
     */
    private int pageStart = 0;
    private int topPageSize = 3;


    private int pageSize = 9;
    private int pageNumber = 1;
    private int sortType = 1;
    /**
     * Pixel height of the default display, set in initTitleAndScreen; it stays 0 until then.
     */
    private int screenHeight = 0;
    /**
     * The view-all action appends "?tag_id=" and tagId to this page.
     */
    private String baseUrl = "http://h5.example/list/tag-list.html";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sencond_type);

        // Order matters: initData uses the views found here, and setListeners attaches to views
        // that must already exist.
        initViews();
        initData();
        setListeners();
    }

    private void initViews() {
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tvHotTab = (TextView) findViewById(R.id.tv_new_second_hot);
        tvNewTab = (TextView) findViewById(R.id.tv_new_second_new);
        rlBottomBar = (RelativeLayout) findViewById(R.id.rl_new_second_bottom);
        ivBack = (ImageView) findViewById(R.id.iv_second_back);
        tvTitle = (TextView) findViewById(R.id.tv_type_title);
        tvMakeStory = (TextView) findViewById(R.id.tv_type_make_story);
        ivRefresh = (CircleImageView) findViewById(R.id.iv_second_refresh);
        ivGoTop = (CircleImageView) findViewById(R.id.iv_second_gotop);
        rlProgress = (RelativeLayout) findViewById(R.id.rl_progress);
    }

    protected void initData() {

        // The status bar call is made only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setStatusBarMode(this);
        }

        prefs = getSharedPreferences("Cookie", Context.MODE_PRIVATE);
        //注册事件
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        // The extras are read before setupMainRecycler runs, because the rows it builds use tagId
        // when they are bound.
        tagId = getIntent().getStringExtra("tag_id");
        titleName=getIntent().getStringExtra("titlename");
        goType=getIntent().getIntExtra("goType", 0);
        // Starts with the hot tab highlighted to match pager page 0.
        selectSortTab(true);
        setupMainRecycler();

        initTitleAndScreen();
        // Reports the screen-open action. Every postStatistic call ignores both its result and its
        // errors.
        postStatistic("V118:22");
    }
    protected void setListeners()
    {

        // All clicks, including those on views found later inside list rows, go to the single
        // onClick switch.
        tvHotTab.setOnClickListener(this);
        tvNewTab.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvMakeStory.setOnClickListener(this);
        ivRefresh.setOnClickListener(this);
        ivGoTop.setOnClickListener(this);
        // 不同时使用下拉刷新和上拉加载
        swipeLayout.setOnRefreshListener( this);
        swipeLayout.setOnLoadMoreListener( this);
        //启用刷新，禁用加载更多
        swipeLayout.setRefreshEnabled(true);
        swipeLayout.setLoadMoreEnabled(false);
    }
    private void initTitleAndScreen() {
        //获取屏幕高度，用于判断底部菜单栏何时出现
        WindowManager wm = (WindowManager) this.getApplication().getSystemService(this.getApplication().WINDOW_SERVICE);
        // Display height in pixels, for example 1920. Only the scroll threshold uses it.
        screenHeight = wm.getDefaultDisplay().getHeight();

        // If the "titlename" extra is missing, the title is set to null text.
        tvTitle.setText(titleName);
    }

    @Override
    public void onClick(View view) {
        // Some ids handled here live inside list rows (tv_type_all, iv_type_all, tv_second_hot,
        // tv_second_new). Those cases fire only after the rows are bound and their listeners set.
        switch (view.getId()) {
            //返回
            case R.id.iv_second_back:
                onBackPressed();
                finish();
                break;
            //发表故事
            case R.id.tv_type_make_story:
                postStatistic("V118:30");
                // Stays -1 when tagId is not numeric, for example "abc" or null, because the parse
                // exception is caught. NewMakeStoryActivity then gets category_id -1.
                int categoryId=-1;
                try {
                    categoryId=Integer.parseInt(tagId);
                }catch (Exception e){
                    e.printStackTrace();
                }
                //判断是否登录
                if (prefs.getBoolean("islogin", false)) {
                    // The login flag comes from the "Cookie" preferences. Logged-in users go to
                    // the story editor with db_id -1, everyone else goes to login.
                    startActivity(new Intent(this, NewMakeStoryActivity.class).putExtra("db_id", -1).putExtra("category_id",categoryId));
                } else {
                    startActivity(new Intent(this, UserLoginActivity.class));
                }
                break;
            //点击切换排序方式（底部导航栏）
            case R.id.tv_new_second_hot:
                selectSortTab(true);
                // viewPager exists only after the pager row is bound. Its page listener then also
                // updates the in-list tabs.
                viewPager.setCurrentItem(0);
                break;
            case  R.id.tv_new_second_new:
                selectSortTab(false);
                viewPager.setCurrentItem(1);
                break;
            //回到顶部
            case R.id.iv_second_gotop:
                // Jumps the outer list to its first row and posts a ScrollToTopEvent so other
                // listeners of that event can react.
                layoutManager.scrollToPositionWithOffset(0,0);
                ScrollToTopEvent holder = new ScrollToTopEvent();
                org.greenrobot.eventbus.EventBus.getDefault().post(holder);
                break;
            //刷新
            case R.id.iv_second_refresh:
                // The refresh button does not reload anything itself. It shows the overlay for
                // 1500 ms, then hides it, scrolls to the top and posts a ScrollToTopEvent.
                rlProgress.setVisibility(View.VISIBLE);
                // A new Handler is created on the main thread, so the delayed runnable also runs
                // on the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlProgress.setVisibility(View.GONE);
                        layoutManager.scrollToPositionWithOffset(0,0);
                        ScrollToTopEvent holder = new ScrollToTopEvent();
                        org.greenrobot.eventbus.EventBus.getDefault().post(holder);
                    }
                },1500);
                break;
            case R.id.tv_type_all:
            case R.id.iv_type_all:
                //查看全部
                startActivity(new Intent(this, ShowWebActivity.class)
                        .putExtra("url", baseUrl+"?tag_id="+tagId).putExtra("title", titleName).putExtra("title_bar",false));
                // For tagId "12" the opened URL ends in "tag-list.html?tag_id=12", with the web
                // title bar turned off.
                break;
            //热门切换
            case R.id.tv_second_hot:
                postStatistic("V118:29");
                // The in-list tabs only move the pager. The floating tabs are then updated by the
                // pager's page listener.
                selectBottomTab(0);
                break;
            case R.id.tv_second_new:
                postStatistic("V118:28");
                selectBottomTab(1);
                break;
        }

    }

    private void setupMainRecycler() {
        // The outer list is backed by mainData. Its view type selects the row layout: 0 gives the
        // header row, anything else gives the pager row.
        mainData.add(new MostHotBean.DataBean());
        mainData.add(new MostHotBean.DataBean());
        mainAdapter = RecyclerAdapters.create(mainData, new RecyclerItemCallback<MostHotBean.DataBean>() {
            @Override
            public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
                if (viewType == 0) {
                    return new RecyclerViewHolder(LayoutInflater.from(getApplicationContext()).inflate(R.layout.layput_secondtype_main, viewGroup, false));
                } else {
                    return new RecyclerViewHolder(LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_sencond_bottom, viewGroup, false));
                }
            }

            @Override
            public void onBindViewHolder(int viewType, RecyclerViewHolder holder, final MostHotBean.DataBean viewBean) {
              // Binding a row rebuilds that section: the header row reloads top data and the pager
              // row sets a new pager adapter and replaces its scroll listener.
              if (viewType == 0)
                {
                    setupTopHeader(holder.itemView);
                } else {
                    setupBottomPager(holder.itemView);
                }
                }

        });

        // Melinnermanager is kept in a field so the scroll handlers can lock and unlock outer
        // scrolling.
        layoutManager = new Melinnermanager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mainAdapter);

        Log.i("taggebter", "4");
    }

    private void setupTopHeader(View view) {
        topRecycler = (RecyclerView) view.findViewById(R.id.top_recycler);

        ImageView ivTypeAll = (ImageView) view.findViewById(R.id.iv_type_all);
        TextView tvTypeAll = (TextView) view.findViewById(R.id.tv_type_all);

        viewTop = view.findViewById(R.id.view_top);
        ivTypeAll.setOnClickListener(this);
        tvTypeAll.setOnClickListener(this);

        // The adapter shares the topData list, so loadTopData only needs to change the list and
        // notify.
        topAdapter = new SecondTopAdapter(getApplicationContext(), topData);
        LinearLayoutManager topLayoutManager = new LinearLayoutManager(getApplicationContext());
        topLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        topRecycler.setLayoutManager(topLayoutManager);
        topRecycler.setAdapter(topAdapter);
        // Replaces the decoration from an earlier header bind, so a row bound again keeps only one.
        if (topDecoration != null) {
            topRecycler.removeItemDecoration(topDecoration);
        }
        SpacesItemDecoration decoration = new SpacesItemDecoration(6);
        topRecycler.addItemDecoration(decoration);
        topDecoration = decoration;
        // The top items are fetched only after the adapter exists, so the result always has an
        // adapter to notify.
        loadTopData();
    }

    //加载顶部轮播数据
    private void loadTopData() {
        // Clearing before the request leaves the header empty until a response arrives. It also
        // keeps repeated loads from stacking duplicates.
        topData.clear();
        // tagId must be a numeric string, since it is parsed to int while the arguments are built,
        // before the request is made.
        ApiClient.getInstance().listPiecesNew(pageStart, topPageSize, pageSize, pageNumber, sortType, Integer.parseInt(DeviceInfo.getInstance().getVersionCode()), Integer.parseInt(tagId), new JsonResponseCallback<MostHotBean>() {
            @Override
            public void onResult(MostHotBean data) {
                // Items are added only when result is 0 and the list is non-empty. In every other
                // case the header is just notified with the cleared list.
                if (data.getResult() == 0) {
                    if (data.getData().size() > 0) {
                        topData.addAll(data.getData());
                    }
                }
                if (topAdapter!=null){
                    topAdapter.notifyDataSetChanged();
                }

                // The item click listener is set again after each successful response, replacing
                // the previous one.
                setTopItemClickListener();
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onFinish() {
                // Runs after both success and error, so the swipe layout's refreshing and
                // loading-more states are always cleared.
                super.onFinish();
                try{
                    if (swipeLayout!=null){
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadingMore(false);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    //轮播点击监听
    private void setTopItemClickListener() {
        try{
            //点击热门博文item，跳转到详情页
            topAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int i) {
                    postStatistic("V118:23");
                    // Only emptiness is checked, so a position outside the list after a reload
                    // would throw at topData.get(i).
                    if (topData != null && topData.size() > 0) {
                        postStatistic("V118:24:" + topData.get(i).getId());
                        startActivity(new Intent(getApplicationContext(), ShowWebActivity.class)
                                .putExtra("url", topData.get(i).getUrl()).putExtra("title", topData.get(i).getTitle())
                                .putExtra("title_bar", true));

                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }



    //加载二级菜单列表
    private void setupBottomPager(View view) {
        // Called from row binding; the fields assigned here are used later by onClick, onEvent and
        // the scroll listener.
        tvSecondHot = (TextView) view.findViewById(R.id.tv_second_hot);
        tvSecondNew = (TextView) view.findViewById(R.id.tv_second_new);
        rlSecondBottom = (RelativeLayout) view.findViewById(R.id.rl_second_bottom);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager_sencond_bottom);
        viewBottom = view.findViewById(R.id.view_bottom);

        tvSecondHot.setOnClickListener(this);
        tvSecondNew.setOnClickListener(this);
        //监听recyclerview顶部滑动偏移量
        if (bottomScrollListener != null) {
            recyclerView.removeOnScrollListener(bottomScrollListener);
        }
        bottomScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //通过偏移量判断是否显示底部菜单栏
                scrollOffset = recyclerView.computeVerticalScrollOffset();
                Log.i("stuepp", scrollOffset+"");
                // Integer math with multiplication first. For screenHeight 1920 the threshold is
                // 15360/10 = 1536, so an offset of 1537 switches modes. For 1919 it gives 1535,
                // where dividing first would give 1528.
                if (scrollOffset > (8 * screenHeight) / 10) {
                    rlSecondBottom.setVisibility(View.GONE);
                    viewBottom.setVisibility(View.GONE);
                    ivGoTop.setVisibility(View.VISIBLE);
                    ivRefresh.setVisibility(View.VISIBLE);
                    // Once past the threshold, the outer list stops scrolling and refresh is
                    // turned off. Only a BooleanValueHolderB with flag true, handled in onEvent,
                    // turns them back on.
                    layoutManager.setScrollEnabled(false);
                    rlBottomBar.setVisibility(View.VISIBLE);
                    swipeLayout.setRefreshEnabled(false);
                    // The mode switch is announced by posting an AutoScrollEvent instance for other event
                    // listeners.
                    AutoScrollEvent autoScrollEvent = new AutoScrollEvent();
                    org.greenrobot.eventbus.EventBus.getDefault().post(autoScrollEvent);
                }
            }
        };
        recyclerView.addOnScrollListener(bottomScrollListener);

        // The in-list tabs start with hot selected, matching page 0 set just below.
        tvSecondNew.setTextColor(Color.parseColor("#999999"));
        tvSecondNew.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_bottom_unselect);
        tvSecondHot.setTextColor(Color.parseColor("#fe7b5d"));
        tvSecondHot.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_bottom_selector);
        // tagId must be numeric here too. Page 0 is hot and page 1 is new, as used by
        // selectBottomTab and the page listener.
        pagerAdapter = new SecondContactPagerAdapter(getSupportFragmentManager(), Integer.parseInt(tagId));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Whether a page is chosen by swipe or by tab click, both tab pairs end up
                // matching the page. This calls selectBottomTab, which sets the current item again
                // to the page already shown.
                if (position == 0) {
                    postStatistic("V118:29");
                    selectSortTab(true);
                    selectBottomTab(0);
                } else {
                    postStatistic("V118:28");
                    selectSortTab(false);
                    selectBottomTab(1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Index 0 selects the hot page and tab; any other value selects page 1.
     */
    private void selectBottomTab(int index) {
        if (index == 0) {
            viewPager.setCurrentItem(0);
            tvSecondHot.setTextColor(Color.parseColor("#fe7b5d"));
            tvSecondHot.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_bottom_selector);
            tvSecondNew.setTextColor(Color.parseColor("#999999"));
            tvSecondNew.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_bottom_unselect);
        } else {
            viewPager.setCurrentItem(1);
            tvSecondNew.setTextColor(Color.parseColor("#fe7b5d"));
            tvSecondNew.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_bottom_selector);
            tvSecondHot.setTextColor(Color.parseColor("#999999"));
            tvSecondHot.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_bottom_unselect);
        }
    }

    /**
     * Updates only the floating bar tabs. It does not touch the pager.
     */
    private void selectSortTab(boolean isHot) {
        if (isHot) {
            tvHotTab.setTextColor(Color.parseColor("#fe7b5d"));
            tvHotTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_bottom_selector);
            tvNewTab.setTextColor(Color.parseColor("#999999"));
            tvNewTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_bottom_unselect);
        } else {
            tvNewTab.setTextColor(Color.parseColor("#fe7b5d"));
            tvNewTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_bottom_selector);
            tvHotTab.setTextColor(Color.parseColor("#999999"));
            tvHotTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_bottom_unselect);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BooleanValueHolderB holder) {
        // Only a true flag is handled; false leaves the current mode as it is. This reverses the
        // scroll-threshold switch and also shows viewTop.
        if (holder.isFlag() == true) {
            rlSecondBottom.setVisibility(View.VISIBLE);
            viewBottom.setVisibility(View.VISIBLE);
            viewTop.setVisibility(View.VISIBLE);
            ivGoTop.setVisibility(View.GONE);
            ivRefresh.setVisibility(View.GONE);
            rlBottomBar.setVisibility(View.GONE);
            // Unlocks the outer list so it can scroll back past the threshold, which can trigger
            // the switch again.
            layoutManager.setScrollEnabled(true);
            swipeLayout.setRefreshEnabled(true);


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解绑
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    //统计
    private void postStatistic(String action) {
        // The action code is sent with the device id and the API version name.
        ApiClient.getInstance().reportStat(action, "", DeviceInfo.getInstance().getUniqueId(), ApiConfig.apiVersionName, new JsonResponseCallback<AppStartBean>() {
            @Override
            public void onResult(AppStartBean data) {
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }


    @Override
    public void onBackPressed() {

        // With goType 2 the main screen is started before this one finishes. Any other value only
        // finishes.
        if (goType == 2) {
            startActivity(new Intent(this, NewMainActivity.class));
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        //刷新顶部推荐数据
        loadTopData();
        // Besides reloading the header items, this posts a RefreshDataEvent so the pager's content can
        // reload too.
        RefreshDataEvent holder = new RefreshDataEvent();
        org.greenrobot.eventbus.EventBus.getDefault().post(holder);
    }
    /** ------------------------------友盟统计相关代码-------------------------------- **/
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause so session time is measured between resume
        // and pause.
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
