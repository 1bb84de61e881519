/*
 * Shows a two-column staggered grid of items that it fetches page by page from listPiecesNew with
 * list type 4, and opens a player, web page or series screen on tap. initView registers with
 * EventBus and builds the grid, which starts a first refresh at once, and then enables load-more
 * on the swipe layout. loadData shares offset, dataList and requestSeq with its callbacks. Only
 * refreshes bump the sequence, so pending responses from before a refresh are dropped, while
 * load-more responses issued since then are all appended. There is no in-flight flag, so each
 * load-more triggers a request. Events can refresh the list, jump to the top or nudge the scroll,
 * and reaching the top posts a BooleanValueHolderB.
 */
package com.quarimex.cowherdhastalk.ui.find;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.quarimex.cowherdhastalk.ApiConfig;
import com.quarimex.cowherdhastalk.adapter.MostNewAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.model.RefreshFindListsEvent;
import com.quarimex.cowherdhastalk.model.BooleanValueHolderB;
import com.quarimex.cowherdhastalk.model.AutoScrollEvent;
import com.quarimex.cowherdhastalk.model.ScrollToTopEvent;
import com.quarimex.cowherdhastalk.base.frame.presenter.BaseFragmentPresenter;
import com.quarimex.cowherdhastalk.bean.AppStartBean;
import com.quarimex.cowherdhastalk.bean.MostNewBean;
import com.quarimex.cowherdhastalk.bean.StringEvent;
import com.quarimex.cowherdhastalk.bean.dbtable.SeriesTable;
import com.quarimex.cowherdhastalk.dao.SeriesDao;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.ui.ShowWebActivity;
import com.quarimex.cowherdhastalk.ui.talkread.NewTalkPlayActivity;
import com.quarimex.cowherdhastalk.ui.serializestory.SerializeStoryActivity;
import com.quarimex.cowherdhastalk.utils.DeviceInfo;
import com.quarimex.cowherdhastalk.widget.MyStaggeredGridLayoutManager;
import com.quarimex.cowherdhastalk.widget.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MostNewFragment extends BaseFragmentPresenter<MostNewView> implements OnLoadMoreListener {


    private MostNewAdapter adapter;
    private MyStaggeredGridLayoutManager layoutManager;
    /**
     * Last vertical scroll offset from the scroll listener, in pixels; exactly 0 means the list is
     * at its top.
     */
    private int scrollOffset;

    /**
     * Start index for the next request: 0 after a refresh, plus 20 per load-more, and minus 20
     * when a load-more fails.
     */
    private int offset = 0;
    private int pageSize = 20;
    /**
     * Incremented on each refresh; responses to requests made before the latest refresh are ignored.
     */
    private int requestSeq = 0;
    /**
     * Backing list handed to the adapter. Mutating it in place keeps the adapter and this fragment
     * on the same data.
     */
    private List<MostNewBean.DataBean> dataList = new ArrayList<>();


    @Override
    protected Class<MostNewView> getViewClass() {
        return MostNewView.class;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public void initView() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Creates the adapter before initItemListeners uses it. Its first load only touches the
        // swipe layout from a callback, after the setup below has run.
        initRecyclerView();
        initItemListeners();

        view.swipeToLoadLayout.setOnLoadMoreListener(this);
        view.swipeToLoadLayout.setLoadMoreEnabled(true);
        // Only load-more is driven by the swipe layout; refreshes come in through RefreshFindListsEvent or
        // the "onRefresh" StringEvent.
        view.swipeToLoadLayout.setRefreshEnabled(false);

    }



    private void initRecyclerView() {
        adapter = new MostNewAdapter(getActivity(), dataList);
        // Two vertical columns with gap handling off; the scroll listener's span invalidation
        // takes care of column balance.
        layoutManager = new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        view.recyclerView.setLayoutManager(layoutManager);
        view.recyclerView.setAdapter(adapter);


        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(8);
        view.recyclerView.addItemDecoration(spacesItemDecoration);


        // First load: clears the list, starts at offset 0 and scrolls to the top when the request
        // finishes.
        loadData(true,true);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops EventBus from holding and calling into the destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshFindListsEvent refreshEvent) {
        // A false flag is ignored; true reloads from the beginning.
        if (refreshEvent.refresh) {
           loadData(true,true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StringEvent event) {
        String msg = event.getMsg();
        // Expects a non-null message; any text other than onRefresh does nothing.
        if (msg.equals("onRefresh")) {
            loadData(true,true);

        }
    }




    private void initItemListeners() {


        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Type 0 opens the player with piece_id and goType 1, type 1 opens a web page with
                // url and title, and type 2 opens the series screen. Other types are ignored.
                switch (dataList.get(position).getType()) {

                    case 0:
                        startActivity(new Intent(getActivity(), NewTalkPlayActivity.class).putExtra("piece_id",dataList.get(position).getId())
                        .putExtra("goType",1));
                        break;
                    case 1:

                        startActivity(new Intent(getActivity(), ShowWebActivity.class)
                                .putExtra("url", dataList.get(position).getUrl())
                                .putExtra("title", dataList.get(position).getTitle()));

                        break;
                    case 2:

                        // A SeriesTable row is added only when none exists for this id, so tapping
                        // the same series again adds nothing.
                        if (SeriesDao.quaryStoryID(getActivity(),dataList.get(position).getId()).isEmpty()){
                            SeriesDao.add(new SeriesTable(true,dataList.get(position).getId()),getActivity());
                        }
                        startActivity(new Intent(getActivity(), SerializeStoryActivity.class).putExtra("series_id",dataList.get(position).getId()));
                        break;
                    default:
                        break;
                }

            }
        });

        view.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // Asks the staggered grid to reassign columns on the next layout, because with gap
                // handling off it does not rebalance itself.
                layoutManager.invalidateSpanAssignments();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                scrollOffset = recyclerView.computeVerticalScrollOffset();

                Log.i("newsex",scrollOffset+"");

                // 列表位于顶部时发出通知
                if (scrollOffset==0){
                    EventBus.getDefault().post(new BooleanValueHolderB(true));
                }


                // A dy of 0 or an upward scroll sets the flag to false.
                if (dy > 0) {
                    isScrollingDown = true;
                } else {
                    isScrollingDown = false;
                }

            }


        });


    }




    private void reportAppEvent(String eventId){
        ApiClient.getInstance().reportStat(eventId, "", DeviceInfo.getInstance().getChannel(), ApiConfig.apiVersionName, new JsonResponseCallback<AppStartBean>() {
            @Override
            public void onResult(AppStartBean response) {

            }

            @Override
            public void onError(int statusCode, String errMsg) {

            }
        });
    }


    /**
     * 加载数据
     */

    public void loadData(boolean refresh,boolean scrollToTop) {
        if (refresh) {
            dataList.clear();
            adapter.notifyDataSetChanged();
            // 重置加载偏移
            offset = 0;
            // The bump happens before the request goes out, so any response from an earlier
            // request sees a different value and is dropped.
            requestSeq++;
        } else {
            // 滚动加载时偏移后移
            offset += 20;
        }

        Log.i("startass",offset+"");
        // Captured per call. Load-more calls share the value of the last refresh, so every
        // load-more issued since then is appended in arrival order.
        final int seq = requestSeq;

        // Type argument is 4 here; offset advances by a fixed 20 rather than pageSize.
        ApiClient.getInstance().listPiecesNew(offset,pageSize,4,-1,0,Integer.parseInt(DeviceInfo.getInstance().getVersionCode()), 0, new JsonResponseCallback<MostNewBean>() {
            @Override
            public void onResult(MostNewBean response) {
                if (seq != requestSeq) {
                    return;
                }
                // Only result 0 with a non-empty page changes the list; other outcomes leave it as
                // is, with the offset still advanced.
                if (response.getResult() == 0) {

                    if (response.getData().size() > 0) {
                        Log.i("asdadafy",response.getData().size()+"");

                        dataList.addAll(response.getData());
                        adapter.notifyDataSetChanged();

                    }
                }
            }

            @Override
            public void onError(int statusCode, String errMsg) {
                // A current load-more steps back, for example from 40 to 20, so the next load-more
                // asks for the same page again. Refreshes are already at 0, and stale requests
                // leave the offset alone.
                if (!refresh && seq == requestSeq) {
                    offset -= 20;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs on both success and failure, whatever the request's sequence value.
                if (scrollToTop){
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }
                view.swipeToLoadLayout.setLoadingMore(false);
            }
        });
    }


    /**
     * Returns the largest element, for example 9 for {2, 9, 4}. An empty array gives
     * Integer.MIN_VALUE.
     */
    public int findMaxValue(int[] each) {
        int max = Integer.MIN_VALUE;
        for (int i : each) {
            max = i > max ? i : max;
        }
        return max;
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScrollToTopEvent scrollToTopEvent) {
        // Jumps to the first item with no pixel offset.
        layoutManager.scrollToPositionWithOffset(0, 0);
    }

    /**
     * True when the latest onScrolled had a positive dy.
     */
    private boolean isScrollingDown;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AutoScrollEvent autoScrollEvent){

        // Each event moves the list 5 pixels down.
        view.recyclerView.scrollBy(0, 5);

    }


    @Override
    public void onLoadMore() {
        // Starts the next page without jumping to the top, then reports the stat event.
        loadData(false, false);
        reportAppEvent("V118:10");

    }
}
