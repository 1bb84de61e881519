/*
 * Lists avatar channels vertically, paged by refresh and load-more, and opens a channel's detail
 * screen when one is tapped. Views are bound, the activity registers on the EventBus, and the
 * swipe layout and adapter are set up before the first load, because the response callback and
 * item listener use the adapter. Loads share dataList with the adapter and append to it in place.
 * A CloseHotHeadEvent on the bus, which the detail screen posts when an item is picked, finishes
 * this screen as well, so both close together; the registration is removed in onDestroy.
 */
package com.quarimex.cowherdhastalk.ui.makestory;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.HotCatgoryAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.bean.HotCatgoryBean;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.model.CloseHotHeadEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotHeadActivity extends AppCompatActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    private ImageView closeButton;
    private HotCatgoryAdapter adapter;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    /**
     * Package-visible and held by reference in the adapter; cleared and refilled rather than
     * replaced.
     */
    List<HotCatgoryBean.DataBean> dataList = new ArrayList<>();
    /**
     * Request offset, stepping by 20 with each load-more: 0, 20, 40 and so on.
     */
    private int page = 0;
    private int pageSize = 20;
    private int headLimit = 8;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_head);

        initViews();
        initListeners();
        loadInitialData();
        setListeners();
    }

    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.iv_close_collect);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    }

    private void initListeners() {
        // Registered before anything can post a close event; paired with the unregister in
        // onDestroy so a destroyed screen stops receiving events.
        EventBus.getDefault().register(this);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setRefreshEnabled(true);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setLoadMoreEnabled(true);

        // The adapter must exist before loadInitialData runs, because the response handler calls
        // notifyDataSetChanged on it.
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new HotCatgoryAdapter(getApplicationContext(), dataList);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void loadInitialData() {
        loadData(true);
    }

    private void loadData(final boolean reLoad) {
        if (reLoad) {
            page = 0;
            // Reload discards the current rows, so pull-to-refresh rebuilds the list from the
            // first 20 channels.
            dataList.clear();
            adapter.notifyDataSetChanged();
        } else {
            page += 20;
        }
        ApiClient.getInstance().listAvatarChannels(page, pageSize, new JsonResponseCallback<HotCatgoryBean>() {
            @Override
            public void onResult(HotCatgoryBean response) {
                if (response.getResult() == 0) {
                    // Empty pages are ignored, so load-more beyond the last page leaves the list
                    // unchanged.
                    if (response.getData().size() > 0) {
                        dataList.addAll(response.getData());
                        adapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onError(int code, String error) {
                if (!reLoad) {
                    page -= 20;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and error, so neither spinner stays visible.
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
            }
        });
    }

    private void setListeners() {
        closeButton.setOnClickListener(this);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The id and name travel as extras under the same keys the detail screen reads
                // back; the name becomes its title.
                startActivity(new Intent(getApplicationContext(), CatgoryDetailActivity.class)
                        .putExtra("channel_id", dataList.get(position).getChannel_id())
                        .putExtra("channel_name", dataList.get(position).getChannel_name()));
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

    @Override
    public void onLoadMore() {
        loadData(false);
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the bus would keep a reference to the destroyed activity and still call
        // onEvent.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so finish is called on the UI thread whichever thread posted
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseHotHeadEvent holder) {
        finish();
    }
}
