/*
 * Lists items for the tag_id argument in a two-column staggered grid, loading 20 at a time and
 * appending each page. Tapping a type 0 item opens the player or series screen, and a type 1 item
 * opens a web page. onCreateView must run setupSwipeLayout, setupRecyclerView and
 * setupItemListeners in that order. The first sets cookiePrefs and subscribes to EventBus, the
 * second creates newAdapter and fires the first request, and the third hangs the click listener on
 * that adapter. pageOffset is advanced or reset by loadData and rolled back by its error callback.
 * Reloads and scroll jumps arrive as EventBus events.
 */
package com.quarimex.cowherdhastalk.ui.sencondtype;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quarimex.cowherdhastalk.ApiConfig;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.SecondNewAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.bean.AppStartBean;
import com.quarimex.cowherdhastalk.bean.MostHotBean;
import com.quarimex.cowherdhastalk.bean.StringEvent;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.model.BooleanValueHolderB;
import com.quarimex.cowherdhastalk.model.AutoScrollEvent;
import com.quarimex.cowherdhastalk.model.RefreshDataEvent;
import com.quarimex.cowherdhastalk.model.ScrollToSecondEvent;
import com.quarimex.cowherdhastalk.model.ScrollToTopEvent;
import com.quarimex.cowherdhastalk.ui.ShowWebActivity;
import com.quarimex.cowherdhastalk.ui.serialize.NewSerializeActivity;
import com.quarimex.cowherdhastalk.ui.talkread.NewTalkPlayActivity;
import com.quarimex.cowherdhastalk.utils.DeviceInfo;
import com.quarimex.cowherdhastalk.widget.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * entity:二级目录 - 最新
 */

public class SecondNewFragment extends Fragment implements OnLoadMoreListener {
    private View rootView;
    private RecyclerView recyclerView;
    private SwipeToLoadLayout swipeLayout;
    StaggeredGridLayoutManager layoutManager;
    SecondNewAdapter newAdapter;
    /**
     * Handed to newAdapter when it is built. loadData clears and appends to this same list, and
     * tap positions index into it.
     */
    private List<MostHotBean.DataBean> dataList = new ArrayList<>();
    private int scrollOffset;
    private boolean loadingFlag = false;
    private SharedPreferences cookiePrefs;
    /*分页*/
    private int pageOffset = 0;
    private int pageSize = 20;
    /**
     * Zero until setupRecyclerView reads the argument, which happens before the first request.
     */
    private int tagId = 0;

