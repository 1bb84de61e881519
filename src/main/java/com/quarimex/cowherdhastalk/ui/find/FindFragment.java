/*
 * Shows a discover screen as a vertical list of two rows: the first holds a two-column grid of
 * clubs fetched four at a time plus a flow of category tags, and the second holds a two-page pager
 * switched by hot and new tabs. Binding the first row starts both network loads. One second after
 * the tag load finishes, the code measures a divider and attaches the scroll listener. Scrolling
 * past 80% of the screen height collapses the header, locks the outer list and shows a top bar,
 * and the go-top button or a true BooleanValueHolderB event undoes this. Pull to refresh reloads
 * both lists and posts RefreshFindListsEvent.
 */
package com.quarimex.cowherdhastalk.ui.find;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.bumptech.glide.Glide;
import com.quarimex.cowherdhastalk.ApiConfig;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.FindContactPagerAdatoer;
import com.quarimex.cowherdhastalk.adapter.MainPlayAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.base.frame.presenter.BaseFragmentPresenter;
import com.quarimex.cowherdhastalk.bean.AppStartBean;
import com.quarimex.cowherdhastalk.bean.discover.SquareBean;
import com.quarimex.cowherdhastalk.bean.MainTagBean;
import com.quarimex.cowherdhastalk.bean.MostHotBean;
import com.quarimex.cowherdhastalk.model.RefreshFindListsEvent;
import com.quarimex.cowherdhastalk.model.BooleanValueHolderB;
import com.quarimex.cowherdhastalk.model.AutoScrollEvent;
import com.quarimex.cowherdhastalk.model.ScrollToTopEvent;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.ui.ShowWebActivity;
import com.quarimex.cowherdhastalk.ui.classify.AllClassifyActivity;
import com.quarimex.cowherdhastalk.ui.play.AllPlayActivity;
import com.quarimex.cowherdhastalk.ui.sencondtype.SencondTypeActivity;
import com.quarimex.cowherdhastalk.utils.DeviceInfo;
import com.quarimex.cowherdhastalk.widget.Melinnermanager;
import com.quarimex.cowherdhastalk.widget.flowlayout.FlowLayout;
import com.quarimex.cowherdhastalk.widget.recyclerview.RecyclerAdapters;
import com.quarimex.cowherdhastalk.widget.recyclerview.RecyclerItemFactory;
import com.quarimex.cowherdhastalk.widget.recyclerview.RecyclerViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发现
 */

public class FindFragment extends BaseFragmentPresenter<FindView> implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {
    /**
     * Adapter for the outer list, built once in initRecycler over the two placeholder rows in
     * hotList.
     */
    private RecyclerView.Adapter<RecyclerViewHolder> mainAdapter;
    private RecyclerView topPlayRecycler;
    private ViewPager bottomPager;//底部ViewPager
    private FindContactPagerAdatoer pagerAdapter;
    /**
     * hotTab and newTab belong to the bottom row and are styled by switchTab and bindBottomView.
     * tagTextView and tagNameView are reused for each tag in loadTags and end up pointing at the
     * last tag item built.
     */
    private TextView hotTab, newTab, tagTextView, tagNameView;//当前最热和最新
    private GridLayoutManager gridManager;//playlist recycler的布局管理器
    private MainPlayAdapter playAdapter;//FlayPlayList的Adapter
    /**
     * Paging state for the club grid. pageOffset counts clubs received since the last reset, and
     * pageSize stays 4, so repeated batch-refresh taps request offsets 0, 4, 8 and so on while
     * pages come back non-empty.
     */
    private int pageOffset = 0, pageSize = 4;//当前偏移量和每页显示数量
    /**
     * Filled by loadTags. Each tag view stores its index into this list as its view tag, so the
     * list must match the views in tagFlowLayout when tagClickListener runs.
     */
    List<MainTagBean.DataBean> tagList = new ArrayList<MainTagBean.DataBean>();
    private FlowLayout tagFlowLayout;//标签布局
    private CircleImageView tagIconView;
    private RelativeLayout tagItemLayout;
    private View tagItemView;
    /**
     * Replaced, not filled, by loadPlayList. setPlayItemClick reads positions from it, so it must
     * be the same list the current playAdapter shows.
     */
    List<SquareBean.DataBean> playList = new ArrayList<>();
    /**
     * The divider's window y, minus the status bar height, plus 10, computed after each tag load.
     */
    int topOffset=0;
    /**
     * 0 while the hot page is shown and 1 for the new page; set on tab clicks and page changes.
     */
    private int tabIndex = 0;
    final int[] locationBuffer = new int[4];
    final int[] windowLocationBuffer = new int[2];
    /**
     * Outer list manager. setScrollEnabled(false) locks the list when the header collapses, and
     * true unlocks it.
     */
    private Melinnermanager linearManager;
    private LayoutInflater inflater;
    /**
     * Display height in pixels, read once in initView; it is the basis of the collapse threshold.
     */
    private int screenHeight;
    /**
     * Last value of computeVerticalScrollOffset seen by scrollListener.
     */
    int scrollOffset;
    private RelativeLayout bottomLayout;
    private View bottomDivider, topDivider;
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    public void initView() {
        // Cached inflater that loadTags uses to build each tag view.
        inflater=LayoutInflater.from(getActivity());
        // This registration pairs with the unregister in onDestroy. Until that runs, onEvent
        // receives BooleanValueHolderB events on the main thread.
        EventBus.getDefault().register(this);
        view.swipeLayout.setOnRefreshListener(this);
        view.swipeLayout.setOnLoadMoreListener(this);
        view.swipeLayout.setRefreshEnabled(true);
        // Only pull to refresh is used; onLoadMore is empty, though loadPlayList's finish still
        // resets both indicators.
        view.swipeLayout.setLoadMoreEnabled(false);
        initRecycler();
        bindClickListeners();
        initScreenHeight();
        // Starts with the hot tab styled as selected, matching the pager's first page.
        updateTabState(true);
    }

