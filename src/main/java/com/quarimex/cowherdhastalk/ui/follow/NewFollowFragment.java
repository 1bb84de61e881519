/*
 * Shows a paged list of items the logged-in user follows and opens a screen for whichever item is
 * tapped. Pages come from ApiClient.listFollowedPieces, triggered by pull-to-refresh, load-more,
 * near-end scrolling, a tap on the no-follow layout or a login event. The follows list and offset
 * are shared by all of these: a refresh clears the list and resets offset to 0, a load-more
 * advances it, and each successful callback appends rows. isLoading is set before a request and
 * cleared in onFinish, and the scroll listener checks it. EventBus registration in initView is
 * paired with unregistration in onDestroy.
 */
package com.quarimex.cowherdhastalk.ui.follow;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;

import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.listener.OnItemClickListener;
import com.quarimex.cowherdhastalk.ApiConfig;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.FollowListAdapter;
import com.quarimex.cowherdhastalk.base.frame.presenter.BaseFragmentPresenter;
import com.quarimex.cowherdhastalk.bean.AppStartBean;
import com.quarimex.cowherdhastalk.bean.FollowListBean;
import com.quarimex.cowherdhastalk.bean.MostHotBean;
import com.quarimex.cowherdhastalk.bean.StringEvent;
import com.quarimex.cowherdhastalk.bean.dbtable.SeriesTable;
import com.quarimex.cowherdhastalk.dao.SeriesDao;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.ui.makestory.NewMakeStoryActivity;
import com.quarimex.cowherdhastalk.ui.ShowWebActivity;
import com.quarimex.cowherdhastalk.ui.talkread.NewTalkPlayActivity;
import com.quarimex.cowherdhastalk.ui.serializestory.SerializeStoryActivity;
import com.quarimex.cowherdhastalk.ui.useractivity.UserLoginActivity;
import com.quarimex.cowherdhastalk.utils.DeviceInfo;
import com.quarimex.cowherdhastalk.widget.Melinnermanager;
import com.quarimex.cowherdhastalk.widget.recyclerview.RecyclerViewHolder;
import com.quarimex.cowherdhastalk.widget.recyclerviewpulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewFollowFragment extends BaseFragmentPresenter<NewFollowView> implements View.OnClickListener, PullToRefreshLayout.OnPullListener {
    private RecyclerView recyclerView;
    private RecyclerView.Adapter<RecyclerViewHolder> baseAdapter;
    private FollowListAdapter followAdapter;
    private SharedPreferences cookiePrefs;
    /**
     * Holds every row loaded so far across pages; the click listener indexes it directly with the
     * clicked position.
     */
    List<FollowListBean.DataBean> follows = new ArrayList<>();
    private List<MostHotBean> mostHotList = new ArrayList<>();
    /**
     * offset is the start index of the next request and pageSize both the request size and the
     * step. Refresh then two load-mores request offsets 0, 50 and 100.
     */
    int offset = 0, pageSize = 50;
    Melinnermanager layoutManager;
    /**
     * Vertical scroll offset in pixels from the last scroll event; 0 means the list is at its top.
     */
    private int scrollOffset;
    /**
     * Direction of the last scroll event; only a downward scroll can trigger loading the next
     * page.
     */
    private boolean scrollingDown = false;
    /**
     * True while a page request is in flight; the scroll listener skips loading while it is set.
     */
    private boolean isLoading = false;
    private StaggeredGridLayoutManager staggeredLayoutManager;


    @Override
    protected Class<NewFollowView> getViewClass() {
        // The base presenter uses this class for the view field, which the fragment casts to
        // NewFollowView to reach refreshLayout and noFollowLayout.
        return NewFollowView.class;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public void initView() {
        // Registration lets onEvent receive StringEvent messages on the main thread.
        EventBus.getDefault().register(this);

        // The "Cookie" preferences supply the "islogin" flag checked before loading and before
        // opening the story editor.
        cookiePrefs = getActivity().getSharedPreferences("Cookie", Context.MODE_PRIVATE);

        initAdapter();
        ((NewFollowView) view).refreshLayout.setPullDownEnable(true);
        ((NewFollowView) view).refreshLayout.setOnPullListener(this);
    }

    private void initAdapter() {
    }

    private void bindHeader(View headerView) {
    }

    private void bindFooter(View footerView) {
    }

    private void setListeners() {
        ((NewFollowView) view).noFollowLayout.setOnClickListener(this);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Makes the staggered layout recompute which span each item sits in, so columns
                // can rebalance after items change size or order.
                staggeredLayoutManager.invalidateSpanAssignments();

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Pull-down refresh is allowed only while the list sits at its top (offset 0);
                // once scrolled, pull-down and pull-up are both disabled so dragging scrolls the
                // list instead.
                scrollOffset = recyclerView.computeVerticalScrollOffset();
                 //在滑动的过程中
                 if (scrollOffset>0){
                     ((NewFollowView) view).refreshLayout.setPullDownEnable(false);
                     ((NewFollowView) view).refreshLayout.setPullUpEnable(false);
                 }else{
                     ((NewFollowView) view).refreshLayout.setPullDownEnable(true);
                 }
                Log.i("sfsfssex", scrollOffset + "");

                // dy > 0 means the user is moving toward the end of the list; dy of 0 counts as
                // not scrolling down.
                if (dy > 0) {
                    scrollingDown = true;
                } else {
                    scrollingDown = false;
                }
                // load the next page when scrolling down close to the end of the list
                int lastVisiblePosition[] = staggeredLayoutManager.findLastVisibleItemPositions(new int[staggeredLayoutManager.getSpanCount()]);
                // Loads the next page when the furthest visible position across all spans
                // reaches the fourth-from-last item or beyond while moving down and no request is
                // in flight. With 30 items, that is position 26 or later.
                if (findMaxPosition(lastVisiblePosition) >= staggeredLayoutManager.getItemCount() - 4 && scrollingDown && !isLoading) {
                    Log.i("adloadmore", "true");
                    // false means append the next page rather than reload from the start.
                    loadFollows(false);
                }


            }

        });


        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Sends a tracking code made of a fixed prefix plus the item id before navigating;
                // the report's result is ignored.
                reportClick("V118:14:" + follows.get(position).getId());

                // The item type picks the screen: 0 opens the player with piece_id, 1 a web page
                // with url and title, 2 a series, 3 the story editor or the login screen. Any
                // other type only sends the click report.
                switch (follows.get(position).getType()) {
                    case 0:
                        startActivity(new Intent(getActivity(), NewTalkPlayActivity.class).putExtra("piece_id", follows.get(position).getId()).putExtra("goType", 1));
                        break;
                    case 1:
                        startActivity(new Intent(getActivity(), ShowWebActivity.class).putExtra("url", follows.get(position).getUrl()).putExtra("title", follows.get(position).getTitle()));
                        break;
                    case 2:
                        // Stores the series in the local table the first time it is opened; an
                        // existing row for that id is left as is.
                        if (SeriesDao.quaryStoryID(getActivity(), follows.get(position).getId()).isEmpty()) {
                            SeriesDao.add(new SeriesTable(true, follows.get(position).getId()), getActivity());
                        }
                        startActivity(new Intent(getActivity(), SerializeStoryActivity.class).putExtra("series_id", follows.get(position).getId()));
                        break;
                    case 3:
                        if (cookiePrefs.getBoolean("islogin", false)) {
                            startActivity(new Intent(getActivity(), NewMakeStoryActivity.class).putExtra("db_id", -1));
                        } else {
                            startActivity(new Intent(getActivity(), UserLoginActivity.class));
                        }
                        break;
                }
            }
        });
    }

    private void loadFollows(boolean isPullRefresh) {
        // Without a login no request is sent; offset and follows stay unchanged and only the
        // no-follow layout is shown.
        if (cookiePrefs.getBoolean("islogin", false)) {
            //下拉刷新的时候需要加载数据
            if (isPullRefresh) {
                // The list is emptied before the request returns, so if the request fails the
                // empty-list check in onError shows the no-follow layout.
                follows.clear();
                offset = 0;
            } else {
                // A load-more advances the offset by pageSize, the number of items each request
                // asks for.
                offset += pageSize;
            }
            // Set before the call so scroll events during the request do not start a second
            // load-more.
            isLoading = true;

            ApiClient.getInstance().listFollowedPieces(offset, pageSize, new JsonResponseCallback<FollowListBean>() {
                @Override
                public void onResult(FollowListBean followListBean) {
                    // Rows are appended only when the result code is 0 and the page is non-empty.
                    // An empty page shows the no-follow layout only when the list holds no rows.
                    if (followListBean.getResult() == 0 && followListBean.getData().size() > 0) {
                        Log.i("folllowad", followListBean.getData().size() + "");
                        ((NewFollowView) view).noFollowLayout.setVisibility(View.GONE);
                        // Rows are appended in server order; after a refresh and one load-more the
                        // list holds rows for offsets 0 through 99 when both pages are full.
                        follows.addAll(followListBean.getData());
                    } else if (follows.isEmpty()) {
                        ((NewFollowView) view).noFollowLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(int code, String errorMessage) {
                    // An error keeps rows already shown; the placeholder appears only when nothing
                    // has been loaded.
                    if (follows.isEmpty()) {
                        ((NewFollowView) view).noFollowLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Clears the in-flight flag so the next near-end scroll can request another
                    // page, and ends the refresh indicator.
                    isLoading = false;
                    ((NewFollowView) view).refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                }
            });
        } else {
            ((NewFollowView) view).noFollowLayout.setVisibility(View.VISIBLE);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StringEvent event) {
        // A login reloads from the first page and re-enables pull-down; a logout only clears the
        // rows.
        if (event.getMsg().equals("loginSuccess")) {
            loadFollows(true);
            ((NewFollowView) view).refreshLayout.setPullDownEnable(true);
        } else if (event.getMsg().equals("ExitLogin")) {
            follows.clear();
            // The adapter is notified only when it exists.
            if (followAdapter != null) {
                followAdapter.notifyDataSetChanged();
            }

        }
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-down refresh reloads from offset 0, replacing the current rows.
        loadFollows(true);
        Log.i("isresdy", "true");
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-up advances offset by one page and appends.
        loadFollows(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the no-follow layout retries from the first page.
            case R.id.ll_no_follow:
                loadFollows(true);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so events stop reaching this fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    //得到瀑布流效果中，一个recycleView各个rowview中item位置的最大值
    public int findMaxPosition(int[] positions) {
        int size = positions.length;
        // Starting at Integer.MIN_VALUE lets any position win; an empty array returns
        // Integer.MIN_VALUE. With positions {12, 15, -1}, where -1 is RecyclerView.NO_POSITION for
        // an empty span, the result is 15.
        int maxPosition = Integer.MIN_VALUE;
        for (int i = 0; i < size; i++) {
            if (positions[i] > maxPosition) {
                maxPosition = positions[i];
            }
        }
        return maxPosition;
    }



    private void reportClick(String trackCode) {
        // Reports the click with an empty second argument, the device channel and the API version
        // name; both callbacks are empty, so success and failure are silently ignored.
        ApiClient.getInstance().reportStat(trackCode, "", DeviceInfo.getInstance().getChannel(), ApiConfig.apiVersionName, new JsonResponseCallback<AppStartBean>() {
            @Override
            public void onResult(AppStartBean appStartBean) {

            }

            @Override
            public void onError(int code, String errorMessage) {

            }
        });
    }
}
