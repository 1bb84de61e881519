/*
 * Lets the user pick one club from a paged vertical list and confirm it, posting the club id and
 * name on EventBus before closing. onCreate finds the views, builds the adapter, attaches
 * listeners and then loads the first page, an order the code needs because the listeners and the
 * load callback use the adapter. The picked row is tracked both by selectedPosition and by each
 * item's mSelected flag, which the click handler keeps in step. Pages of 20 come from
 * ApiClient.listClubTopics, with pull-to-refresh replacing the list and the load-more footer
 * appending.
 */
package com.quarimex.cowherdhastalk.record.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.discover.SquareBean;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.record.event.SelectedGroupEvent;
import com.quarimex.cowherdhastalk.record.adapter.SelectedGroupAdapter;
import com.quarimex.cowherdhastalk.ui.mood.CustomLoadMoreView;
import com.quarimex.cowherdhastalk.utils.ToastUtils;
import com.quarimex.cowherdhastalk.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectedGroupActivity extends AppCompatActivity{

    private static final String LOG_TAG = "123456";
    /**
     * Holds the adapter index of the picked row; -1 means nothing is picked yet. It is reset
     * when a refresh replaces the list.
     */
    private int selectedPosition = -1;

    private RecyclerView recyclerView;
    private TextView backButton;
    private TextView confirmButton;
    private SmartRefreshLayout refreshLayout;

    private SelectedGroupAdapter adapter;
    private List<SquareBean.DataBean> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_group);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        initViews();
        bindListeners();
        // Loading starts only after bindListeners, since its callback uses the adapter and refresh
        // layout set up above.
        loadFirstPage();
    }

    private void loadFirstPage() {
        loadPage(true);
    }

    private void initAdapter() {
        data = new ArrayList<>();
        adapter = new SelectedGroupAdapter(data);

        // 懒加载
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadPage(false);
            }
        },recyclerView);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,DividerItemDecoration.HORIZONTAL);
        dividerItemDecoration.setDividerHeight(10);
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is posted until a row has been picked; otherwise a long toast asks the
                // user to choose a group.
                if (selectedPosition != -1) {
                    SquareBean.DataBean dataBean = adapter.getItem(selectedPosition);
                    if (dataBean != null) {
                        // 格式转换
                        try {
                            // club_data is sent as a number: a value that does not parse as an int
                            // is caught and printed, no event is posted, and the screen stays
                            // open.
                            int id = Integer.parseInt(dataBean.getClub_data());
                            EventBus.getDefault().post(new SelectedGroupEvent(id,dataBean.getClub_name()));
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    ToastUtils.showLongToast(SelectedGroupActivity.this,"请选择小组");
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadPage(true);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicking the row already picked does nothing, so a pick can be changed but not
                // cleared. Otherwise every item's mSelected flag is rewritten so only the clicked
                // row is true, and the whole list is redrawn.
                if (selectedPosition != position) {
                    for (int i = 0; i < SelectedGroupActivity.this.adapter.getData().size(); i++) {
                        SquareBean.DataBean dataBean = SelectedGroupActivity.this.adapter.getItem(i);
                        if (dataBean != null) {
                            if (i == position) {
                                dataBean.mSelected = true;
                            } else {
                                dataBean.mSelected = false;
                            }
                        }
                    }
                    selectedPosition = position;
                    SelectedGroupActivity.this.adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initViews() {
        backButton = (TextView) findViewById(R.id.tv_back_click);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        initAdapter();
    }

    private void loadPage(final boolean refresh) {
        // Offsets count items already shown: with 40 rows loaded, load-more asks from 40 for 20
        // more, while refresh always asks from 0.
        int lastItemId = refresh ? 0 : adapter.getData().size();
        ApiClient.getInstance().listClubTopics(lastItemId,20,new JsonResponseCallback<SquareBean>() {
            @Override
            public void onResult(SquareBean resp) {
                // A non-zero result code or null data is treated as a failed load, so the refresh
                // spinner or load-more footer is still finished in that case.
                if (resp.getResult() == 0 && resp.getData() != null) {
                    if (refresh) {
                        // An empty refresh leaves the old list and the current pick untouched; the
                        // pick is cleared only when the rows are actually replaced, since an old
                        // index would point at a different row of the new list.
                        if (resp.getData().size() != 0) {
                            selectedPosition = -1;
                            adapter.setNewData(resp.getData());
                            adapter.notifyDataSetChanged();
                        }
                        // Whether or not new rows arrived, the footer is disabled when the list
                        // does not fill a page, the spinner finishes as successful, and the list
                        // jumps back to the top.
                        adapter.disableLoadMoreIfNotFullPage(recyclerView);
                        refreshLayout.finishRefresh(true);

                        // 滑动到最前面
                        recyclerView.scrollToPosition(0);
                    } else {
                        // An empty page ends load-more; otherwise rows are appended after the
                        // existing ones, so selectedPosition and the items' flags stay valid.
                        if (resp.getData().size() == 0) {
                            adapter.loadMoreEnd(false);
                        } else {
                            adapter.addData(resp.getData());
                            adapter.loadMoreComplete();
                        }
                    }
                } else if (refresh) {
                    refreshLayout.finishRefresh(false);
                } else {
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onError(int i, String s) {
                Log.i(LOG_TAG, "onError: " + s);
                if (refresh) {
                    refreshLayout.finishRefresh(false);
                } else {
                    adapter.loadMoreFail();
                }
            }
        });
    }

}
