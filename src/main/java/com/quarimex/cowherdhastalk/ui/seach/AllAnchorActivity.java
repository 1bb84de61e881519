/*
 * Shows the users that match a search keyword from the launching intent, 20 at a time, with
 * pull-to-refresh and load-more on a SwipeToLoadLayout. The anchors list is shared by the adapter
 * and the request callback: loadAnchors fills it in place and then notifies the adapter. Item
 * clicks read the same list, so row positions line up with its entries. A refresh, a load-more or
 * a StringEvent carrying "loginSuccess" all go through loadAnchors. Its flag chooses between
 * starting again from offset 0 and moving on to the next page.
 */
package com.quarimex.cowherdhastalk.ui.seach;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.AllanchorAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.bean.SearchAnchorBean;
import com.quarimex.cowherdhastalk.bean.StringEvent;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.ui.author.NewUserDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 查看全部主播
 */

public class AllAnchorActivity extends AppCompatActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener{

    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    private ImageView backView;
    private String keyword;
    /**
     * Start index of the last page shown: reset to 0 on a reload and raised by 20 when a further
     * page arrives.
     */
    private int offset = 0;
    private int pageSize = 20;
    private AllanchorAdapter anchorAdapter;
    /**
     * Handed to the adapter when it is built and changed only in place afterwards, so this same
     * instance must be kept for the adapter to see new rows.
     */
    private List<SearchAnchorBean.DataBean> anchors = new ArrayList<>();
    /** Raised for each reload; answers to requests sent before the latest reload are dropped. */
    private int requestSerial = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_all_anchor);

        initViews();
        initData();
        initAdapter();
        initListeners();
    }

    private void initViews() {

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        backView = (ImageView) findViewById(R.id.iv_all_anchor_back);
    }

    protected void initData() {

        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setRefreshEnabled(true);
        swipeToLoadLayout.setLoadMoreEnabled(true);

        // Null if the caller put no "keyword" extra; it is sent to searchUsers as is.
        keyword = getIntent().getStringExtra("keyword");
        loadAnchors(true);
    }

    private void initAdapter() {

       anchorAdapter = new AllanchorAdapter(getApplication(), anchors);
       LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
       recyclerView.setLayoutManager(layoutManager);
       recyclerView.setAdapter(anchorAdapter);
    }

    /**
     * A true flag restarts at offset 0 and empties the list; false moves on by 20. For example,
     * after the first load at offset 0, two load-more calls ask for offsets 20 and then 40, each
     * with pageSize 20.
     */
    private void loadAnchors(boolean loadMore){

        final int request = loadMore ? ++requestSerial : requestSerial;
        final int pageOffset;
        if (loadMore == true){

            offset = 0;
            pageOffset = 0;
            // The list is emptied before the request, so a reload's results are appended to an
            // empty list rather than to old rows.
            anchors.clear();
            if (anchorAdapter != null) {
                anchorAdapter.notifyDataSetChanged();
            }

        }else {

            pageOffset = offset + 20;
        }

        ApiClient.getInstance().searchUsers(pageOffset, pageSize, keyword, new JsonResponseCallback<SearchAnchorBean>() {
            @Override
            public void onResult(SearchAnchorBean searchResultBean) {
                // A page that no longer follows the rows shown (asked for twice) is dropped too.
                if (request != requestSerial || (pageOffset != 0 && pageOffset != offset + 20)) {
                    return;
                }
                // A result of 0 counts as success; an empty data list leaves both the list and the
                // adapter untouched.
                if (searchResultBean.getResult() == 0){

                    if (searchResultBean.getData().size() > 0) {

                        offset = pageOffset;
                        anchors.addAll(searchResultBean.getData());
                        anchorAdapter.notifyDataSetChanged();

                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg) {

            }

            @Override
            public void onStart() {
                super.onStart();

                // Both spinners are stopped as soon as the request starts, so neither one waits
                // for the response.
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
            }
        });
    }

    protected void initListeners() {

        backView.setOnClickListener(this);
        anchorAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The position indexes anchors directly, because the adapter shows that list in
                // order; the user id goes out as "author_id".
                startActivity(new Intent(AllAnchorActivity.this, NewUserDetailActivity.class)
                        .putExtra("author_id", anchors.get(position).getUser_id()));
            }
        });
    }

    // requests the next page
    @Override
    public void onLoadMore() {

        loadAnchors(false);
    }

    // reloads from the first page
    @Override
    public void onRefresh() {

        loadAnchors(true);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.iv_all_anchor_back:

                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StringEvent event){

        // Only the exact message "loginSuccess" reloads the list from the first page; any other
        // message is ignored.
        if (event.getMsg().equals("loginSuccess")){

            loadAnchors(true);
        }
    }
}
