/*
 * Shows a two-column staggered grid of listing items fetched page by page for the tag_id passed in
 * the arguments. Tapping an item opens a play, series, web or story screen. onCreateView runs four
 * setup steps in a fixed order. setupSwipeLayout loads cookiePrefs and registers on EventBus,
 * setupRecyclerView creates hotAdapter and starts the first load, and setupItemListeners then
 * attaches to that adapter. Calling it earlier would leave hotAdapter null, so no click listener
 * would be set. dataList and pageOffset are shared by loadData, its response callbacks and the
 * click handler. EventBus events trigger reloads and scroll jumps until onDestroy unregisters.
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
import com.quarimex.cowherdhastalk.adapter.SecondHotAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.bean.AppStartBean;
import com.quarimex.cowherdhastalk.bean.MostHotBean;
import com.quarimex.cowherdhastalk.bean.StringEvent;
import com.quarimex.cowherdhastalk.bean.dbtable.SeriesTable;
import com.quarimex.cowherdhastalk.dao.SeriesDao;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.model.BooleanValueHolderB;
import com.quarimex.cowherdhastalk.model.AutoScrollEvent;
import com.quarimex.cowherdhastalk.model.RefreshDataEvent;
import com.quarimex.cowherdhastalk.model.ScrollToSecondEvent;
import com.quarimex.cowherdhastalk.model.ScrollToTopEvent;
import com.quarimex.cowherdhastalk.ui.ShowWebActivity;
import com.quarimex.cowherdhastalk.ui.serialize.NewSerializeActivity;
import com.quarimex.cowherdhastalk.ui.serializestory.SerializeStoryActivity;
import com.quarimex.cowherdhastalk.ui.talkread.NewTalkPlayActivity;
import com.quarimex.cowherdhastalk.utils.DeviceInfo;
import com.quarimex.cowherdhastalk.widget.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * entity:二级目录 - 热门
 */

public class SecondHotFragment extends Fragment implements OnLoadMoreListener {
    private View rootView;
    private RecyclerView recyclerView;
    private SwipeToLoadLayout swipeLayout;
    StaggeredGridLayoutManager layoutManager;
    SecondHotAdapter hotAdapter;
    /**
     * Backing list handed to the adapter at construction. loadData clears or appends to it in
     * place and then notifies the adapter, and click positions index into it.
     */
    private List<MostHotBean.DataBean> dataList = new ArrayList<>();
    /**
     * Latest vertical scroll offset from computeVerticalScrollOffset. It is refreshed on every
     * onScrolled call and used only for the at-top check there.
     */
    private int scrollOffset;
    private SharedPreferences cookiePrefs;

    /*分页*/
    private int pageOffset = 0;
    private int pageSize = 20;
    /**
     * Stays 0 until setupRecyclerView copies tag_id from the arguments, which it does before the
     * first request.
     */
    private int tagId = 0;

