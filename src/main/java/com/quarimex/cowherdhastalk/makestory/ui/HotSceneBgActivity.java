/*
 * Shows a paged list of hot channels and opens the matching detail screen when one is tapped. The
 * kind of list, background (0) or music (1), comes from the "category" int extra or a later Index
 * event. onCreate wires the views, then the adapter, then reads the extra and starts the first
 * load, then attaches click listeners. That order matters because each step uses fields set by the
 * one before. loadData fetches 20 channels at a time, offset by the rows already shown. The
 * activity stays on the default EventBus from initData until onDestroy, so a CloseHotSceneEvent posted by
 * a detail screen after a pick closes it as well.
 */
package com.quarimex.cowherdhastalk.makestory.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.HotScene;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.makestory.adapter.HotSceneBgAdapter;
import com.quarimex.cowherdhastalk.makestory.model.Index;
import com.quarimex.cowherdhastalk.makestory.model.CloseHotSceneEvent;
import com.quarimex.cowherdhastalk.ui.mood.CustomLoadMoreView;
import com.quarimex.cowherdhastalk.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotSceneBgActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "123456";

    private TextView titleView;      // 顶部标题
    private ImageView closeView;     // 右上角关闭按钮
    private RecyclerView recyclerView; // 热门分类recyclerView
    private HotSceneBgAdapter adapter;
    /**
     * Initial, empty backing list for the adapter; loadData reads offsets through
     * adapter.getData(), because setNewData on a refresh swaps in the list from the response.
     */
    private List<HotScene.DataBean> scenes = new ArrayList<>();

    /**
     * Stays -1 when neither a "category" extra nor an Index event has set it; loadData then
     * returns at once and item taps open nothing.
     */
    private int category = -1; // 默认-1

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_scene_bg);
        initViews();
        initRecyclerView();
        initData();
        setListeners();
    }

    private void setListeners() {
        closeView.setOnClickListener(this);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter instanceof HotSceneBgAdapter){
                    HotScene.DataBean scene = ((HotSceneBgAdapter) adapter).getItem(position);
                    if(scene != null){
                        // Both branches pass the channel's id and name under "id" and "title",
                        // which SceneBgActivity and HotSceneMusicActivity read back in their
                        // initData; any other category ignores the tap.
                        if(category == 0){ // 背景
                            Intent intent = new Intent(HotSceneBgActivity.this,SceneBgActivity.class);
                            intent.putExtra("id",scene.getChannel_id());
                            intent.putExtra("title",scene.getChannel_name());
                            startActivity(intent);
                        }else if(1 == category){ // 音乐
                            Intent intent = new Intent(HotSceneBgActivity.this,HotSceneMusicActivity.class);
                            intent.putExtra("id",scene.getChannel_id());
                            intent.putExtra("title",scene.getChannel_name());
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }


    private void initData() {
        /*获取扩展数据*/
        Intent intent = this.getIntent();
        if (intent != null) {
            category = intent.getIntExtra("category",-1); // 获取列表类别，0背景，1音乐
            if(category == 0){
                titleView.setText("热门背景库");
            }else if( 1 == category){
                titleView.setText("热门音乐库");
            }
        }

        // Registration lasts until onDestroy, so Index and CloseHotSceneEvent still reach this
        // activity while a detail screen covers it.
        EventBus.getDefault().register(this); // 订阅eventBus消息

        // This must come after category is read, since loadData does nothing while category is -1;
        // true means offset 0.
        loadData(true);
    }

    /*初始化RecyclerView*/
    private void initRecyclerView() {
        adapter = new HotSceneBgAdapter(R.layout.makestory_recycle_item_scene_bg,scenes);
        adapter.setLoadMoreView(new CustomLoadMoreView()); // 设置加载视图
        // Fires when the user scrolls to the end; loadData(false) then asks for the next 20 rows
        // starting at the current row count.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(false);
            }
        },recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.HORIZONTAL));
    }

    /*初始化视图*/
    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        closeView = findViewById(R.id.iv_close);
        recyclerView = findViewById(R.id.rv_hot);
    }

    /*加载数据*/
    private void loadData(final boolean refresh) {
        // Example: with 40 rows shown, a load-more asks for 20 rows from offset 40; a refresh
        // always starts at 0.
        int skip = refresh ? 0 : adapter.getData().size(); // 加载偏移量


        if(-1 == category){ // 默认值
            return;
        }

        if(category == 0){ // 背景分类列表
            ApiClient.getInstance().listBgImageChannels(skip, 20, new JsonResponseCallback<HotScene>() {
                @Override
                public void onResult(HotScene hotScene) {

                    Log.i(TAG, "onSuccess: ");
                    // A nonzero result code or null data changes nothing in the list.
                    if (hotScene.getResult() == 0 && hotScene.getData() != null) {
                        if (refresh) {
                            // An empty refresh keeps whatever rows were already shown instead of
                            // clearing them.
                            if(hotScene.getData().size()!=0) adapter.setNewData(hotScene.getData());
                        } else {
                            // 上拉加载
                            if (hotScene.getData().size() == 0) {
                                // Passing true hides the end-of-list footer instead of showing it,
                                // and the adapter stops requesting more.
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
                    // A failed refresh leaves the list unchanged; only a load-more puts the footer
                    // into its failure state.
                    if (!refresh) {
                        adapter.loadMoreFail();
                    }
                }
            });
        }else if( 1 == category){ // 音乐分类列表
            // Same paging and footer handling as the background branch; only the request differs.
            ApiClient.getInstance().listBgMusicChannels(skip, 20, new JsonResponseCallback<HotScene>() {
                @Override
                public void onResult(HotScene hotScene) {

                    Log.i(TAG, "onSuccess: ");
                    if (hotScene.getResult() == 0 && hotScene.getData() != null) {
                        if (refresh) {
                            if(hotScene.getData().size()!=0) adapter.setNewData(hotScene.getData());
                        } else {
                            // 上拉加载
                            if (hotScene.getData().size() == 0) {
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
                    if (!refresh) {
                        adapter.loadMoreFail();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is registered with this listener, so other ids never reach here.
        if(R.id.iv_close == v.getId()){ // 关闭
            finish();
        }
    }


    /*接收EventBus类别消息*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SceneCategory(Index category){
        if(category!=null) {
            this.category = category.value;
            if(category.value == 0){
                titleView.setText("热门背景库");
            }else if( 1 == category.value){
                titleView.setText("热门音乐库");
            }
            loadData(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) // 关闭之前的页面
    public void finishActivity(CloseHotSceneEvent event){
        if(event != null){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this); // 取消EventBus订阅
    }
}