    private void initScreenHeight()
    {
        WindowManager wm= (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        screenHeight =wm.getDefaultDisplay().getHeight();
        Log.i("phoneheig",""+screenHeight);
    }
    /**
     * 监听
     */
    private void bindClickListeners() {
        view.ivMainRefresh.setOnClickListener(this);
        view.ivMainGotop.setOnClickListener(this);
        view.tvCurrentHot.setOnClickListener(this);
        view.tvCurrentNew.setOnClickListener(this);
    }

    /**
     * initRecycler adds two empty beans here. They carry no data and only give the outer adapter
     * its two rows.
     */
    private List<MostHotBean.DataBean> hotList = new ArrayList<>();

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected Class<FindView> getViewClass() {
        return FindView.class;
    }

    /**
     * 初始化Recycler
     */
    private void initRecycler() {
        // Row layout follows viewType: type 0 inflates the header and every other type inflates
        // the bottom pager. hotList holds one (empty) row for each.
        hotList.add(new MostHotBean.DataBean());
        hotList.add(new MostHotBean.DataBean());
        mainAdapter = RecyclerAdapters.createAdapter(hotList, new RecyclerItemFactory<MostHotBean.DataBean>() {
            @Override
            public RecyclerViewHolder createViewHolder(ViewGroup parent, int viewType) {
                if (viewType == 0) {
                    return new RecyclerViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_maintop, parent, false));
                }
                else {
                    return new RecyclerViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_main_bottom, parent, false));
                }
            }