    /**
     * Keeps the tag in the argument Bundle rather than a field, so the framework can hand it back
     * if the fragment is recreated.
     */
    public static SecondHotFragment newInstance(int tag_id) {
        Bundle bundle = new Bundle();
        SecondHotFragment fragment = new SecondHotFragment();
        bundle.putInt("tag_id", tag_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_second_hot, group, false);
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
     * Besides the swipe setup, this sends a statistics report and registers for EventBus.
     * Pull-to-refresh is turned off, so the only swipe action is load-more, and full reloads
     * arrive as events instead.
     */
    public void setupSwipeLayout() {
        reportStat("V118:29");
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setLoadMoreEnabled(true);
        swipeLayout.setRefreshEnabled(false);
        // Must be set before any tap, since case 0 of the click handler reads the login flag from
        // it.
        cookiePrefs = getActivity().getSharedPreferences("Cookie", Context.MODE_PRIVATE);
        // EventBus throws if the same subscriber registers twice, so this check keeps a repeated
        // call from failing.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }


    /**
     * Routes taps by item type and watches scrolling. It runs after setupRecyclerView because it
     * needs hotAdapter. The try only wraps the adapter call, so the scroll listener is attached
     * either way.
     */
    private void setupItemListeners() {
        try {
            hotAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The size check skips taps that land while a reload has emptied the list.
                    if (dataList.size() > 0) {//type=0，series_id>0->系列；series_id=0->单期；type=1->webView；type=2->故事
                        // Types other than 0, 1 and 2 match no case, so such taps do nothing.
                        switch (dataList.get(position).getType()) {
                            case 0://进入单期，跳转进入-听
                                // Without the login flag, every type-0 item, series or not, opens
                                // the player for its own id.
                                if (cookiePrefs.getBoolean("islogin", false)) {
                                    if (dataList.get(position).getSeries_id() > 0) {//series_id>0 为系列
                                        //判断当前节目的进度：-1 ->未开始，从头开始；其他值->进详情
                                        if (dataList.get(position).getSeries_pieceid_read() == -1) {
                                            startActivity(new Intent(getActivity(), NewTalkPlayActivity.class)
                                                    .putExtra("piece_id", dataList.get(position).getSeries_pieceid_first()).putExtra("goType", 1)
                                                    .putExtra("isFirstRead", true));
                                            // Marks the series as started locally, so the next tap
                                            // on the same item goes to the series screen instead
                                            // of replaying from the first piece. For example, read
                                            // is -1, so the player opens with the first piece;
                                            // read becomes 0, so the next tap opens
                                            // NewSerializeActivity.
                                            dataList.get(position).setSeries_pieceid_read(0);
                                            hotAdapter.notifyItemChanged(position);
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
                            case 2://进入-故事
                                // Story ids are recorded once: the row is added only when a lookup
                                // by this id comes back empty, and the story screen opens either
                                // way.
                                if (SeriesDao.quaryStoryID(getActivity(), dataList.get(position).getId()).isEmpty())
                                    SeriesDao.add(new SeriesTable(true, dataList.get(position).getId()), getActivity());

                                startActivity(new Intent(getActivity(), SerializeStoryActivity.class)
                                        .putExtra("series_id", dataList.get(position).getId())
                                );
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
                // This fires on every scroll callback while the offset is 0, so listeners can
                // receive BooleanValueHolderB several times in a row.
                if (scrollOffset < 1) {//实际滚动距离 < 1，通知列表已在顶部
                    EventBus.getDefault().post(new BooleanValueHolderB(true));
                }
            }
        });

    }

    /**
     * Reads tagId before calling loadData, since the request sends it. GAP_HANDLING_NONE leaves
     * gap repair to the invalidateSpanAssignments call in the scroll listener.
     */
    private void setupRecyclerView() {
        tagId = getArguments().getInt("tag_id");
        hotAdapter = new SecondHotAdapter(getActivity(), dataList);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(hotAdapter);
        SpacesItemDecoration decoration = new SpacesItemDecoration(8);
        recyclerView.addItemDecoration(decoration);
        loadData(true, true);
    }

    /**
     * isFirst chooses between a reset and the next page, and isHindSpace says whether to jump back
     * to the top once the request finishes. A reset empties dataList and redraws before the
     * request, so the grid is blank until the response arrives. For example, the initial load asks
     * for offset 0, and two load-mores ask for 20 then 40. If the 40 request fails, onError sets
     * it back to 20, so the next load-more retries that page.
     */
    public void loadData(final boolean isFirst, final boolean isHindSpace) {
        if (isFirst) {
            dataList.clear();
            hotAdapter.notifyDataSetChanged();
            pageOffset = 0;
        } else pageOffset += pageSize;
        // The version code is parsed as an int here, so a non-numeric value throws
        // NumberFormatException before any request is sent.
        ApiClient.getInstance().listPiecesNew(pageOffset, pageSize, 5, -1, 0,
                Integer.parseInt(DeviceInfo.getInstance().getVersionCode()), tagId,
                new JsonResponseCallback<MostHotBean>() {
                    @Override
                    public void onResult(MostHotBean homeSingleHotBean) {

                        // Items are appended only for result 0 with a non-empty list. Any other
                        // response leaves dataList and pageOffset as they are.
                        if (homeSingleHotBean.getResult() == 0) {
                            if (homeSingleHotBean.getData().size() > 0) {
                                Log.i("hotsize", "" + homeSingleHotBean.getData().size());
                                dataList.addAll(homeSingleHotBean.getData());
                                hotAdapter.notifyDataSetChanged();
                            }
                        }

                    }

                    @Override
                    public void onError(int i, String s) {
                        // Only load-more advanced pageOffset, so only load-more undoes it.
                        if (!isFirst)
                            pageOffset -= pageSize;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Full reloads pass true and return to the top; load-more passes false, so
                        // the user stays where they scrolled.
                        if (isHindSpace)
                            layoutManager.scrollToPositionWithOffset(0, 0);

                        try {
                            // Clears the load-more spinner; the null check covers a layout that
                            // was never found.
                            if (swipeLayout != null)
                                swipeLayout.setLoadingMore(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Returns the largest entry, e.g. {3, 7, 5} gives 7; an empty array gives Integer.MIN_VALUE.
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


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in setupSwipeLayout, so events stop reaching a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 收到刷新事件，重新加载数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshDataEvent refreshDataEvent) {
        // Same full reload as the first load, including the jump to the top.
        loadData(true, true);
    }

    /**
     * 收到 "onRefresh" 消息时刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StringEvent event) {
        // Other messages are ignored; a null message would throw here because equals is called on
        // it.
        if (event.getMsg().equals("onRefresh")) {
            loadData(true, true);
        }
    }

    /**
     * RecyclerView 微动
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AutoScrollEvent autoScrollEvent) {
        // Nudges the list 5 pixels down.
        recyclerView.scrollBy(0, 5);
    }

    /**
     * 移动到第二项
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScrollToSecondEvent scrollToSecondEvent) {
        // Puts item 1 at the top edge with no offset.
        layoutManager.scrollToPositionWithOffset(1, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScrollToTopEvent scrollToTopEvent) {
        layoutManager.scrollToPositionWithOffset(0, 0);
    }


    @Override
    public void onLoadMore() {
        // Called by SwipeToLoadLayout when the user pulls past the bottom. It requests the next
        // page and keeps the scroll position.
        loadData(false, false);
    }

    /**
     * 上报统计
     *
     * @param type 进入的index
     */
    private void reportStat(String type) {
        // Both callbacks are empty, so the report is fire-and-forget and a failure has no effect
        // on the screen.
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
