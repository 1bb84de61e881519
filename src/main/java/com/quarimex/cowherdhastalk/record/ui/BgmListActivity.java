/*
 * Lists background-music tracks for one channel, page by page from the server, with
 * pull-to-refresh and load-more; lets the user preview a row; and turns a row tap into a selection
 * for other screens. A tap uses the track file on external storage if it is present, otherwise
 * downloads it first. It then posts a BgmSelectEvent and a CloseSelectBgmEvent over EventBus and
 * finishes, asking for confirmation first when the selectMode extra is set. Previews share one
 * MediaPlayer, with remote tracks fed through the app's caching proxy. Each row's musicStatus is 2
 * after prepareAsync, 1 once playing and 0 when stopped or finished. The player is stopped in
 * onStop and released in onDestroy.
 */
package com.quarimex.cowherdhastalk.record.ui;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.quarimex.cowherdhastalk.MyApp;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.record.SelectBgmBean;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.http.rxvolley.client.DownloadCallback;
import com.quarimex.cowherdhastalk.http.rxvolley.client.DownloadProgressListener;
import com.quarimex.cowherdhastalk.record.adapter.SelectBgmAdapter;
import com.quarimex.cowherdhastalk.record.event.BgmSelectEvent;
import com.quarimex.cowherdhastalk.record.event.CloseSelectBgmEvent;
import com.quarimex.cowherdhastalk.utils.FileNameUtils;
import com.quarimex.cowherdhastalk.utils.ScreenUtils;
import com.quarimex.cowherdhastalk.utils.ToastUtils;
import com.quarimex.cowherdhastalk.widget.DividerItemDecoration;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择背景音乐列表
 */

public class BgmListActivity extends AppCompatActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener, CacheListener {

    private ImageView backButton;
    private TextView titleView;
    private TextView clearButton;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;


    /**
     * Read from the mSelectedBgm extra; when true, a pick first asks through showReplaceDialog
     * whether to replace the current music.
     */
    private boolean selectMode;
    private Dialog dialog;
    private LoadingDialog loadingSpan;
    private SelectBgmAdapter adapter;

    private int channelId;

    /**
     * Start index sent to the server: 0 on refresh, otherwise the number of rows already loaded.
     */
    private int offset = 0;
    private int pageSize = 20;
    /**
     * Empty list handed to the adapter at creation; later pages reach the adapter through
     * setNewData and addData.
     */
    private List<SelectBgmBean.DataBean> bgmList = new ArrayList<>();

