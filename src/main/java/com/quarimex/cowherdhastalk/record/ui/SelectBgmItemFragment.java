/*
 * Shows one page of a background-music picker. Page 0 lists tracks fetched through ApiClient, with
 * pull-to-refresh and load-more; page 1 lists music found on the device; any other index leaves
 * the page without a list. Loading starts from onActivityCreated for the first visible page, or
 * from setUserVisibleHint for later ones. Tapping a row's control previews it through one shared
 * MediaPlayer. Tapping the row picks it: a missing server track is downloaded to external storage
 * first, then a BgmSelectEvent is posted over EventBus and the host activity finishes, after a
 * confirmation dialog in pick mode. playingPosition and each item's musicStatus (0 idle, 1
 * playing, 2 preparing or buffering) are kept in step by setMusicStatus.
 */
package com.quarimex.cowherdhastalk.record.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quarimex.cowherdhastalk.MyApp;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.ReturnUrl;
import com.quarimex.cowherdhastalk.bean.record.SelectBgmBean;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.http.rxvolley.client.DownloadCallback;
import com.quarimex.cowherdhastalk.http.rxvolley.client.DownloadProgressListener;
import com.quarimex.cowherdhastalk.record.event.BgmSelectEvent;
import com.quarimex.cowherdhastalk.record.event.BgmAppBarExpandedEvent;
import com.quarimex.cowherdhastalk.record.event.CloseSelectBgmEvent;
import com.quarimex.cowherdhastalk.record.adapter.SelectBgmAdapter;
import com.quarimex.cowherdhastalk.ui.mood.LoadMoreView;
import com.quarimex.cowherdhastalk.utils.FileNameUtils;
import com.quarimex.cowherdhastalk.utils.MusicQueryUtils;
import com.quarimex.cowherdhastalk.utils.ScreenUtils;
import com.quarimex.cowherdhastalk.utils.ToastUtils;
import com.quarimex.cowherdhastalk.widget.DividerItemDecoration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements CacheListener so the HttpProxyCacheServer from MyApp can report how much of a
 * previewed URL is cached; playPreview registers it per URL and onDestroy unregisters it.
 */
public class SelectBgmItemFragment extends Fragment implements CacheListener {

    private static final String LOG_TAG = "123456";

    /**
     * Argument keys written by newInstance and read in onCreate; ARG_SELECTED_BGM carries the
     * isPickMode boolean.
     */
    private static final String ARG_POSITION = "position";
    private static final String ARG_SELECTED_BGM = "selected_bgm";

    /**
     * Stays -1 when no arguments are given. In that case setupViews returns early and the adapter
     * is never created, so the later setup calls are skipped.
     */
    private int position = -1;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * viewCreated is set once onCreateView has found the views and is not cleared in this class;
     * visibleToUser becomes true only when a visible hint arrives after that point.
     */
    private boolean viewCreated;
    private boolean visibleToUser;

    private SelectBgmAdapter adapter;

    /**
     * Empty list given to the adapter when initRecyclerView builds it; later rows arrive through
     * setNewData and addData.
     */
    private List<SelectBgmBean.DataBean> bgmList;

    /**
     * Set true whenever a server or local load starts and never set back to false in this class,
     * so tryLoadData triggers at most one load per fragment instance. Pull-to-refresh, load-more
     * and onActivityCreated call the loaders without checking it.
     */
    private boolean isLoading;
    /**
     * Created on the first preview and reused through reset() on later ones; only releasePlayer
     * releases it and sets it to null.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Adapter index of the row whose play or stop control was tapped last, or -1 before any tap;
     * setMusicStatus resets that row to 0 before marking another.
     */
    private int playingPosition = -1;
    private Dialog confirmDialog;
    /**
     * Built only in setupViews for pages 0 and 1; shows download progress as its message.
     */
    private LoadingDialog loadingDialog;

    /**
     * 是否已有选中的背景音乐，有则替换前需要确认
     */
    private boolean isPickMode;


    public SelectBgmItemFragment() {
    }


