/*
 * Shows one channel's items in a three-column grid, paged by pull-to-refresh and load-more, and
 * hands the tapped item to whoever listens on the EventBus. onCreate binds views, wires the swipe
 * layout and builds the adapter over the shared dataList, then reads the channel from the intent
 * and starts the first load, and only then attaches click listeners. Every fetch appends into
 * dataList in place and asks the adapter to redraw, so list and adapter must keep sharing the same
 * object. Picking an item posts a close event and the item's url/name pair, then finishes.
 */
package com.quarimex.cowherdhastalk.ui.makestory;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.HotDetailAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.bean.CollectBean;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.model.CloseHotHeadEvent;
import com.quarimex.cowherdhastalk.model.HotHeadSelectedEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CatgoryDetailActivity extends AppCompatActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    private TextView tvCatgoryTitle;
    private ImageView closeButton;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private int channelId;
    private String channelName;
    private HotDetailAdapter adapter;
    /**
     * Offset of the first item to request, not a page index; reset to 0 on reload and raised by 20
     * on each load-more.
     */
    private int page = 0;
    private int pageSize = 20;
    /**
     * Held by reference inside the adapter; loads mutate it in place rather than replacing it.
     */
    private List<CollectBean.DataBean> dataList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catgory_detail);

        // Order matters: initSwipeLayout creates the adapter, which the load callback started in
        // initData and the item listener in setListeners both dereference.
        initViews();
        initSwipeLayout();
        initData();
        setListeners();
    }

    private void initViews() {
        tvCatgoryTitle = (TextView) findViewById(R.id.tv_catgory_title);
        closeButton = (ImageView) findViewById(R.id.iv_close_collect);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    }

    private void initSwipeLayout() {
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setRefreshEnabled(true);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setLoadMoreEnabled(true);
        initRecyclerView();
    }

    private void initData() {
        // Falls back to 0 when the extra is absent; the name may be null and is shown as given.
        channelId = getIntent().getIntExtra("channel_id", 0);
        channelName = getIntent().getStringExtra("channel_name");
        tvCatgoryTitle.setText(channelName);
        loadData(true);
    }

    private void initRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        adapter = new HotDetailAdapter(getApplicationContext(), dataList);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void setListeners() {
        closeButton.setOnClickListener(this);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // close the channel list, then hand the chosen item over
                EventBus.getDefault().post(new CloseHotHeadEvent());
                // Both values are read from dataList at the tapped position, so that position must
                // still index the list as currently loaded.
                EventBus.getDefault().post(new HotHeadSelectedEvent(dataList.get(position).getData_url(), dataList.get(position).getData_name()));
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close_collect:
                finish();
                break;
        }
    }

    private void loadData(boolean reLoad) {
        if (reLoad) {
            // A reload drops the items already shown before the request is sent, so the grid stays
            // empty until the response arrives; after two load-mores page is 40 and returns to 0
            // here.
            page = 0;
            dataList.clear();
            adapter.notifyDataSetChanged();
        } else {
            // The fixed step of 20 matches pageSize, giving offsets 0, 20, 40 and so on.
            page += 20;
        }
        final int requestedPage = page;
        ApiClient.getInstance().listHotAvatars(channelId, page, pageSize, new JsonResponseCallback<CollectBean>() {
            @Override
            public void onResult(CollectBean response) {
                if (response.getResult() == 0) {
                    // An empty page leaves the list untouched, so load-more past the end only
                    // stops the spinner.
                    if (response.getData().size() > 0) {
                        dataList.addAll(response.getData());
                        adapter.notifyDataSetChanged();
                    }
                } else if (requestedPage > 0 && page == requestedPage) {
                    page -= 20;
                }

            }

            @Override
            public void onError(int code, String error) {
                if (requestedPage > 0 && page == requestedPage) {
                    page -= 20;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Clearing both indicators here ends whichever gesture started the request, after
                // success and error alike.
                swipeLayout.setLoadingMore(false);
                swipeLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onLoadMore() {
        loadData(false);
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }
}
