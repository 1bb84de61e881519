/*
 * Shows the site-wide feed as a paged list under a pull-to-refresh, load-more layout, fetching
 * pages of 20 through ApiClient.listAllSs. Every fetch goes through loadData: a refresh empties
 * dynamicList and restarts at offset 0, while a load-more advances offset and pageIndex. The
 * adapter shares that list instance, so appending to it and notifying is how results appear.
 * EventBus events for comments, upvotes and new posts force a full refresh, and pager visibility
 * hints reload once the view exists.
 */
package com.quarimex.cowherdhastalk.ui.main;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.DynamicAdapter;
import com.quarimex.cowherdhastalk.bean.NewDynamicBean;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.model.AllSayCommentsChangedEvent;
import com.quarimex.cowherdhastalk.model.AllSayUpvotedEvent;
import com.quarimex.cowherdhastalk.model.SayPublishedEvent;
import com.quarimex.cowherdhastalk.record.ui.LoadingDialog;
import com.quarimex.cowherdhastalk.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the swipe layout's refresh and load-more listeners; onLoadMore loads the next page and
 * onRefresh reloads from the top.
 */
public class DynamicAllFragment extends Fragment implements OnLoadMoreListener, OnRefreshListener {
    /**
     * 根View
     */
    private View rootView;
    /**
     * 下拉刷新，上拉加载
     */
    private SwipeToLoadLayout swipeLayout;
    /**
     * 展示动态列表
     */
    private RecyclerView recyclerView;
    /**
     * RecyclerView布局
     */
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * 动态最新列表
     */
    private DynamicAdapter adapter;
    /**
     * 展示空数据
     */
    private RelativeLayout emptyView;
    /**
     * fragment view被创建了
     */
    private boolean viewCreated;
    /**
     * Shown only by the comments-changed handler; a finished refresh dismisses it if it is still
     * showing.
     */
    private LoadingDialog loadingDialog;