    /**
     * position picks the page behaviour (0 server list, 1 local music, other values no list);
     * isPickMode makes a pick go through showReplaceDialog instead of being posted at once.
     */
    public static SelectBgmItemFragment newInstance(int position, boolean isPickMode) {
        SelectBgmItemFragment fragment = new SelectBgmItemFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putBoolean(ARG_SELECTED_BGM, isPickMode);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key falls back to -1, which setupViews treats like any other unknown page.
        if (getArguments() != null) {
            position = getArguments().getInt(ARG_POSITION, -1);
            isPickMode = getArguments().getBoolean(ARG_SELECTED_BGM, false);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_bgm_item, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);

        // Set before setupViews so a visible hint arriving after this point can start loading.
        viewCreated = true;

        setupViews();
        // bindListeners dereferences adapter, which exists only when setupViews reached
        // initRecyclerView, that is for pages 0 and 1.
        if (null != adapter) {
            bindListeners();
        }

        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // 由于ViewPager会跳过第一个页面的setUserVisibleHint，所以第一个页面需要自己加载一次数据
        if (getUserVisibleHint()) {
            // Calls loadData directly, so the isLoading and visibleToUser checks of tryLoadData do
            // not apply to this first load.
            loadData();
        }

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);

        Log.e(LOG_TAG, position + ":" + "isVisibleToUser--" + isVisibleToUser
                + "---isViewCreated---" + viewCreated);

        // Both flags must hold. A visible hint that arrives before onCreateView takes the else
        // branch instead, and that first page is then loaded by onActivityCreated.
        if (isVisibleToUser && viewCreated) {

            visibleToUser = true;
            tryLoadData();
        }

