/*
 * Lists the tracks of one music channel, lets the user preview a track in place and returns the
 * chosen one to earlier screens. The channel id and title come from the "id" and "title" extras
 * written by HotSceneBgActivity, and loadData pages through that channel 20 tracks at a time.
 * Tapping a child view of a row toggles playback through a single shared MediaPlayer fed by the
 * app's HttpProxyCacheServer. updateMusicStatus keeps each row's musicStatus (0 stopped, 1
 * playing, 2 loading) in step and resets the row at playingPosition. Tapping the row itself posts
 * a SceneMusicSelectedEvent of url and name plus a CloseHotSceneEvent on the default EventBus, then finishes.
 */
package com.quarimex.cowherdhastalk.makestory.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.quarimex.cowherdhastalk.MyApp;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.HotScene;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.makestory.adapter.HotSceneMusicAdapter;
import com.quarimex.cowherdhastalk.makestory.model.SceneMusicSelectedEvent;
import com.quarimex.cowherdhastalk.makestory.model.CloseHotSceneEvent;
import com.quarimex.cowherdhastalk.ui.mood.CustomLoadMoreView;
import com.quarimex.cowherdhastalk.utils.StringUtils;
import com.quarimex.cowherdhastalk.widget.DividerItemDecoration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HotSceneMusicActivity extends AppCompatActivity implements View.OnClickListener,CacheListener {
    private static final String TAG = "123456";

    private TextView titleView;      // 顶部标题
    private ImageView closeView;     // 右上角关闭按钮
    private RecyclerView recyclerView; // 热门音效库recyclerView
    private HotSceneMusicAdapter adapter;

    /**
     * Index of the row last toggled; updateMusicStatus resets that row to 0 before setting a new
     * status, so at most one row shows as playing or loading.
     */
    private int playingPosition = -1; // 正在播放的音乐的position,默认-1
    /**
     * Created lazily by playMusic, reused through reset for later tracks, and set back to null by
     * releasePlayer.
     */
    private MediaPlayer mediaPlayer;

    private String title = "";
    /**
     * -1 when the intent carries no "id"; loadData then sends no request and the list stays empty.
     */
    private int channelId = -1;
    private List<HotScene.DataBean> musics = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_library);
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
                if (adapter instanceof HotSceneMusicAdapter){
                    HotScene.DataBean music = ((HotSceneMusicAdapter) adapter).getItem(position);
                    if(music != null){
                        // The SceneMusicSelectedEvent goes out first, then the CloseHotSceneEvent closes
                        // HotSceneBgActivity, then this screen finishes itself.
                        EventBus.getDefault().post(new SceneMusicSelectedEvent(music.getData_url(),music.getData_name()));
                        EventBus.getDefault().post(new CloseHotSceneEvent()); // 触发事件销毁之前的页面
                        finish();
                    }
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                Log.i(TAG, "onItemChildClick: " + position);
                if (adapter instanceof HotSceneMusicAdapter) {
                    HotScene.DataBean music = ((HotSceneMusicAdapter) adapter).getItem(position);
                    if (music != null) {
                        // A status of 2 (loading) matches neither branch, so tapping a loading row
                        // only records its position below.
                        if(music.musicStatus == 0){ // 停止状态下点击了某item条目,点击就开始播放这首音乐
                            playMusic(position);
                        }
                        else if(1 == music.musicStatus){ // 当前处于音乐正在播放状态，这时点击就停止音乐播放
                            mediaPlayer.stop(); // 停止音乐播放
                            updateMusicStatus(position,0);
                        }
                        // Assigned after playMusic so that its first updateMusicStatus call can
                        // still clear the previously active row.
                        playingPosition = position; // 更新正在播放的音乐的position,这是为了更新列表
                    }
                }
            }
        });
    }

    private void initData() {
        /*获取扩展数据*/
        Intent intent = this.getIntent();
        title = intent.getStringExtra("title"); // 标题
        channelId = intent.getIntExtra("id",-1); // 获取channel_id

        titleView.setText(title);
        loadData(true);
    }

    /*初始化RecyclerView*/
    private void initRecyclerView() {
        adapter = new HotSceneMusicAdapter(R.layout.makestory_recycle_item_scene_music,musics);
        adapter.setLoadMoreView(new CustomLoadMoreView()); // 设置加载视图
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(false);
            }
        },recyclerView);
        // The row count is 0 when this runs, since data is loaded later in initData.
        adapter.disableLoadMoreIfNotFullPage(recyclerView);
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
        // Example: with 20 tracks shown, the next page asks for 20 tracks from offset 20.
        int skip = refresh ? 0 : adapter.getData().size(); // 加载偏移量

        if(channelId != -1)
            ApiClient.getInstance().listBgMusic(channelId,skip, 20, new JsonResponseCallback<HotScene>() {
                @Override
                public void onResult(HotScene hotScene) {
                    if (hotScene.getResult() == 0 && hotScene.getData() != null) {
                        if (refresh) {
                            // An empty first page leaves the current rows in place.
                            if(hotScene.getData().size()!=0){
                                adapter.setNewData(hotScene.getData());
                                adapter.notifyDataSetChanged();

                            }
                        } else {
                            // 上拉加载
                            if (hotScene.getData().size() == 0) {
                                // Passing true hides the end footer, and the adapter stops asking
                                // for more.
                                adapter.loadMoreEnd(true); // 加载不了更多
                                return;
                            }
                            adapter.addData(hotScene.getData());
                            adapter.loadMoreComplete(); // 加载完成
                        }
                    }
                }

                @Override
                public void onError(int status, String error) {
                    Log.i(TAG, "onError: " + error);
                    // Only load-more failures change the footer; a failed first load leaves the
                    // list empty.
                    if (!refresh) {
                        adapter.loadMoreFail();
                    }
                }
            });
    }

    @Override
    public void onClick(View v) {
        if(R.id.iv_close == v.getId()){ // 关闭
            finish();
        }
    }


    /* 是否处于播放状态*/
    private boolean isPlaying(){
        // False while no player exists, which covers the time before the first playback and after
        // releasePlayer.
        return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
    }

    private void playMusic(final int position) {

        // Starts preparing the track at position and marks its row as loading. Playback start,
        // buffering pauses and the end of the track all arrive through the listeners below, and
        // each reports to updateMusicStatus for the same position. A row with an empty URL is
        // ignored and keeps its status.
        HotScene.DataBean music = adapter.getItem(position);
        final List<HotScene.DataBean> musics = adapter.getData();

        if(music != null){
            String url = music.getData_url();
            if(!StringUtils.isEmpty(url)){
                // reset returns an existing player to its idle state so setDataSource can be
                // called again for another track.
                if(mediaPlayer == null){
                    mediaPlayer = new MediaPlayer(); // 创建一个播放器
                }else {
                    mediaPlayer.reset(); // 重置
                }

                try {
                    HttpProxyCacheServer proxy = MyApp.getProxy(this);
                    // Registers this activity for cache progress on the original URL;
                    // onCacheAvailable gets the updates until onDestroy unregisters it.
                    proxy.registerCacheListener(HotSceneMusicActivity.this,url);

                    // The player reads from the proxy's URL, so the proxy fetches and caches the
                    // file while it plays.
                    String proxyUrl = proxy.getProxyUrl(url);
                    mediaPlayer.setDataSource(proxyUrl); // 设置音频资源
                    final long startTime = System.currentTimeMillis();
                    mediaPlayer.prepareAsync(); // 异步加载音频
                    // Marks the row loading right away; the same call resets the row at
                    // playingPosition, which still holds the previously active track.
                    updateMusicStatus(position,2); // 更新音乐加载状态为加载中

                    // 音频加载完毕---开始播放
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            Log.i(TAG, "onPrepared: " + (System.currentTimeMillis() - startTime));

                            if(mp != null){
                                mediaPlayer.start(); // 开始播放
                                updateMusicStatus(position,1); // 更新音乐播放状态
                            }
                        }
                    });

                    mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                            Log.i(TAG, "onInfo: " + what + ":" + extra);
                            if(701 == what){  // 当前播放器进入一个暂停状态，为了缓冲更多空间
                                updateMusicStatus(position,2); // 更新音乐加载状态为加载中
                            } else if(702 == what) { // 播放器已经重新开始播放音频
                                updateMusicStatus(position,1); // 更新音乐播放状态
                            }
                            // Returning false reports the info as not handled; the status change
                            // above has already been made.
                            return false;
                        }
                    });

                    /*播放完毕监听*/
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // A finished track goes back to stopped, so the next tap on it runs
                            // playMusic again from the start.
                            updateMusicStatus(position,0);
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                    // If setting the source fails, the row is put back to stopped and the player
                    // is released, so the next tap builds a fresh one.
                    music.musicStatus = 0;
                    musics.set(position,music);
                    adapter.setNewData(musics);
                    releasePlayer();
                }
            }
        }
    }

    /*更新音乐播放状态*/
    private void updateMusicStatus(int position,int status) {
        // Example: playingPosition is 3 and row 5 is tapped, so row 3 becomes 0, row 5 becomes 2
        // and the whole list is handed back to redraw. When row 5 is prepared later,
        // playingPosition is already 5, so row 5 is cleared and then set to 1.
        HotScene.DataBean music = adapter.getItem(position);
        List<HotScene.DataBean> musics = adapter.getData();
        if(music != null){
            // 当前播放新音乐，把之前处于播放状态之前的音乐的播放状态改为停止
            if(-1 != playingPosition){
                HotScene.DataBean lastMusic = adapter.getItem(playingPosition); // 上一首曲子
                if(lastMusic != null){
                    lastMusic.musicStatus = 0;
                    musics.set(playingPosition,lastMusic);
                }
            }

            // 播放新音频
            music.musicStatus = status;
            musics.set(position,music);
            // setNewData with the adapter's own list redraws every row rather than a single item.
            adapter.setNewData(musics);
        }
    }

    /*销毁播放器*/
    private void releasePlayer(){
        if(mediaPlayer != null){
            // A released player cannot be reused; clearing the field makes playMusic create a new
            // one.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(null != mediaPlayer){
            // Stops playback when the screen is hidden; the player object is kept until onDestroy
            // releases it.
            mediaPlayer.reset(); // 停止播放
        }
        if(-1 != playingPosition){
            updateMusicStatus(playingPosition,0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer(); // 销毁播放器
        // Ends the cache-progress callbacks registered in playMusic.
        MyApp.getProxy(this).unregisterCacheListener(this); // 注销接口
    }

    @Override
    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
        Log.i(TAG,""+percentsAvailable);
        // Progress is only logged; at 100 percent the cached file's path is logged as well.
        if(percentsAvailable == 100) {
            Log.i(TAG,cacheFile.getAbsolutePath());
        }
    }
}