    //动态列表数据
    List<NewDynamicBean.DataBean> dynamicList = new ArrayList<>();
    //请求网络
    private int offset = 0;
    /**
     * Keep equal to the literal 20 used for offset steps and scroll targets below, or pages would
     * skip or overlap.
     */
    private int pageSize = 20;
    /**
     * Pages appended since the last reset; a load-more scrolls to index pageIndex * 20, e.g. 40
     * after the second load-more.
     */
    private int pageIndex = 0;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dynamic_follow, container, false);
        // Lets setUserVisibleHint reload from now on; before this the adapter does not exist, so a
        // visible hint cannot load.
        viewCreated = true;
        initViews();
        initData();
        // Covers a visibility hint that arrived before the view was created, so the first visible
        // page still loads.
        if (getUserVisibleHint()) {
            refreshData();
        }
        return rootView;
    }


    private void initViews() {
        swipeLayout = rootView.findViewById(R.id.swipe_to_load_layout);
        recyclerView = rootView.findViewById(R.id.swipe_target3);
        emptyView = rootView.findViewById(R.id.rl_bottom_empty);
    }


    private void initData() {
        // Registered here and unregistered in onDestroy; a second onCreateView without onDestroy
        // keeps the existing registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadingDialog = new LoadingDialog(getActivity(), "正在刷新请稍候", false);
        //上拉下拉刷新
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setRefreshEnabled(true);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setLoadMoreEnabled(true);
        initRecyclerView();
    }


    /**
     * 初始化动态列表的recycleView
     */
    private void initRecyclerView() {

        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter receives the dynamicList instance itself, so clear and addAll on this field
        // change what it shows; the field must not be reassigned.
        adapter = new DynamicAdapter(getActivity(), dynamicList);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onLoadMore() {
        loadData(false);
    }

    @Override
    public void onRefresh() {
        // Reset here because loadData(true) resets only offset; the scroll to the top is posted
        // 100 ms later instead of run at once.
        pageIndex = 0;
        new Handler().postDelayed(new Runnable() {
            public void run() {
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        }, 100);
        loadData(true);
        adapter.setRecommendAdded(false);
    }


    /**
     * 刷新数据
     */
    private void refreshData() {
        // Unlike onRefresh, leaves pageIndex and the adapter's recommend flag as they are and does
        // not scroll.
        loadData(true);
    }


    /**
     * A refresh clears and notifies right away, so old items disappear before the response.
     * Example: a load-more at offset 20 requests offset 40 with pageIndex 2, and an error puts
     * them back to 20 and 1.
     */
    private void loadData(final boolean isRefresh) {
        if (isRefresh) {
            offset = 0;
            this.dynamicList.clear();
            adapter.notifyDataSetChanged();
        } else {
            // Offset grows here and is rolled back if the request fails, so a failed page is
            // requested again on the next load-more.
            offset = offset + 20;
            pageIndex = pageIndex + 1;
        }

        //拉取数据
        ApiClient.getInstance().listAllSs(offset, pageSize, new JsonResponseCallback<NewDynamicBean>() {
            @Override
            public void onError(int errorCode, String msg) {
                if (!isRefresh) {
                    offset = offset - 20;
                    pageIndex = pageIndex - 1;
                }
                stopLoading(false);
            }

            @Override
            public void onResult(NewDynamicBean dynamicResult) {

                // Items are appended only for result 0 with a non-empty list; any other response
                // leaves the list unchanged yet still stops the spinners below.
                if (dynamicResult.getResult() == 0 && dynamicResult.getData() != null && dynamicResult.getData().size() > 0) {
                    dynamicList.addAll(dynamicResult.getData());
                    adapter.notifyDataSetChanged();//设置数据有更新
                }

                // With result 0 and null data, size() throws; the catch leaves emptyView unchanged
                // and lets stopLoading still run.
                try {
                    // The empty view shows only after a refresh that returned exactly one item
                    // with ss_type 2; every other response hides it.
                    if (dynamicResult.getResult() == 0 && dynamicResult.getData().size() == 1 && isRefresh) {
                        if (dynamicResult.getData().get(0).getSs_type() == 2) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                stopLoading(true);

            }

            @Override
            public void onStart() {
                super.onStart();
            }

            // The spinners are stopped here once the request has finished; only a page that came
            // back scrolls the list to it.
            private void stopLoading(boolean loaded) {
                //通知fragment网络停止
                if (isRefresh&&loadingDialog!=null&&loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
                if (!isRefresh && loaded) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // pageIndex is read when this runs, 100 ms later, not when it was
                            // posted.
                            layoutManager.scrollToPositionWithOffset(pageIndex * 20, 0);
                        }
                    }, 100);
                }
            }
        });
    }

    // 消息接受  触发刷新的信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final AllSayCommentsChangedEvent event) {
        Log.i("freshfollow", "all");
        adapter.setRecommendAdded(false);
        // Shows the dialog, which the refresh request dismisses when it finishes.
        loadingDialog.show();
        pageIndex = 0;
        loadData(true);
        // This scroll runs 100 ms after the request is sent, regardless of when the response
        // arrives.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                layoutManager.scrollToPositionWithOffset(event.getPosition(), 0);
            }
        }, 100);
    }

    // 消息接受  重新加载列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SayPublishedEvent event) {
        // Resetting pageIndex after loadData(true) is equivalent to doing it before, since a
        // refresh never reads or changes pageIndex.
        adapter.setRecommendAdded(false);
        loadData(true);
        pageIndex = 0;
    }

    // 消息接受  数据刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final AllSayUpvotedEvent event) {
        // Same steps as the comments-changed handler, minus the loading dialog.
        adapter.setRecommendAdded(false);
        pageIndex = 0;
        loadData(true);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                layoutManager.scrollToPositionWithOffset(event.getPosition(), 0);
            }
        }, 100);
    }

    @Override
    public void onDestroy() {
        //解除绑定
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each visible hint with views present reloads; any other call clears viewCreated, so once
        // hidden the fragment stops reloading on visibility until onCreateView runs again.
        // Example: visible reloads, hidden clears, visible again does nothing.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && viewCreated) {
            refreshData();
        } else {
            viewCreated = false;
        }

    }
}
