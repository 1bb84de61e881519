/*
 * Shows the backgrounds of one channel in a three-column grid and hands the picked one back to
 * earlier screens. The channel id and title arrive as the "id" and "title" extras from
 * HotSceneBgActivity. initData reads them, builds the adapter, sets the title and starts the first
 * load, and only then does setListeners attach clicks to that adapter. loadData pages through the
 * channel 20 items at a time. A tap posts a Label with the item's URL and then a CloseHotSceneEvent on
 * the default EventBus, which closes HotSceneBgActivity, and finishes this screen.
 */
package com.quarimex.cowherdhastalk.makestory.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.mood.PhotoGridInset;
import com.quarimex.cowherdhastalk.bean.HotScene;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.makestory.adapter.SceneBgAdapter;
import com.quarimex.cowherdhastalk.makestory.model.Label;
import com.quarimex.cowherdhastalk.makestory.model.CloseHotSceneEvent;
import com.quarimex.cowherdhastalk.ui.mood.CustomLoadMoreView;
import com.quarimex.cowherdhastalk.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SceneBgActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "123456";

    private ImageView closeView;     // 关闭
    private TextView titleView;      // 顶部标题
    private RecyclerView recyclerView;

    private SceneBgAdapter adapter;
    private List<HotScene.DataBean> scenes = new ArrayList<>();

    private String title = "";
    /**
     * -1 when no "id" extra was passed; loadData then sends no request and the grid stays empty.
     */
    private int channelId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_bg);
        initViews();
        // initRecyclerView runs inside initData, so setListeners must stay after it or adapter
        // would still be null.
        initData();
        setListeners();
    }

    private void updateTitle() {
         titleView.setText(title); // 更新标题
    }


    /*初始化数据*/
    private void initData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title"); // 标题
        channelId = intent.getIntExtra("id",-1); // 获取channel_id
        // Must come before loadData, whose callbacks write into adapter.
        initRecyclerView();
        updateTitle(); // 更新标题
        loadData(true);
    }

    private void initRecyclerView() {
        adapter = new SceneBgAdapter(R.layout.makestory_item_recycle_hot_scene_bg,scenes);
        adapter.setLoadMoreView(new CustomLoadMoreView()); // 设置加载视图
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(false);
            }
        },recyclerView);

        // The grid and its inset decoration both use 3 columns; the 14 dp spacing is converted to
        // pixels for the current screen.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new PhotoGridInset(3, ScreenUtils.dpToPx(this, 14.0F),true));
        recyclerView.setAdapter(adapter);
    }

    private void setListeners() {
        closeView.setOnClickListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Log.i(TAG, "onItemClick: " + position);
                if (adapter instanceof SceneBgAdapter){
                    HotScene.DataBean scene = ((SceneBgAdapter) adapter).getItem(position);
                    if(scene != null){
                        Label label = new Label();
                        // Only the item's URL is sent; its name and channel are not part of the
                        // Label.
                        label.text = scene.getData_url();

                        EventBus.getDefault().post(label); // EventBus发送消息
                        // Posted after the Label, so HotSceneBgActivity closes only once the
                        // choice has gone out.
                        EventBus.getDefault().post(new CloseHotSceneEvent()); // 触发事件销毁之前的页面
                        finish();
                    }
                }
            }
        });
    }

    /*初始化视图*/
    private void initViews() {
        closeView = findViewById(R.id.iv_close);
        titleView = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.rv);
    }

    @Override
    public void onClick(View v) {
        if(R.id.iv_close == v.getId()){ // 关闭
            Log.i(TAG,"关闭");
            finish();
        }
    }

    /*加载数据*/
    private void loadData(final boolean refresh) {
        // Example: with 21 tiles shown, the next request asks for 20 items from offset 21; a
        // refresh always starts at 0.
        int skip = refresh ? 0 : adapter.getData().size(); // 加载偏移量

        if(channelId != -1)
            ApiClient.getInstance().listBgImages(channelId,skip, 20, new JsonResponseCallback<HotScene>() {
                @Override
                public void onResult(HotScene hotScene) {

                    Log.i(TAG, "onSuccess: ");
                    if (hotScene.getResult() == 0 && hotScene.getData() != null) {
                        if (refresh) {
                            // An empty first page leaves the grid as it is.
                            if(hotScene.getData().size()!=0) adapter.setNewData(hotScene.getData());
                        } else {
                            // 上拉加载
                            if (hotScene.getData().size() == 0) {
                                // Passing true hides the end footer, and no further pages are
                                // requested.
                                adapter.loadMoreEnd(true); // 加载不了更多
                                return;
                            }
                            adapter.addData(hotScene.getData());
                            adapter.loadMoreComplete(); // 加载完成
                        }
                    } else if (!refresh) {
                        adapter.loadMoreFail();
                    }
                }

                @Override
                public void onError(int status, String error) {
                    Log.i(TAG, "onError: " + error);
                    // Only a failed load-more changes the footer; a failed first load leaves the
                    // grid empty.
                    if (!refresh) {
                        adapter.loadMoreFail();
                    }
                }
            });
    }
}