            @Override
            public void bindViewHolder(int position, RecyclerViewHolder holder, MostHotBean.DataBean hotBean) {
                // Binding follows position, not viewType. Each time row 0 is bound, bindTopView
                // runs again and fires both the club and tag requests. Each bind of row 1 rebuilds
                // the pager adapter.
                if (position == 0)
                    bindTopView(holder.itemView);
                else bindBottomView(holder.itemView);
            }
        });


        // Melinnermanager serves as the linear manager whose scrolling scrollListener switches off
        // and the go-top button and onEvent switch back on.
        linearManager=new Melinnermanager(getActivity());
        view.recyclerView.setLayoutManager(linearManager);
        view.recyclerView.setAdapter(mainAdapter);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        // The refresh spinner is stopped in loadPlayList's onFinish, not by the tag load.
        refreshAll();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // These two ids move the pager and restyle the top-bar tabs only. Moving to a
            // different page still fires onPageSelected, which restyles both tab sets and reports.
            case R.id.tv_current_new_hot:
                bottomPager.setCurrentItem(0);
                updateTabState(true);
                tabIndex = 0;
                break;
            case R.id.tv_current_new_new:
                bottomPager.setCurrentItem(1);
                updateTabState(false);
                tabIndex = 1;
                break;
            // Shows the loading view for 1.5 seconds, then hides it and posts ScrollToTopEvent; no
            // request is made here. The isAdded check skips the view work if the fragment was
            // detached during the delay.
            case R.id.iv_main_refresh:
                view.loadingView.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) {
                            return;
                        }
                        view.loadingView.setVisibility(View.GONE);
                        EventBus.getDefault().post(new ScrollToTopEvent());
                    }
                }, 1500);
                reportEvent("V118:8");
                break;
            case R.id.iv_main_gotop:
                // Undoes the collapsed state that scrollListener sets: jumps to the first row,
                // shows the header parts, unlocks outer scrolling, hides the top bar and its
                // buttons, re-enables pull refresh and posts ScrollToTopEvent. onEvent runs the
                // same steps without the jump or the post.
                linearManager.scrollToPositionWithOffset(0,0);
                bottomLayout.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.VISIBLE);
                tagFlowLayout.setVisibility(View.VISIBLE);
                linearManager.setScrollEnabled(true);
                view.topBar.setVisibility(View.GONE);
                view.swipeLayout.setRefreshEnabled(true);
                view.ivMainGotop.setVisibility(View.GONE);
                view.ivMainRefresh.setVisibility(View.GONE);
                EventBus.getDefault().post(new ScrollToTopEvent());
                break;
            case R.id.tv_play_all:
            case R.id.iv_play_all:
                startActivity(new Intent(getContext(), AllPlayActivity.class));
                reportEvent("V118:3");
                break;
            case R.id.tv_find_all:
            case R.id.iv_find_all:
                startActivity(new Intent(getContext(), AllClassifyActivity.class));
                reportEvent("V118:5");
                break;
            // The bottom row's hotTab is looked up by R.id.tv_current_hot, so its clicks land here
            // too. Both tab sets are restyled and the pager moves to page 0.
            case R.id.tv_current_hot:
                updateTabState(true);
                switchTab(0);
                reportEvent("V118:11");
                tabIndex = 0;
                break;
            case R.id.tv_current_new:
                updateTabState(false);
                switchTab(1);
                reportEvent("V118:9");
                tabIndex = 1;
                break;
            // Batch refresh of the club grid. Passing false keeps pageOffset, so the next four
            // clubs are requested.
            case R.id.iv_play_refesh:
            case R.id.tv_play_refesh:
                loadPlayList(false);
                reportEvent("V118:2");
                break;
            default:
                break;
        }
    }

    /**
     * 切换Tab状态
     */
    private void updateTabState(boolean isHot) {
        // Restyles only view.tvCurrentHot and view.tvCurrentNew. The bottom row's tabs are styled
        // by switchTab, so callers that want both sets in step call both.
        if (isHot) {
            view.tvCurrentHot.setTextColor(Color.parseColor("#fe7b5d"));
            view.tvCurrentHot.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_bottom_selector);
            view.tvCurrentNew.setTextColor(Color.parseColor("#999999"));
            view.tvCurrentNew.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_bottom_unselect);
        } else {
            view.tvCurrentNew.setTextColor(Color.parseColor("#fe7b5d"));
            view.tvCurrentNew.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_bottom_selector);
            view.tvCurrentHot.setTextColor(Color.parseColor("#999999"));
            view.tvCurrentHot.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_bottom_unselect);
        }
    }
    /**
     * Attached only by setScrollListener, one second after a tag load finishes, so until then
     * scrolling never collapses the header.
     */
    private RecyclerView.OnScrollListener scrollListener= new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // The offset is measured from the top of the whole list. With integer math a
            // 1920-pixel screen gives 1920*8/10 = 1536, and each scroll callback at or past that
            // offset collapses the header again and posts another AutoScrollEvent.
            scrollOffset=recyclerView.computeVerticalScrollOffset();
            //滚动超过屏幕高度的80%时收起头部，显示顶部栏
            if (scrollOffset >= (screenHeight*8/10))
            {
                bottomLayout.setVisibility(View.GONE);
                bottomDivider.setVisibility(View.GONE);
                tagFlowLayout.setVisibility(View.GONE);
                // Stays locked until the go-top button or a true BooleanValueHolderB event unlocks
                // it.
                linearManager.setScrollEnabled(false);
                view.topBar.setVisibility(View.VISIBLE);
                view.ivMainRefresh.setVisibility(View.VISIBLE);
                view.ivMainGotop.setVisibility(View.VISIBLE);
                view.swipeLayout.setRefreshEnabled(false);

                EventBus.getDefault().post(new AutoScrollEvent());
            }
            Log.i("distabce",""+scrollOffset);
        }
    };
    /**
     * 绑定TopView
     */
    private void bindTopView(View v) {
        // Child views are looked up on every bind, so these fields point at the views of the
        // current top row.
        topPlayRecycler = v.findViewById(R.id.top_play_recycler);
        tagFlowLayout = v.findViewById(R.id.flow_layout);
        topDivider=v.findViewById(R.id.view_find2);
        // true resets pageOffset, so each bind of this row shows the first four clubs again.
        loadPlayList(true);
        loadTags();
        v.findViewById(R.id.iv_play_refesh).setOnClickListener(this);
        v.findViewById(R.id.tv_play_refesh).setOnClickListener(this);
        v.findViewById(R.id.tv_play_all).setOnClickListener(this);
        v.findViewById(R.id.iv_play_all).setOnClickListener(this);
        v.findViewById(R.id.tv_find_all).setOnClickListener(this);
        v.findViewById(R.id.iv_find_all).setOnClickListener(this);
    }

    /**
     * 绑定BottomView
     */
    private void bindBottomView(View v) {
        bottomPager = v.findViewById(R.id.viewpager_bottom);
        bottomLayout=v.findViewById(R.id.rl_find_bottom);
        hotTab = v.findViewById(R.id.tv_current_hot);
        newTab = v.findViewById(R.id.tv_current_new);
        bottomDivider=v.findViewById(R.id.view_bottom);
        // A new pager adapter is made on every bind of row 1 and the pager goes back to page 0,
        // with the tab styles below matching that. tabIndex is not changed here.
        pagerAdapter = new FindContactPagerAdatoer(this);
        bottomPager.setAdapter(pagerAdapter);
        bottomPager.setCurrentItem(0);
        newTab.setTextColor(Color.parseColor("#999999"));
        newTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_bottom_unselect);

        hotTab.setTextColor(Color.parseColor("#fe7b5d"));
        hotTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_bottom_selector);
        hotTab.setOnClickListener(this);
        newTab.setOnClickListener(this);
        // Swipes keep both tab sets, the report and tabIndex in step with the pager; page 0 is hot
        // and any other page is new.
        bottomPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    updateTabState(true);
                    switchTab(0);
                    reportEvent("V118:11");
                    tabIndex = 0;
                }
                else {
                    reportEvent("V118:9");
                    updateTabState(false);
                    switchTab(1);
                    tabIndex = 1;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 切换tab
     */
    private void switchTab(int index) {
        // Index 0 means hot and any other value means new. Setting the page the pager already
        // shows does not fire onPageSelected again, so calls from onPageSelected do not loop.
        if (index == 0) {
            bottomPager.setCurrentItem(0);
            hotTab.setTextColor(Color.parseColor("#fe7b5d"));
            hotTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_bottom_selector);

            newTab.setTextColor(Color.parseColor("#999999"));
            newTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_bottom_unselect);
        }
        else {
            bottomPager.setCurrentItem(1);
            newTab.setTextColor(Color.parseColor("#fe7b5d"));
            newTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_bottom_selector);

            hotTab.setTextColor(Color.parseColor("#999999"));
            hotTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_bottom_unselect);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BooleanValueHolderB event) {
        // A false flag is ignored. A true flag restores the expanded header as the go-top button
        // does, but without scrolling the list or posting ScrollToTopEvent.
        if (event.isFlag())
        {
            Log.i("iscrow","iscrlow");
            bottomLayout.setVisibility(View.VISIBLE);
            bottomDivider.setVisibility(View.VISIBLE);
            tagFlowLayout.setVisibility(View.VISIBLE);
            linearManager.setScrollEnabled(true);
            view.topBar.setVisibility(View.GONE);
            view.swipeLayout.setRefreshEnabled(true);
            view.ivMainGotop.setVisibility(View.GONE);
            view.ivMainRefresh.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取PlayList
     */
    public void loadPlayList(final boolean isRefresh) {
        // Reset only for a full refresh. The batch-refresh button passes false and continues from
        // the offset left by the last non-empty page.
        if (isRefresh) {
            pageOffset = 0;
        }
        ApiClient.getInstance().listClubs(pageOffset, pageSize, 0, new JsonResponseCallback<SquareBean>() {
            @Override
            public void onResult(SquareBean bean) {
                // An error result or an empty page changes nothing: the offset stays and the old
                // grid remains on screen.
                if (bean.getResult() == 0 && bean.getData().size() > 0) {
                    Log.i("alistsie",bean.getData().size()+"");
                    // Advances by what actually arrived; for example, offset 4 with three clubs
                    // returned becomes 7.
                    pageOffset += bean.getData().size();
                    playList.clear();
                    topPlayRecycler.removeAllViews();
                    // playList now refers to the response's list. A new adapter and a two-column
                    // grid manager are installed each time rather than the old ones being updated.
                    playList = bean.getData();
                    playAdapter = new MainPlayAdapter(getActivity(), playList);
                    gridManager = new GridLayoutManager(getActivity(), 2);
                    topPlayRecycler.setLayoutManager(gridManager);
                    topPlayRecycler.setAdapter(playAdapter);
                    playAdapter.notifyDataSetChanged();
                    // Must come after the new adapter, because the listener is set on the current
                    // playAdapter and reads playList.
                    setPlayItemClick();
                }
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // A page left before the answer has no spinner left to stop.
                if (!isAdded()) {
                    return;
                }
                // Only the club load stops the swipe indicators; the tag load leaves them alone.
                view.swipeLayout.setRefreshing(false);
                view.swipeLayout.setLoadingMore(false);
                // A one-pixel scroll makes the RecyclerView report a scroll, so an attached
                // scrollListener checks the offset again after the grid changes.
                view.recyclerView.scrollBy(0,1);
            }
        });
    }

    /**
     * 获取标签
     */
    public void loadTags() {
        // Old tag views and data are cleared before the request, so the flow stays empty if the
        // request fails or returns no tags.
        tagFlowLayout.removeAllViews();
        tagList.clear();
        ApiClient.getInstance().listCategoryPieces(0, 20, -1, -1, 1, 0, new JsonResponseCallback<MainTagBean>() {
            @Override
            public void onResult(MainTagBean bean) {
                if (bean.getResult() == 0 && bean.getData().size() > 0) {
                    // tagList takes the response list. The loop index i stored on each view is the
                    // key tagClickListener uses to find the tag.
                    tagList = bean.getData();
                    for (int i = 0; i < tagList.size(); i++) {
                        Log.i("icontag",bean.getData().get(i).getIcontype()+".");
                        // Inflated with attach false and added to the flow explicitly after it is
                        // styled.
                        tagItemView = inflater.inflate(R.layout.item_main_find, tagFlowLayout, false);
                        tagIconView = tagItemView.findViewById(R.id.iv_item_find_log);
                        tagNameView = tagItemView.findViewById(R.id.tv_item_tab_name);
                        tagItemLayout = tagItemView.findViewById(R.id.rl_main_find);
                        tagTextView = tagItemView.findViewById(R.id.tv_item_tag);
                        // A null or empty icon value gives a text-only chip on the first
                        // background. Otherwise Glide loads the icon from that value, the name
                        // shows in white and the second background is used.
                        if (bean.getData().get(i).getIcontype()==null || bean.getData().get(i).getIcontype().equals(""))
                        {
                           tagIconView.setVisibility(View.GONE);
                           tagNameView.setVisibility(View.GONE);
                           tagTextView.setVisibility(View.VISIBLE);
                           tagTextView.setText(bean.getData().get(i).getName());
                           tagItemLayout.setBackgroundResource(R.drawable.shape_main_find_bg);
                       }
                       else
                           {
                               tagNameView.setText(bean.getData().get(i).getName());
                               tagIconView.setVisibility(View.VISIBLE);
                               tagNameView.setTextColor(Color.parseColor("#FFFFFF"));
                               tagTextView.setVisibility(View.GONE);
                               Glide.with(getActivity())
                                       .load(bean.getData().get(i).getIcontype())
                                       .into(tagIconView);
                               tagItemLayout.setBackgroundResource(R.drawable.shape_main_find_bg2);
                        }
                        tagFlowLayout.addView(tagItemView);
                        tagItemView.setOnClickListener(tagClickListener);
                        tagItemView.setTag(i);
                    }


                }
            }
            @Override
            public void onError(int code, String error) {

            }
            @Override
            public void onFinish() {
                super.onFinish();
                // A fixed one-second delay separates the end of the request from the divider
                // measurement and the listener attachment. The isAdded check inside skips both if
                // the fragment was detached in the meantime.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A screen left within the delay has nothing left to measure.
                        if (!isAdded()) {
                            return;
                        }
                        int[] elementLoaction = new int[4];
                        final int[] windowLocation = new int[2];
                        topDivider.getLocationInWindow(windowLocation);
                        elementLoaction[0] = windowLocation[0];
                        elementLoaction[1] = windowLocation[1] ;
                        Log.i("loactiony",""+elementLoaction[1]);
                        int result=-1;
                        // Looks up the platform's status bar height resource. If it is absent,
                        // result stays -1 and the offset becomes y + 11 instead of y minus the bar
                        // height plus 10.
                        int resultId=getResources().getIdentifier("status_bar_height","dimen","android");
                        if (resultId>0){
                            result=getResources().getDimensionPixelSize(resultId);
                            Log.i("titibarr",""+result);
                        }

                        //分隔线去掉状态栏高度后的位置
                        topOffset=elementLoaction[1]-result+10;
                        // For example, a divider at y 800 with a 72-pixel status bar gives 800 -
                        // 72 + 10 = 738.
                        setScrollListener();
                    }
                }, 1000);

            }
        });
    }
    private void setScrollListener() {
        // Only adds and never removes, so each completed tag load attaches scrollListener once
        // more.
        view.recyclerView.addOnScrollListener(scrollListener);
    }
    View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view tag holds the index set in loadTags, so it indexes the current tagList.
            int position = (int) v.getTag();
            reportEvent("V118:6:" + tagList.get(position).getId());
            // Action 0 opens SencondTypeActivity with the tag id and name. Action 1 opens the web
            // screen at ApiConfig.hookedH5Url with piece_id set to action_params, and any other
            // value uses action_params itself as the URL. Both web cases show the title bar.
            if (tagList.get(position).getAction() == 0) {
                startActivity(new Intent(getActivity(), SencondTypeActivity.class)
                        .putExtra("tag_id", String.valueOf(tagList.get(position).getId())).putExtra("titlename", tagList.get(position).getName()));
            }
            else if (tagList.get(position).getAction() == 1) {
                startActivity(new Intent(getActivity(), ShowWebActivity.class).putExtra("url", ApiConfig.hookedH5Url + "?piece_id=" + tagList.get(position).getAction_params()).putExtra("title", tagList.get(position).getName()).putExtra("title_bar", true));
            }
            else {
                startActivity(new Intent(getActivity(), ShowWebActivity.class).putExtra("url", String.valueOf(tagList.get(position).getAction_params())).putExtra("title", tagList.get(position).getName()).putExtra("title_bar", true));
            }
        }
    };
    /**
     * playList item的点击事件
     */
    private void setPlayItemClick() {
        playAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position comes from playAdapter and indexes playList, which loadPlayList set
                // to that adapter's list just before this listener was attached.
                reportEvent("V118:4:" + playList.get(position).getClub_id());

                // Opens the web screen at club_data, with the club name as title, no title bar and
                // the club id as topic_id.
                startActivity(new Intent(getActivity(), ShowWebActivity.class).putExtra("url", playList.get(position).getClub_data()).putExtra("title", playList.get(position).getClub_name()).putExtra("title_bar", false).putExtra("topic_id", playList.get(position).getClub_id() + ""));
            }
        });
    }

    private void reportEvent(String infoString) {
        // Sends the report with the current channel and API version; the result and any error are
        // ignored.
        ApiClient.getInstance().reportStat(infoString, "", DeviceInfo.getInstance().getChannel(), ApiConfig.apiVersionName, new JsonResponseCallback<AppStartBean>() {
            @Override
            public void onResult(AppStartBean bean) {
            }

            @Override
            public void onError(int code, String error) {
            }
        });
    }

    public void refreshAll() {
        // Full refresh: the first page of clubs, fresh tags, and RefreshFindListsEvent(true) for
        // other EventBus subscribers.
        loadPlayList(true);
        loadTags();
        EventBus.getDefault().post(new RefreshFindListsEvent(true));
    }
}