    /**
     * Stores the tag in the arguments, so it is available again if the framework recreates the
     * fragment.
     */
    public static SecondNewFragment newInstance(int tag_id) {
        Bundle bundle = new Bundle();
        SecondNewFragment fragment = new SecondNewFragment();
        bundle.putInt("tag_id", tag_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle bundle) {
        rootView = inflater.inflate(R.layout.fragment_second_new, group, false);
        findViews();
        setupSwipeLayout();
        setupRecyclerView();
        setupItemListeners();
        return rootView;
    }

    private void findViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycle_view);
        swipeLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoadLayout);
    }

    /**
     * Registers for EventBus before setting cookiePrefs. Load-more is the only swipe gesture, and
     * refreshes come through events.
     */
    public void setupSwipeLayout() {
        reportStat("V118:28");
        // The guard avoids the EventBus exception for registering the same object twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        cookiePrefs = getActivity().getSharedPreferences("Cookie", Context.MODE_PRIVATE);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setLoadMoreEnabled(true);
        swipeLayout.setRefreshEnabled(false);
    }


    /**
     * Needs newAdapter from setupRecyclerView. If the adapter call throws, the catch lets the
     * scroll listener still be added.
     */
    private void setupItemListeners() {
        try {
            newAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Guards against taps while a reset has emptied the list.
                    if (dataList.size() > 0) {
                        // Only types 0 and 1 have cases here, so tapping a type-2 item or any
                        // other type does nothing.
                        switch (dataList.get(position).getType()) {
                            case 0://进入单期，跳转进入-听
                                // When not logged in, the series branch is skipped and the item's
                                // own id goes to the player.
                                if (cookiePrefs.getBoolean("islogin", false)) {
                                    if (dataList.get(position).getSeries_id() > 0) {//series_id>0 为系列
                                        // -1 marks a series not yet started: the player opens at
                                        // series_pieceid_first with isFirstRead. The item is then
                                        // set to 0, so the following tap opens
                                        // NewSerializeActivity with the series id.
                                        if (dataList.get(position).getSeries_pieceid_read() == -1) {
                                            startActivity(new Intent(getActivity(), NewTalkPlayActivity.class)
                                                    .putExtra("piece_id", dataList.get(position).getSeries_pieceid_first()).putExtra("goType", 1)
                                                    .putExtra("isFirstRead", true));
                                            dataList.get(position).setSeries_pieceid_read(0);
                                            newAdapter.notifyItemChanged(position);
                                        } else
                                            startActivity(new Intent(getActivity(), NewSerializeActivity.class)
                                                    .putExtra("serise_id", dataList.get(position).getSeries_id()));
                                    } else {//系列ID为0，表示单期
                                        startActivity(new Intent(getActivity(), NewTalkPlayActivity.class)
                                                .putExtra("piece_id", dataList.get(position).getId()).putExtra("goType", 1));
                                    }
                                } else
                                    startActivity(new Intent(getActivity(), NewTalkPlayActivity.class)
                                            .putExtra("piece_id", dataList.get(position).getId()).putExtra("goType", 1));
                                break;
                            case 1://进入webView
                                startActivity(new Intent(getActivity(), ShowWebActivity.class)
                                        .putExtra("url", dataList.get(position).getUrl())
                                        .putExtra("title", dataList.get(position).getTitle()));
                                break;
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int i) {
                layoutManager.invalidateSpanAssignments();//解决瀑布流布局顶部item被顶下去的问题
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset = recyclerView.computeVerticalScrollOffset();//实际滚动距离
                // This fires again on every scroll callback while the offset stays 0, so
                // subscribers may get several at-top events in a row.
                if (scrollOffset < 1) {//实际滚动距离 < 1，通知列表已在顶部
                    EventBus.getDefault().post(new BooleanValueHolderB(true));
                }
            }
        });

    }

    /**
     * Must set tagId before loadData, since the request carries it. The grid uses two vertical
     * spans with gap handling off, relying on the invalidateSpanAssignments call in the scroll
     * listener.
     */
    private void setupRecyclerView() {

        tagId = getArguments().getInt("tag_id");
        Log.i("fdfff", "" + tagId);

        newAdapter = new SecondNewAdapter(getActivity(), dataList);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(newAdapter);
        SpacesItemDecoration decoration = new SpacesItemDecoration(8);
        recyclerView.addItemDecoration(decoration);
        loadData(true, true);
    }

    /**
     * isFirst true resets to offset 0 and clears the list before requesting; false asks for the
     * page after the last one. isHindSpace true scrolls back to item 0 after the request. For
     * example, onLoadMore twice from a fresh list requests offsets 20 and 40; if 40 fails, onError
     * returns pageOffset to 20.
     */
    public void loadData(final boolean isFirst, final boolean isHindSpace) {

        if (isFirst) {
            dataList.clear();
            newAdapter.notifyDataSetChanged();
            pageOffset = 0;
        } else pageOffset += pageSize;

        // Integer.parseInt on the version code throws NumberFormatException for a non-numeric
        // value, before the request goes out.
        ApiClient.getInstance().listPiecesNew(pageOffset, pageSize, 6, -1, 0,
                Integer.parseInt(DeviceInfo.getInstance().getVersionCode()), tagId,
                new JsonResponseCallback<MostHotBean>() {
                    @Override
                    public void onResult(MostHotBean homeSingleNewBean) {
                        // A non-zero result or an empty data list adds nothing and leaves
                        // pageOffset where it was set.
                        if (homeSingleNewBean.getResult() == 0) {
                            if (homeSingleNewBean.getData().size() > 0) {
                                dataList.addAll(homeSingleNewBean.getData());
                                newAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        // A reset set the offset to 0 outright, so there is nothing to undo then.
                        if (!isFirst)
                            pageOffset -= pageSize;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Only reloads pass true; load-more keeps the reader's position.
                        if (isHindSpace)
                            layoutManager.scrollToPositionWithOffset(0, 0);
                        try {
                            // Ends the load-more animation started by the swipe gesture; the null
                            // check covers a layout that was never found.
                            if (swipeLayout != null)
                                swipeLayout.setLoadingMore(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Scans for the largest value, e.g. {2, 9} yields 9; an empty array yields Integer.MIN_VALUE.
     */
    public int findMax(int[] lastPositions) {
        int max = Integer.MIN_VALUE;
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }


    /**
     * 收到 "onRefresh" 消息时刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StringEvent event) {
        // Only the exact "onRefresh" message reloads; equals on a null message would throw.
        if (event.getMsg().equals("onRefresh")) {
            loadData(true, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in setupSwipeLayout, so no events are delivered after
        // destruction.
        EventBus.getDefault().unregister(this);
    }

    /**
     * RecyclerView 微动
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AutoScrollEvent autoScrollEvent) {
        // Scrolls the grid down by 5 pixels.
        recyclerView.scrollBy(0, 5);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshDataEvent refreshDataEvent) {
        // Reloads from offset 0 and returns to the top, like the initial load.
        loadData(true, true);
    }

    @Override
    public void onLoadMore() {
        // The swipe layout calls this at the bottom of the list. It fetches the next page without
        // scrolling to the top.
        loadData(false, false);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScrollToSecondEvent scrollToSecondEvent) {
        // Aligns item 1 with the top edge.
        layoutManager.scrollToPositionWithOffset(1, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScrollToTopEvent scrollToTopEvent) {
        // Aligns item 0 with the top edge.
        layoutManager.scrollToPositionWithOffset(0, 0);
    }

    /**
     * 上报统计
     *
     * @param type 进入的index
     */
    private void reportStat(String type) {
        // The callbacks ignore both the result and errors, so reporting never affects the list.
        ApiClient.getInstance().reportStat(type, "", DeviceInfo.getInstance().getChannel(), ApiConfig.apiVersionName, new JsonResponseCallback<AppStartBean>() {
            @Override
            public void onResult(AppStartBean appStartBean) {

            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }


}
