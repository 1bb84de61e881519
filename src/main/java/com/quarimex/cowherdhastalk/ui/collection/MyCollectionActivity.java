/*
 * Shows the user's collected avatars in a three-column grid with pull-to-refresh and load-more
 * paging. Picking one returns its URL and name to the caller with result code 10. onCreate finds
 * the views, registers with EventBus and the swipe layout, and builds the adapter over the shared
 * collectList before the first page is requested. A DeleteCollectionEvent opens a confirm dialog, and
 * confirming it deletes the entry at the event's position through the API. Closing or pressing back
 * returns empty extras with the same code.
 */
package com.quarimex.cowherdhastalk.ui.collection;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.CollectAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.model.DeleteCollectionEvent;
import com.quarimex.cowherdhastalk.bean.ClickZanBean;
import com.quarimex.cowherdhastalk.bean.CollectBean;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Passed to the swipe layout as both its refresh and its load-more listener, so it receives the
 * onLoadMore and onRefresh callbacks below.
 */
public class MyCollectionActivity extends AppCompatActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {

    private ImageView ivCloseCollect;
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private CollectAdapter adapter;
    /**
     * The same list instance is given to CollectAdapter, and click and delete handlers index it
     * directly by adapter position.
     */
    private List<CollectBean.DataBean> collectList = new ArrayList<>();
    private RelativeLayout rlEmpty;
    private Dialog dialog;

    /**
     * Index of the first item of the latest request; it moves by pageSize for each load-more.
     */
    private int offset = 0;
    private int pageSize = 20;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        initViews();
        // registerListeners creates the adapter in initRecyclerView, which must happen before
        // setClickListeners attaches to it and before any load result calls notifyDataSetChanged.
        registerListeners();
        loadData();
        setClickListeners();
    }

    private void initViews() {
        ivCloseCollect = (ImageView) findViewById(R.id.iv_close_collect);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_to_load_layout_collection);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_collection);
        rlEmpty = (RelativeLayout) findViewById(R.id.rl_empty_collect);
    }

    private void registerListeners() {
        EventBus.getDefault().register(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setRefreshEnabled(true);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setLoadMoreEnabled(true);
        initRecyclerView();
    }

    private void loadData() {
        loadCollections(true);
    }

    private void setClickListeners() {
        ivCloseCollect.setOnClickListener(this);

        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                setResult(10, new Intent().putExtra("HeadUrl", collectList.get(position).getData_url()).putExtra("HeadName", collectList.get(position).getData_name()));
                MyCollectionActivity.this.finish();
            }
        });
    }

    /**
     * Refresh resets to offset 0 and clears the list, while each load-more adds pageSize first: a
     * refresh followed by two load-mores requests offsets 0, 20 and 40.
     */
    private void loadCollections(final boolean isRefresh) {
        if (isRefresh) {
            offset = 0;
            // The list is cleared immediately, before the response, and the adapter is
            // notified at once so no stale cells remain.
            collectList.clear();
            adapter.notifyDataSetChanged();
        } else {
            offset = offset + pageSize;
        }

        ApiClient.getInstance().listAvatarCollection(offset, pageSize, new JsonResponseCallback<CollectBean>() {
            @Override
            public void onResult(CollectBean result) {
                if (result.getResult() == 0 && result.getData().size() > 0) {
                    rlEmpty.setVisibility(View.GONE);
                    collectList.addAll(result.getData());
                    adapter.notifyDataSetChanged();
                }
                // The empty view appears only when a refresh returns zero items; an empty
                // load-more page changes nothing.
                if (result.getResult() == 0 && result.getData().size() == 0 && isRefresh) {
                    rlEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (!isRefresh) {
                    offset = offset - pageSize;
                }
                ToastUtils.showToast(getApplicationContext(), "加载失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Both indicators are stopped whichever request finished, because this callback is
                // shared by refresh and load-more.
                swipeToLoadLayout.setLoadingMore(false);
                swipeToLoadLayout.setRefreshing(false);
            }
        });
    }

    private void initRecyclerView() {
        layoutManager = new GridLayoutManager(this.getApplicationContext(), 3);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        adapter = new CollectAdapter(this.getApplicationContext(), collectList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Runs on the main thread because it builds and shows a dialog; the event's position is used as
     * the collectList position to delete.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final DeleteCollectionEvent event) {
        final CollectBean.DataBean item = collectList.get(event.getPosition());
        View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_delete, null);

        dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window is adjusted, and setContentView afterward replaces
        // the window content with dialog_delete.
        dialog.show();
        dialog.setCancelable(false);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // A transparent background leaves only the inflated layout's own background visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams mWindowParams = dialog.getWindow().getAttributes();

        // The dialog width is 80% of the display width, e.g. 1080 px gives 864 px.
        mWindowParams.width = ((int) (defaultDisplay.getWidth() * 0.8));
        dialog.getWindow().setAttributes(mWindowParams);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(dialogView);

        dialogView.findViewById(R.id.tv_dialog_que).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is the one at the event's position when the dialog opened, and its
                // position is re-read at click time.
                int position = collectList.indexOf(item);
                if (position >= 0) {
                    deleteCollection(position);
                }
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    private void deleteCollection(final int position) {
        // Removal happens only when the server returns result 0, and it removes the same item
        // when the response arrives.
        final CollectBean.DataBean item = collectList.get(position);
        ApiClient.getInstance().deleteAvatarCollection(item.getCollect_id(), new JsonResponseCallback<ClickZanBean>() {
            @Override
            public void onResult(ClickZanBean result) {
                if (result.getResult() == 0) {
                    collectList.remove(item);
                    adapter.notifyDataSetChanged();
                    if (collectList.size() == 0) {
                        rlEmpty.setVisibility(View.VISIBLE);
                    }
                    ToastUtils.showToast(getApplicationContext(), "删除成功");
                }
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call made from onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMore() {
        loadCollections(false);
    }

    @Override
    public void onRefresh() {
        loadCollections(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_collect:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Uses the same result code 10 as picking an item but with empty URL and name.
        setResult(10, new Intent().putExtra("HeadUrl", "").putExtra("HeadName", ""));
        MyCollectionActivity.this.finish();
    }
}