        else {

            visibleToUser = false;

            // Leaving the page resets the last played row to idle and stops the player, so preview
            // audio does not keep playing from an off-screen tab; stopPlayer does nothing while
            // mediaPlayer is still null.
            if (-1 != playingPosition) {
                setMusicStatus(playingPosition, 0);
            }

            stopPlayer();
        }
    }


    private void tryLoadData() {
        if (visibleToUser && viewCreated && !isLoading) {
            loadData();
        }
    }


    private void setupViews() {

        // EventBus throws if the same subscriber registers twice, so the check lets onCreateView
        // run again after the view is rebuilt. Registration comes before the page check, so
        // unknown pages still receive events.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Only the server page starts with pull-to-refresh enabled; BgmAppBarExpandedEvent later
        // switches it on every registered page.
        if (0 == position) {
            refreshLayout.setEnableRefresh(true);
        } else if (1 == position) {
            refreshLayout.setEnableRefresh(false);
        } else {
            return;
        }

        // Starts with an empty message; downloadMusic fills in the percentage.
        loadingDialog = new LoadingDialog(getContext(), "", false);
        initRecyclerView();

    }


    private void loadData() {

        Log.i(LOG_TAG, "initData: " + position);

        // Page 0 requests the first server slice. Page 1 queries device music on an io thread and
        // hands the list to the adapter on the main thread.
        if (0 == position) {
            fetchBgmList(true);
        } else if (1 == position) {

            // Set here as well, so tryLoadData will not start the local query a second time.
            isLoading = true;

            Observable.create(new Observable.OnSubscribe<List<SelectBgmBean.DataBean>>() {
                @Override
                public void call(Subscriber<? super List<SelectBgmBean.DataBean>> subscriber) {
                    subscriber.onNext(MusicQueryUtils.queryLocalMusic(SelectBgmItemFragment.this.getContext()));
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<SelectBgmBean.DataBean>>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(List<SelectBgmBean.DataBean> list) {

                            // A null result leaves the adapter data unchanged, so the empty view
                            // stays in place.
                            if (null != list) {
                                adapter.setNewData(list);
                            }
                        }
                    });
        }

    }


    private void initRecyclerView() {

        bgmList = new ArrayList<>();

        adapter = new SelectBgmAdapter(R.layout.item_recycle_select_bgm, bgmList);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.HORIZONTAL);
        dividerItemDecoration.setDividerHeight(10);
        recyclerView.addItemDecoration(dividerItemDecoration);

        // Both branches tie the adapter to recyclerView: the load-more overload takes it as an
        // argument, while the local page, which has no load-more, binds it directly.
        if (0 == position) {
            adapter.setLoadMoreView(new LoadMoreView());
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Load-more asks the server for the next slice, starting at the current row
                    // count.
                    fetchBgmList(false);
                }
            }, recyclerView);
        } else {
            adapter.bindToRecyclerView(recyclerView);
        }

        Log.i(LOG_TAG, "initRecycle: " + position);

        // Shown while the adapter has no rows, for example before the first response or when no
        // local music is found.
        adapter.setEmptyView(R.layout.layout_record_music_empty);

    }


    private void bindListeners() {

        // On the server page a pull reloads from offset 0 and stops any preview. On other pages
        // the refresh is closed at once as failed, so the indicator does not stay open.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                if (0 == position) {

                    fetchBgmList(true);

                    // The row is reset before stopPlayer, while playingPosition still names it.
                    if (-1 != playingPosition) {
                        setMusicStatus(playingPosition, 0);
                    }

                    stopPlayer();

                } else {
                    refreshLayout.finishRefresh(false);
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The listener's adapter and position parameters shadow the fields, so the outer
                // adapter is named explicitly; here position is the row index.
                SelectBgmBean.DataBean item = SelectBgmItemFragment.this.adapter.getItem(position);

                if (null != item) {

                    // SelectBgmItemFragment.this.position is the page index, not the tapped row.
                    if (0 == SelectBgmItemFragment.this.position) {

                        String music_url = item.getMusic_url();

                        // A row with an empty music URL ignores the tap.
                        if (!TextUtils.isEmpty(music_url)) {

                            // The local copy sits at the root of external storage, under the name
                            // FileNameUtils derives from the URL. When that file already exists it
                            // is used without downloading, so URLs that yield the same name share
                            // one file.
                            String musicName = FileNameUtils.getInstance().getFileNameFromUrl(music_url);
                            String filePath = Environment.getExternalStorageDirectory() + "/"
                                    + musicName;

                            File file = new File(filePath);

                            // The row index goes along so the download callback can build the
                            // event from the same row.
                            if (!file.exists()) {

                                downloadMusic(filePath, music_url, position);
                            } else {

                                // The final flag is false for server tracks here and true for
                                // device tracks below.
                                BgmSelectEvent event = new BgmSelectEvent(filePath, music_url, item.getImage(), item.getName(), false);

                                if (isPickMode) {
                                    showReplaceDialog(event);
                                } else {
                                    // Outside pick mode the choice is posted and the host activity
                                    // closes right away.
                                    EventBus.getDefault().post(event);
                                    getActivity().finish();
                                }

                            }
                        }

                    }

                    else {

                        String path = item.getLocalMusicPath();

                        // An empty path shows a toast instead of selecting.
                        if (TextUtils.isEmpty(path)) {
                            ToastUtils.showLongToast(getContext(), "\u6587\u4ef6\u5df2\u88ab\u5220\u9664");
                        }

                        else {

                            // Only files under 1024 * 1024 * 10 = 10485760 bytes are accepted; a
                            // larger file ignores the tap without feedback.
                            if (item.getSize() < (1024 * 1024 * 10)) {

                                String image = item.getImage();

                                // The cover image path is kept only when it names an existing
                                // file; otherwise an empty string is sent.
                                if (TextUtils.isEmpty(image)) {
                                    image = "";
                                } else {

                                    if (!new File(image).exists()) {
                                        image = "";
                                    }
                                }

                                // 这里如果当前是选择音乐模式，则不关闭页面。
                                BgmSelectEvent event = new BgmSelectEvent(path, "", image, item.getName(), true);

                                if (isPickMode) {
                                    showReplaceDialog(event);
                                } else {
                                    EventBus.getDefault().post(event);
                                    getActivity().finish();
                                }


                            }
                        }
                    }
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                Log.i(LOG_TAG, "onItemChildClick: " + position);

                // What happens depends on the tapped row's current status: 0 starts a preview, 1
                // stops it, and 2 (preparing or buffering) does neither.
                if (adapter instanceof SelectBgmAdapter) {

                    SelectBgmBean.DataBean item = ((SelectBgmAdapter) adapter).getItem(position);

                    if (null != item) {

                        if (0 == item.musicStatus) { // 说明是点击了播放按钮
                            playPreview(position);
                        } else if (1 == item.musicStatus) { // 说明是点击了停止按钮
                            stopPlayer();
                            setMusicStatus(position, 0);
                        }

                        // Updated after the action so setMusicStatus can still clear the previous
                        // row. Example: row 1 plays and row 3 is tapped; playPreview(3) calls
                        // setMusicStatus(3, 2), which sets row 1 to 0 and row 3 to 2, and then
                        // playingPosition becomes 3.
                        playingPosition = position;
                    }
                }

            }
        });

    }


    private void uploadFiles() {

        loadingDialog.show();

        ArrayList<File> files = new ArrayList<>();


        ApiClient.getInstance().uploadImages(files, new JsonResponseCallback<ReturnUrl>() {

            @Override
            public void onResult(ReturnUrl returnUrl) {

                if (null != returnUrl && 0 == returnUrl.getResult() && null != returnUrl.getData()
                        && returnUrl.getData().size() > 0) {

                }

                loadingDialog.dismiss();

            }

            @Override
            public void onError(int errorCode, String errorMessage) {

                Log.i(LOG_TAG, "onError: " + errorMessage);

                loadingDialog.dismiss();
            }
        });


    }


    /**
     * Passes the target path, the source URL, a progress listener and a DownloadCallback to
     * ApiClient; position is the row index used to build the event on success.
     */
    private void downloadMusic(final String path, final String url, final int position) {

        loadingDialog.show();

        Log.i(LOG_TAG, "download: " + Thread.currentThread().getName());

        ApiClient.getInstance().uploadFile(path, url, new DownloadProgressListener() {

            @Override
            public void onProgress(final long transferredBytes, final long totalSize) {

                // runOnUiThread keeps the dialog update on the main thread, whichever thread calls
                // onProgress.
                SelectBgmItemFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: 512 of 2048 bytes gives 0.25 * 100 = 25.0, which %2.0f formats
                        // as "25", so the dialog shows "25%". With totalSize 0 the double division
                        // gives Infinity or NaN instead of throwing.
                        loadingDialog.setMessage(String.format("%2.0f", transferredBytes * 1.0 / totalSize * 100) + "%");
                    }
                });

                Log.i(LOG_TAG,
                        "progress: " + String.format("%2.0f", transferredBytes * 1.0 / totalSize * 100)
                                + "%");


                Log.i(LOG_TAG, "onProgress: " + Thread.currentThread().getName());
            }
        }, new DownloadCallback() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);

                // Asks the media scanner to index the new file so the system media store knows
                // about it.
                MediaScannerConnection.scanFile(getContext(), new String[]{path}, null, null);

                Log.i(LOG_TAG, "onSuccess: ");

                loadingDialog.dismiss();

                // 返回数据，关闭当前页面
                SelectBgmBean.DataBean item = adapter.getItem(position);

                // When getItem returns null nothing is posted, though the file stays on disk and
                // is reused on the next tap.
                if (null != item) {

                    BgmSelectEvent event = new BgmSelectEvent(path, url, item.getImage(), item.getName(), false);

                    if (isPickMode) {
                        showReplaceDialog(event);
                    } else {
                        EventBus.getDefault().post(event);
                        getActivity().finish();
                    }

                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);

                Log.i(LOG_TAG, "onFailure: " + strMsg + ":" + errorNo);

                // The loading dialog is dismissed after the toast, whatever the failure.
                ToastUtils.showLongToast(getContext(), "\u4e0b\u8f7d\u5931\u8d25");
                loadingDialog.dismiss();

            }

        });
    }


    private void fetchBgmList(final boolean isRefresh) {

        // Offset of the first requested item: a refresh starts at 0, load-more at the current row
        // count, for example 40 when 40 rows are shown.
        int pageStart = isRefresh ? 0 : adapter.getData().size();

        isLoading = true;

        ApiClient.getInstance()
                .listShortBgMusic(pageStart, 20, 0, 1,
                        new JsonResponseCallback<SelectBgmBean>() {
                            @Override
                            public void onResult(SelectBgmBean selectBgmBean) {

                                // Success means result 0 with non-null data; any other response
                                // shows a toast and ends the matching indicator.
                                if (selectBgmBean.getResult() == 0 && selectBgmBean.getData() != null) {

                                    if (isRefresh) {
                                        // An empty refresh keeps the rows already shown and only
                                        // closes the refresh.
                                        if (0 != selectBgmBean.getData().size()) {
                                            adapter.setNewData(selectBgmBean.getData());
                                            adapter.notifyDataSetChanged();
                                        }

                                        // Turns load-more off when the first slice does not fill
                                        // the screen.
                                        adapter.disableLoadMoreIfNotFullPage(recyclerView);
                                        refreshLayout.finishRefresh(true);

                                    } else {

                                        // An empty slice ends load-more; otherwise the rows are
                                        // appended and load-more is rearmed.
                                        if (0 == selectBgmBean.getData().size()) {
                                            adapter.loadMoreEnd(false);
                                        } else {
                                            adapter.addData(selectBgmBean.getData());
                                            adapter.loadMoreComplete();
                                        }

                                    }

                                } else {
                                    ToastUtils.showLongToast(getContext(), "\u8bf7\u6c42\u5931\u8d25");
                                    if (isRefresh) {
                                        refreshLayout.finishRefresh(false);
                                    } else {
                                        adapter.loadMoreFail();
                                    }

                                }
                            }

                            @Override
                            public void onError(int errorCode, String errorMessage) {

                                Log.i(LOG_TAG, "onError: " + errorMessage);

                                // A transport error ends the matching indicator without a toast.
                                if (isRefresh) {
                                    refreshLayout.finishRefresh(false);
                                } else {
                                    adapter.loadMoreFail();
                                }

                            }
                        }

                );

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }


    @Override
    public void onDetach() {
        super.onDetach();

    }


    /**
     * Previews row position. A server URL is streamed through the app's caching proxy; a local
     * path is played directly when no URL is set. Status goes to 2 while preparing, to 1 once
     * playback starts, and to 0 on completion or failure.
     */
    private void playPreview(final int position) {

        SelectBgmBean.DataBean item = adapter.getItem(position);
        List<SelectBgmBean.DataBean> data = adapter.getData();

        if (null != item) {

            String musicUrl = item.getMusic_url();
            String path = item.getLocalMusicPath();

            if (!TextUtils.isEmpty(musicUrl) || !TextUtils.isEmpty(path)) {

                // One player is reused; reset() returns it to the idle state so setDataSource may
                // be called again.
                if (null == mediaPlayer) {
                    mediaPlayer = new MediaPlayer();
                } else {
                    mediaPlayer.reset();
                }

                try {

                    // When a row has both a URL and a path, the URL wins.
                    if (TextUtils.isEmpty(musicUrl)) {
                        mediaPlayer.setDataSource(path);
                    } else {
                        // The proxy serves a local URL that streams and caches the remote file;
                        // this fragment is registered for cache progress on that URL.
                        HttpProxyCacheServer proxy = MyApp.getProxy(getContext());
                        proxy.registerCacheListener(this, musicUrl);
                        String url = proxy.getProxyUrl(musicUrl);
                        mediaPlayer.setDataSource(url);
                    }

                    final long startTime = System.currentTimeMillis();

                    mediaPlayer.prepareAsync();

                    // Marks the row as preparing right after the asynchronous prepare is started.
                    setMusicStatus(position, 2);

                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {

                            Log.i(LOG_TAG, "onPrepared: " + (System.currentTimeMillis() - startTime));

                            // The null check is on the callback's own argument, while start() is
                            // called through the field.
                            if (null != mediaPlayer) {
                                SelectBgmItemFragment.this.mediaPlayer.start();
                                setMusicStatus(position, 1);
                            }
                        }
                    });

                    mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {


                            Log.i(LOG_TAG, "onInfo: " + what + ":" + extra);

                            // 说明这个时候正在缓冲
                            if (701 == what) {
                                setMusicStatus(position, 2);
                            }
                            // 说明缓冲完成
                            else if (702 == what) {
                                setMusicStatus(position, 1);
                            }

                            return false;
                        }

                    });

                    // Playing to the end returns the row to idle; playingPosition keeps pointing
                    // at it.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            setMusicStatus(position, 0);
                        }
                    });

                } catch (IOException e) {
                    // An IOException from setDataSource resets the row to 0 and frees the player;
                    // releasePlayer then also resets the row at playingPosition.
                    e.printStackTrace();
                    item.musicStatus = 0;
                    data.set(position, item);
                    adapter.setNewData(data);
                    releasePlayer();
                }

            }
        }
    }


    /**
     * Sets row position to status and refreshes the list through setNewData with the adapter's own
     * list, after first resetting the row at playingPosition to 0. Example: with playingPosition
     * 1, setMusicStatus(3, 2) leaves row 1 at 0 and row 3 at 2. When position equals
     * playingPosition, the row ends at status. playingPosition itself is not changed here.
     */
    private void setMusicStatus(int position, int status) {

        SelectBgmBean.DataBean item = adapter.getItem(position);
        List<SelectBgmBean.DataBean> data = adapter.getData();

        if (null != item) {

            if (-1 != playingPosition) {
                SelectBgmBean.DataBean dataBean = adapter.getItem(playingPosition);

                if (null != dataBean) {
                    dataBean.musicStatus = 0;
                    data.set(playingPosition, dataBean);
                }

            }

            item.musicStatus = status;
            data.set(position, item);
            adapter.setNewData(data);

        }


    }


    /**
     * Asks for confirmation before replacing the chosen music; confirming posts the given event
     * and closes the host activity.
     */
    private void showReplaceDialog(final BgmSelectEvent event) {

        View deleteDialog = LayoutInflater.from(getContext()).inflate(R.layout.dialog_delete, null);
        TextView title = (TextView) deleteDialog.findViewById(R.id.tv_dialog_title);
        title.setText("\u4f60\u786e\u8ba4\u8981\u66ff\u6362\u6389\u539f\u6709\u7684\u80cc\u666f\u97f3\u4e50\u5417\uff1f");
        confirmDialog = new AlertDialog.Builder(getContext()).create();
        // Content view and window attributes are applied after show(), so they replace the layout
        // AlertDialog installs when it is first shown.
        confirmDialog.show();
        confirmDialog.setCancelable(false);
        confirmDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                0));//取消dialog背景默认的边框
        WindowManager.LayoutParams layoutParams = confirmDialog.getWindow().getAttributes();

        // The size is a share of the screen: on a 1080 × 1920 screen the dialog is 1632 px high
        // and 864 px wide.
        layoutParams.height = (int) (ScreenUtils.getScreenHeight(getContext()) * 0.85);
        layoutParams.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.8);

        confirmDialog.getWindow().setAttributes(layoutParams);
        confirmDialog.getWindow().setGravity(Gravity.CENTER);
        confirmDialog.setCanceledOnTouchOutside(true);

        confirmDialog.getWindow().setContentView(deleteDialog);

        deleteDialog.findViewById(R.id.tv_dialog_que).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is posted before the host activity finishes; the dialog is dismissed
                // last.
                EventBus.getDefault().post(event);
                getActivity().finish();
                confirmDialog.dismiss();

            }
        });

        deleteDialog.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the dialog, leaving the existing music and this page in
                // place.
                confirmDialog.dismiss();
            }
        });

    }


    /**
     * Frees the native player and clears the field, so the next preview builds a new one; also
     * resets the row at playingPosition to idle.
     */
    private void releasePlayer() {

        if (null != mediaPlayer) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (-1 != playingPosition) {
            setMusicStatus(playingPosition, 0);
        }

    }


    /**
     * Stops without releasing the player or touching row status. Callers reset the row, and
     * playPreview's reset() makes the instance usable again.
     */
    private void stopPlayer() {

        if (null != mediaPlayer) {
            mediaPlayer.stop();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        Log.e(LOG_TAG, "onPause: ");
    }


    @Override
    public void onStop() {
        super.onStop();

        // Stops the preview whenever the page stops and shows the row as idle again.
        stopPlayer();
        if (-1 != playingPosition) {
            setMusicStatus(playingPosition, 0);
        }

        Log.e(LOG_TAG, "onStop: ");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the player, then drops the cache listener registered in playPreview and the
        // EventBus registration made in setupViews.
        releasePlayer();
        MyApp.getProxy(getContext()).unregisterCacheListener(this);
        EventBus.getDefault().unregister(this);
    }


    /**
     * Called by the proxy with the cached share of a registered URL; only a full 100 reaches
     * onDownloadFinished.
     */
    @Override
    public void onCacheAvailable(File file, String url, int percentsAvailable) {

        Log.i(LOG_TAG, "" + percentsAvailable);

        if (100 == percentsAvailable) { // 说明已全部缓存

            Log.i(LOG_TAG, file.getAbsolutePath());

            onDownloadFinished();
        }

    }


    private void onDownloadFinished() {

    }


    /**
     * Any CloseSelectBgmEvent closes the host activity; delivery is on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseSelectBgmEvent event) {
        getActivity().finish();
    }

    /**
     * Lets the host toggle pull-to-refresh as its app bar expands or collapses. This also applies
     * to the local page, overriding the setting made in setupViews.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BgmAppBarExpandedEvent event) {

        if (event.getExpanded()) {
            refreshLayout.setEnableRefresh(true);
        } else {
            refreshLayout.setEnableRefresh(false);
        }

    }


}