    private MediaPlayer mediaPlayer;
    /**
     * Row that setMusicStatus resets to 0 before setting another row; it starts at 0, so the first
     * status change also resets row 0.
     */
    private int playingPosition=0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bgm_list);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // initRefresh creates the adapter, so it must run before readIntent's first load and
        // before setListeners registers listeners on the adapter.
        initViews();
        initRefresh();
        readIntent();
        setListeners();
    }

    private void initViews() {
        backButton=(ImageView)findViewById(R.id.iv_bgm_back);
        titleView=(TextView)findViewById(R.id.tv_bgm_title);
        clearButton=(TextView)findViewById(R.id.tv_clear_bgm);
        swipeLayout=(SwipeToLoadLayout)findViewById(R.id.swipe_bmgs);
        recyclerView=(RecyclerView)findViewById(R.id.swipe_target);
    }

    /**
     * 初始化下拉刷新
     */
    private void initRefresh() {
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setRefreshEnabled(true);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setLoadMoreEnabled(true);
        // Progress dialog shown while a track downloads; downloadMusic updates its message with
        // the percentage.
        loadingSpan=new LoadingDialog(this,"",false);
        initAdapter();
    }

    private void initAdapter() {
        adapter = new SelectBgmAdapter(R.layout.item_recycle_select_bgm, bgmList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(
                getApplicationContext(), LinearLayoutManager.HORIZONTAL);
        mDividerItemDecoration.setDividerHeight(10);

        recyclerView.addItemDecoration(mDividerItemDecoration);
    }

    private void readIntent() {
        // Extras default to false and channel 0 when absent; channelId is sent with every list
        // request.
        selectMode = getIntent().getBooleanExtra("mSelectedBgm", false);
        channelId = getIntent().getIntExtra("channel_id", 0);
        // Loads the first page as a refresh, replacing whatever the adapter holds.
        loadBgmList(true);
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SelectBgmBean.DataBean item = BgmListActivity.this.adapter.getItem(position);
                if (item != null) {
                    final String music_url = item.getMusic_url();
                    if (!TextUtils.isEmpty(music_url)) {
                        // The local copy sits at the root of external storage, under the name
                        // FileNameUtils derives from the URL, so a file left there by an earlier
                        // pick is reused without downloading.
                        String fileName = FileNameUtils.getInstance().getFileName(music_url);
                        final String filePath = Environment.getExternalStorageDirectory()+"/"+fileName;
                        final File file = new File(filePath);
                        if (!file.exists()) {
                            // downloadMusic finishes the same selection flow once the file is
                            // saved.
                            downloadMusic(filePath, music_url, position);
                        } else {
                            BgmSelectEvent bgm = new BgmSelectEvent(filePath, music_url, item.getImage(), item.getName(), false);
                            if (selectMode) {
                                showReplaceDialog(bgm);
                            } else {
                                // Posts the chosen track and then a CloseSelectBgmEvent, in that
                                // order, before closing the list.
                                EventBus.getDefault().post(bgm);
                                EventBus.getDefault().post(new CloseSelectBgmEvent());
                                finish();
                            }
                        }
                    }
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A child-view click toggles the preview. Status 0 starts it; status 1 stops it
                // and marks the row idle; status 2 leaves the player alone.
                if (adapter instanceof SelectBgmAdapter) {
                    SelectBgmAdapter sb=(SelectBgmAdapter)adapter;
                    SelectBgmBean.DataBean item = sb.getItem(position);
                    if (item != null) {
                        if (item.musicStatus == 0){
                            //播放音乐
                            playMusic(position);
                        } else if (1 == item.musicStatus) {
                            //停止播放
                            stopMusic();
                            setMusicStatus(position,0);
                        }
                        // Assigned after playMusic, so the setMusicStatus calls inside playMusic
                        // still see the previously touched row and reset it to 0 first; a row in
                        // status 2 still becomes the tracked row.
                        playingPosition = position;
                    }
                }

            }
        });

    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        loadBgmList(false);
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        loadBgmList(true);
    }

    /**
     * Example: with 40 rows loaded, load-more asks for offset 40 and pageSize 20, which is rows 40
     * to 59.
     */
    private void loadBgmList(final boolean refresh) {
        if (refresh) {
            offset = 0;
        } else {
            List<SelectBgmBean.DataBean> adapterData = adapter.getData();
            offset = adapterData.size();
        }

        ApiClient.getInstance().listShortBgMusic(offset, pageSize, channelId, 0, new JsonResponseCallback<SelectBgmBean>() {
            @Override
            public void onResult(SelectBgmBean response) {
                // Only result 0 with a non-empty list changes the rows; an empty page or another
                // result leaves them unchanged, so a refresh that returns nothing keeps the old
                // list.
                if (response.getResult() == 0) {//success
                    if (response.getData() != null && response.getData().size() > 0) {//is there data to be loaded
                        if (refresh) {
                            // A refresh replaces the rows; a load-more appends after the existing
                            // ones.
                            adapter.setNewData(response.getData());
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.addData(response.getData());
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.showLongToast(getApplicationContext(), "加载失败，请下拉重试");
            }

            /**
             * 请求数据结束时回调方法
             */
            @Override
            public void onFinish() {
                super.onFinish();
                // Stops both swipe indicators, whichever of refresh or load-more started the
                // request.
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_bgm_back://return directly
                finish();
                break;
            case R.id.tv_clear_bgm: //clear background music
                // Clearing posts an event whose fields are all empty strings, followed by the
                // closing event, the same pair an item pick sends.
                BgmSelectEvent bgm = new BgmSelectEvent("", "", "", "", false);
                EventBus.getDefault().post(bgm);
                EventBus.getDefault().post(new CloseSelectBgmEvent());
                finish();
                break;
        }
    }

    private void showReplaceDialog(final BgmSelectEvent bgm) {
        // Reuses the dialog_delete layout, replacing its title with the replace question.
        View popView = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.dialog_delete, null);
        TextView sure_delete = (TextView) popView.findViewById(R.id.tv_dialog_title);
        sure_delete.setText("你确认要替换掉原有的背景音乐吗？");
        dialog = new AlertDialog.Builder(BgmListActivity.this).create();
        // The window's content view is set only after show(), because AlertDialog installs its own
        // layout while being shown and would overwrite one set earlier.
        dialog.show();
        dialog.setCancelable(false);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // A transparent background leaves only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams localLayoutParams = dialog.getWindow().getAttributes();
        // Example: on a 1920 x 1080 screen, the window is 1632 px tall and 864 px wide.
        localLayoutParams.height = (int) (ScreenUtils.getScreenHeight(this.getApplicationContext()) * 0.85D);
        localLayoutParams.width = (int) (ScreenUtils.getScreenWidth(this.getApplicationContext()) * 0.8D);
        dialog.getWindow().setAttributes(localLayoutParams);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // In the platform Dialog, this call also turns cancelable back on, so back presses and
        // outside taps close the dialog without a choice.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setContentView(popView);
        popView.findViewById(R.id.tv_dialog_que).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming sends the same event pair as a direct pick, then closes both the list
                // and the dialog.
                EventBus.getDefault().post(bgm);
                EventBus.getDefault().post(new CloseSelectBgmEvent());
                finish();
                dialog.dismiss();
            }
        });
        popView.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }

    /**
     * 下载背景音乐
     *
     * @param filePath 文件路径
     * @param url      下载地址
     * @param position 列表位置
     */
    private void downloadMusic(final String filePath, final String url, final int position) {
        // The loading dialog stays up until the download succeeds or fails; uploadFile receives
        // the target path, the source URL, a progress listener and a completion callback.
        loadingSpan.show();
        ApiClient.getInstance().uploadFile(filePath, url, new DownloadProgressListener() {
            @Override
            public void onProgress(final long t, final long count) {
                // Progress is posted to the main thread before the dialog's message changes.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Gives t over count as a whole percent, at least two characters wide: 300
                        // of 1200 gives 25%, and 60 of 1200 gives " 5%".
                        loadingSpan.setMessage(String.format("%2.0f", (double) t / (double) count * 100) + "%");
                    }
                });
            }
        }, new DownloadCallback() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // Asks the media scanner to index the new file so the media store lists it.
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{filePath}, null,
                        null);
                loadingSpan.dismiss();

                // Re-reads the row at the saved position after the download, then follows the same
                // selection path as a tap on an existing file.
                SelectBgmBean.DataBean dataBean = adapter.getItem(position);
                if (dataBean != null) {
                    BgmSelectEvent bgm = new BgmSelectEvent(filePath, url, dataBean.getImage(), dataBean.getName(), false);
                    if (selectMode) {
                        showReplaceDialog(bgm);
                    } else {
                        EventBus.getDefault().post(bgm);
                        EventBus.getDefault().post(new CloseSelectBgmEvent());
                        finish();
                    }

                }
            }

            @Override
            public void onFailure(int code, String strMsg) {
                super.onFailure(code, strMsg);
                ToastUtils.showLongToast(getApplicationContext(), "下载失败");
                loadingSpan.dismiss();
            }
        });
    }

    /**
     * Reuses one MediaPlayer; reset returns an existing player to the idle state so it accepts a
     * new data source. A remote URL wins over a local path, and localMusicPath is played directly
     * only when music_url is empty.
     */
    private void playMusic(final int position) {
        SelectBgmAdapter sb=(SelectBgmAdapter)adapter;
        SelectBgmBean.DataBean item = sb.getItem(position);
        List<SelectBgmBean.DataBean> data = sb.getData();
        if (item != null) {
            final String music_url = item.getMusic_url();
            String loacalPath = item.getLocalMusicPath();
            if (!TextUtils.isEmpty(music_url) || !(TextUtils.isEmpty(loacalPath))) {
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                }else{
                    mediaPlayer.reset();
                }
                try {
                    String url;
                    if (TextUtils.isEmpty(music_url)) {
                        mediaPlayer.setDataSource(loacalPath);
                    } else {
                        // Remote tracks play through the app's HttpProxyCacheServer, which serves
                        // a proxy URL for the same audio; this activity registers as a cache
                        // listener for that URL and unregisters in onDestroy.
                        HttpProxyCacheServer proxy = MyApp.getProxy(getApplicationContext());
                        proxy.registerCacheListener(BgmListActivity.this, music_url);
                        url = proxy.getProxyUrl(music_url);
                        mediaPlayer.setDataSource(url);
                    }
                    long start = System.currentTimeMillis();
                    // Preparation runs asynchronously, so the row holds status 2 until onPrepared
                    // starts playback and sets 1.
                    mediaPlayer.prepareAsync();
                    setMusicStatus(position, 2);

                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            if (mp != null) {
                                mediaPlayer.start();
                                setMusicStatus(position, 1);
                            }
                        }
                    });
                    mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                            // Info codes 701 and 702 switch the row to status 2 and back to 1;
                            // returning false reports the info as not handled.
                            if (701 == what) {
                                setMusicStatus(position, 2);
                            } else if (702 == what) {
                                setMusicStatus(position, 1);
                            }
                            return false;
                        }
                    });


                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // When the track ends, the row returns to idle, and the player is kept
                            // for the next preview.
                            setMusicStatus(position, 0);
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();

                    // If the source cannot be set, the row is marked idle and the player is
                    // released, so the next preview creates a fresh one.
                    item.musicStatus = 0;
                    data.set(position, item);
                    adapter.setNewData(data);

                    releaseMediaPlayer();
                }


            }

        }

    }

    @Override
    public void onCacheAvailable(File file, String url, int percent) {

    }

    /**
     * When the row exists, first resets the tracked row to 0, then writes the new status into this
     * row and pushes the same list back through setNewData. Example: with playingPosition 3,
     * tapping idle row 5 calls setMusicStatus(5, 2), which sets row 3 to 0 and row 5 to 2.
     */
    private void setMusicStatus(final int position, int status) {
        SelectBgmAdapter sb=(SelectBgmAdapter)adapter;
        SelectBgmBean.DataBean item = sb.getItem(position);
        final List<SelectBgmBean.DataBean> data = sb.getData();
        if (item != null) {
            if (-1 != playingPosition) {
                SelectBgmBean.DataBean item1 = sb.getItem(playingPosition);
                if (item1 != null) {
                    item1.musicStatus = 0;
                    data.set(playingPosition, item1);
                }
            }

            item.musicStatus = status;
            data.set(position, item);

            adapter.setNewData(data);
        }
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer!=null) {
            // release frees the native player; clearing the field makes playMusic build a new one
            // next time.
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (-1 != playingPosition) {
            setMusicStatus(playingPosition, 0);
        }

    }
    private void stopMusic(){
        if (mediaPlayer!=null) {
            // stop leaves the player in the stopped state; playMusic calls reset before using it
            // again.
            mediaPlayer.stop();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen stops the preview and marks the tracked row idle, but keeps the
        // player for a return.
        stopMusic();
        if (-1 != playingPosition) {
            setMusicStatus(playingPosition, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player and removes this activity from the proxy listeners it joined in
        // playMusic.
        releaseMediaPlayer();
        HttpProxyCacheServer proxy = MyApp.getProxy(getApplicationContext());
        proxy.unregisterCacheListener(BgmListActivity.this);
    }
}
