/*
 * Lets the user pick one item from a paged list fetched for the stored user id, and returns it as
 * the "link" extra with RESULT_OK. initData reads the id, sets up the adapter and requests the
 * first page of 20 from offset 0; further pages are requested when the list reaches its end, using
 * the current list size as the offset. Tapping an item records its position and highlights the
 * confirm button. Confirm checks that position against the adapter's data before returning the
 * item.
 */
package com.quarimex.cowherdhastalk.ui.mood;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.mood.ChooseLinkAdapter;
import com.quarimex.cowherdhastalk.bean.mood.ChooseLinkBean;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class SelectedLinkActivity extends AppCompatActivity implements View.OnClickListener {
    private int userId;
    /**
     * Offset used only for the first page; later pages take their offset from links.size().
     */
    private int startIndex = 0;
    private int pageSize = 20;
    private View cancelView;
    private TextView confirmView;
    private RecyclerView recyclerView;

    private List<ChooseLinkBean.DataBean> links;
    private ChooseLinkAdapter adapter;
    /**
     * Stays INVALID_POSITION until an item is tapped; confirm ignores any index outside the
     * current data.
     */
    private int selectedIndex = INVALID_POSITION;

    public static final int INVALID_POSITION = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_link);

        // 全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initViews();
        initListeners();
        initData();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
        cancelView = findViewById(R.id.title_cancel);
        confirmView = findViewById(R.id.confirm);
    }

    private void initListeners() {
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    private void initData() {
        SharedPreferences preferences = getSharedPreferences("Cookie", MODE_PRIVATE);
        // An empty or non-numeric stored id makes parsing fail. initData then returns early, so
        // there is no adapter and no list, and confirm does nothing.
        String userIdStr = preferences.getString("userId", "");

        try {
            userId = Integer.parseInt(userIdStr);
            Log.i("123456", userIdStr);
        } catch (Exception e) {
            return;
        }

        links = new ArrayList<>();
        adapter = new ChooseLinkAdapter(this, R.layout.item_selected_link, links);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_item_decoration));
        recyclerView.addItemDecoration(itemDecoration);
        // Uses FooterLoadMoreView, whose end view stays visible once paging ends.
        adapter.setLoadMoreView(new FooterLoadMoreView());

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        confirmView.setTextColor(getResources().getColor(R.color.color_title_text_color));
                        confirmView.setBackgroundColor(getResources().getColor(R.color.title_background_color));
                    }
                });

                // The position is stored here for confirm and passed to the adapter for its
                // selection display.
                SelectedLinkActivity.this.adapter.setSelectedPosition(selectedIndex = position);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Offset is the number of items already loaded; for example, after a first page of
                // 20 the next request asks for 20 items from offset 20.
                ApiClient.getInstance().listPieceAuthors(userId, links.size(), pageSize, new JsonResponseCallback<ChooseLinkBean>() {

                    @Override
                    public void onResult(ChooseLinkBean response) {
                        if (response != null && response.getResult() == 0 && response.getData()!=null) {
                            if (response.getData().size() == 0) {//没有更多了
                                // An empty page ends paging. Failures and non-zero results mark
                                // load-more as failed.
                                adapter.loadMoreEnd(true);
                            } else {
                                // New items are appended to the same list, which is then handed
                                // back to the adapter as its data.
                                links.addAll(response.getData());
                                adapter.setNewData(links);
                                adapter.loadMoreComplete();
                            }
                        } else {
                            adapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        adapter.loadMoreFail();
                    }
                });
            }
        }, recyclerView);

        ApiClient.getInstance().listPieceAuthors(userId, startIndex, pageSize, new JsonResponseCallback<ChooseLinkBean>() {

            @Override
            public void onResult(ChooseLinkBean response) {
                if (response != null && response.getResult() == 0 && response.getData()!=null) {
                    // The first page replaces links with the response list, so later pages append
                    // to it and their offsets count from its size.
                    links = response.getData();
                    adapter.setNewData(links);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //取消
            case R.id.title_cancel:
                onBackPressed();
                break;
            case R.id.confirm:
                // adapter is null when initData returned early because the stored id could not be
                // parsed.
                if (adapter == null) {
                    break;
                }
                List<ChooseLinkBean.DataBean> links = adapter.getData();

                if (selectedIndex >= 0 && selectedIndex < links.size()) {
                    Intent intent = new Intent();
                    // ChooseMoodTypeActivity reads this Parcelable under "link" and shows it as a
                    // link card in its row 1.
                    intent.putExtra("link", links.get(selectedIndex));
                    setResult(RESULT_OK, intent);
                    finish();
                }

                break;

            default:
                break;
        }
    }
}
