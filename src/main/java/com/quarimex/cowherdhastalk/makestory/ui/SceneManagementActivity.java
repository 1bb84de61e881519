/*
 * Lets the user set a background image and a background music track for a scene, then posts the
 * result as a SceneData event and finishes. Starting values come from the launching intent, and
 * later values arrive from several paths. An image picked with Matisse is compressed by Tiny (GIFs
 * skip this), uploaded, and the returned URL is shown; sticky Label events and
 * SceneMusicSelectedEvent events from EventBus also set the image and the music. bgPath, bgmPath
 * and bgmName hold the current choice and are what Confirm sends. Music previews play through a
 * MediaPlayer fed from the app's HttpProxyCacheServer, with musicPlaying driving the play/pause
 * icon.
 */
package com.quarimex.cowherdhastalk.makestory.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.quarimex.cowherdhastalk.GlideImageEngine;
import com.quarimex.cowherdhastalk.MyApp;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.ReturnUrl;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.makestory.model.Index;
import com.quarimex.cowherdhastalk.makestory.model.Label;
import com.quarimex.cowherdhastalk.makestory.model.SceneMusicSelectedEvent;
import com.quarimex.cowherdhastalk.makestory.model.SceneData;
import com.quarimex.cowherdhastalk.utils.StringUtils;
import com.quarimex.cowherdhastalk.utils.ToastUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileBatchCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SceneManagementActivity extends AppCompatActivity
        implements View.OnClickListener, CacheListener {

    private static final String TAG = "123456";
    public static final int REQUEST_PICK_IMAGE = 0x01;
    /**
     * Holds the most recently created bottom dialog; each showBottomDialog call replaces it, and
     * dismissBottomDialog only dismisses the one referenced here.
     */
    private Dialog bottomDialog;
    private Dialog deleteDialog;

    private ImageView sceneBgView;
    private ImageView musicAddView;
    private ImageView bgAddView;
    private TextView bgLabel;
    private TextView musicLabel;
    private View confirmView;
    private View cancelView;
    private View bgDeleteView;
    private View musicDeleteView;
    private ImageView musicIconView;
    private TextView musicNameView;
    /**
     * Files for the next upload, cleared at the start of every image pick so only the newest
     * choice is sent.
     */
    private ArrayList<File> selectedFiles = new ArrayList<>();
    private ProgressBar progressBar;

    /**
     * Read from the intent (-1 when absent) and passed back unchanged inside SceneData; nothing
     * else here reads it.
     */
    private int type;
    /**
     * Current background image; set by showBackground, reset to an empty string by the delete
     * dialog, and null if the intent carried no "bg" extra and nothing has been chosen since.
     */
    private String bgPath;
    private String bgmPath;
    /**
     * Drives the play/pause icon and can differ from mediaPlayer.isPlaying(): it is true while the
     * player is still preparing and false while it is buffering.
     */
    private boolean musicPlaying;
    private MediaPlayer mediaPlayer;
    private String bgmName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_management);

        // Views must be found before readIntent registers on EventBus, because a sticky Label
        // event can be delivered during registration and showBackground touches these views.
        findViews();
        readIntent();
        applyInitialState();
        bindClickListeners();
    }

    /**
     * Besides reading the extras, registers this activity as an EventBus subscriber; onDestroy
     * unregisters it.
     */
    private void readIntent() {

        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", -1);
            bgPath = intent.getStringExtra("bg");
            bgmPath = intent.getStringExtra("bgm");
            bgmName = intent.getStringExtra("bgm_name");
        }
    }

    /**
     * Only shows what the intent supplied: the music controls and name appear, but playback starts
     * only when the music icon is tapped.
     */
    private void applyInitialState() {

        // 背景
        if (!StringUtils.isEmpty(bgPath)) {
            showBackground(bgPath);
        }

        // 音乐
        if (!StringUtils.isEmpty(bgmPath)) {
            musicLabel.setVisibility(View.GONE);
            musicDeleteView.setVisibility(View.VISIBLE);
            musicIconView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bgmName)) {
                musicNameView.setText(bgmName);
            }
        }
    }

    private void bindClickListeners() {
        bgAddView.setOnClickListener(this);
        musicAddView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        bgDeleteView.setOnClickListener(this);
        musicDeleteView.setOnClickListener(this);
        musicIconView.setOnClickListener(this);
    }

    private void findViews() {
        sceneBgView = (ImageView) findViewById(R.id.iv_scene_bg);
        musicAddView = (ImageView) findViewById(R.id.iv_scene_music_add);
        bgAddView = (ImageView) findViewById(R.id.iv_scene_bg_add);
        bgLabel = (TextView) findViewById(R.id.tv_scene_bg);
        musicLabel = (TextView) findViewById(R.id.tv_scene_music);
        confirmView = findViewById(R.id.confirm);
        cancelView = findViewById(R.id.cancel);
        bgDeleteView = findViewById(R.id.iv_scene_delete);
        musicDeleteView = findViewById(R.id.iv_scene_music_delete);
        musicIconView = (ImageView) findViewById(R.id.iv_scene_music);
        musicNameView = findViewById(R.id.tv_scene_music_name);
        progressBar = findViewById(R.id.progress_bar);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // 添加背景
        if (R.id.iv_scene_bg_add == id) {
            Log.e(TAG, "onClick: 背景图");
            // The last argument picks the dialog mode, 0 for background and 1 for music; it
            // becomes the tag on the hot-library row that onClick reads later.
            showBottomDialog(R.layout.dialog_bottom_type, 0);
        }
        // 添加音乐
        else if (R.id.iv_scene_music_add == id) {
            Log.i(TAG, "onClick: 音乐图");
            showBottomDialog(R.layout.dialog_bottom_type, 1);
        }
        // 确定
        else if (R.id.confirm == id) {
            Log.i(TAG, "onClick: 确认");
            // Sends whatever is current: an empty string after a delete, or null for a value that
            // was never set.
            EventBus.getDefault().post(new SceneData(bgPath, bgmPath, bgmName, type));
            finish();
        }
        // 取消
        else if (R.id.cancel == id) {
            Log.i(TAG, "onClick: 取消");
            finish();
        }
        // 删除背景按钮
        else if (R.id.iv_scene_delete == id) {
            Log.i(TAG, "onClick: 删除按钮");
            showDeleteDialog(R.layout.dialog_delete, R.id.iv_scene_delete);
        }
        // 删除音乐按钮
        else if (R.id.iv_scene_music_delete == id) {
            Log.i(TAG, "onClick: 音乐删除按钮");
            showDeleteDialog(R.layout.dialog_delete, R.id.iv_scene_music_delete);
        }
        // 取消对话框
        else if (R.id.rl_select_bottom == id) {
            Log.i(TAG, "onClick: " + "取消对话框");
            dismissBottomDialog();
        }
        // 取消对话框
        else if (R.id.tv_cancel == id) {
            Log.i(TAG, "onClick: " + "取消对话框");
            dismissBottomDialog();
        }
        // 手机相册
        else if (R.id.rl_select_photo == id) {
            Log.i(TAG, "onClick: 手机相册");
            // Allows one JPEG, PNG or GIF, with camera capture through the app's file provider;
            // the choice comes back to onActivityResult under REQUEST_PICK_IMAGE.
            Matisse.from(this)
                    .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                    .countable(true)
                    .maxSelectable(1)
                    .capture(true)
                    .captureStrategy(new CaptureStrategy(true, "com.quarimex.cowherdhastalk.fileprovider"))
                    .restrictOrientation(-1)
                    .thumbnailScale(0.85f)
                    .imageEngine(new GlideImageEngine())
                    .forResult(REQUEST_PICK_IMAGE);
            dismissBottomDialog();
        }
        // 热门
        else if (R.id.rl_select_hot == id) {
            // The tag is 0, 1 or -1 as set in showBottomDialog; for -1 neither branch runs and the
            // dialog is only dismissed.
            Integer tag = (Integer) view.getTag();
            Intent intent = new Intent(this, HotSceneBgActivity.class);
            if (tag == 0) {
                Log.e(TAG, "onClick: 热门背景库");
                intent.putExtra("category", 0);
                startActivity(intent);
                EventBus.getDefault().post(new Index(0));
                // Preview playback is released before the library screen opens, and the icon goes
                // back to "play" to match.
                releaseMusic();
                musicIconView.setImageResource(R.mipmap.icon_scene_music_play);

            } else if (1 == tag) {
                Log.i(TAG, "onClick: 热门音乐库");
                intent.putExtra("category", 1);
                startActivity(intent);
                EventBus.getDefault().post(new Index(0));
                releaseMusic();
                musicIconView.setImageResource(R.mipmap.icon_scene_music_play);
            }
            dismissBottomDialog();
        }

        // 播放/停止音乐
        else if (R.id.iv_scene_music == id) {
            // With no music chosen there is nothing to toggle, so the flag and icon are just reset
            // to the stopped state.
            if (StringUtils.isEmpty(bgmPath)) {
                musicPlaying = false;
                musicIconView.setImageResource(R.mipmap.icon_scene_music_play);
                return;
            }

            if (musicPlaying) {
                // If the flag is set but the player is not actually playing (still preparing, for
                // example), reset abandons the pending preparation instead of calling stop.
                if (isMusicPlaying()) {
                    mediaPlayer.stop();
                } else if (mediaPlayer != null) {
                    mediaPlayer.reset();
                }

                musicPlaying = false;
                musicIconView.setImageResource(R.mipmap.icon_scene_music_play);
            } else {
                // playMusic sets musicPlaying to true, and back to false only if setting the data
                // source throws, so the icon shows "pause" unless that failed.
                playMusic(bgmPath);
                musicIconView.setImageResource(musicPlaying
                        ? R.mipmap.icon_scene_music_pause : R.mipmap.icon_scene_music_play);
            }
        }
    }

    /**
     * Puts no extras, so the screen opens with type -1 and no starting background or music.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SceneManagementActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 最底部的对话框
     */
    private void showBottomDialog(int resLayout, int type) {
        View view = LayoutInflater.from(this).inflate(resLayout, null);
        // A new dialog is built on every call rather than reused.
        bottomDialog = new AlertDialog.Builder(this).create();
        bottomDialog.show();

        View rl_select_bottom = view.findViewById(R.id.rl_select_bottom); // 背景
        View tv_cancel = view.findViewById(R.id.tv_cancel); // 取消
        View photo = view.findViewById(R.id.rl_select_photo); // 相册
        View rl_select_collect = view.findViewById(R.id.rl_select_collect); // 收藏
        View rl_select_hot = view.findViewById(R.id.rl_select_hot); // 热门
        View view_make_line2 = view.findViewById(R.id.view_make_line2);
        TextView tv_hot = view.findViewById(R.id.tv_hot);
        // Background mode keeps every option; music mode hides the gallery row and its divider, so
        // only the hot music library and cancel remain.
        if (type == 0) {
            tv_hot.setText("热门背景库");
            rl_select_hot.setTag(0);
        } else if (1 == type) {
            tv_hot.setText("热门音乐库");
            photo.setVisibility(View.GONE);
            view.findViewById(R.id.view_make_line).setVisibility(View.GONE);
            rl_select_hot.setTag(1);
        } else {
            rl_select_hot.setTag(-1);
        }
        // The favourites row and its divider are hidden in every mode.
        rl_select_collect.setVisibility(View.GONE);
        view_make_line2.setVisibility(View.GONE);

        // All rows route to this activity's onClick, which tells them apart by view id.
        rl_select_bottom.setOnClickListener(this);
        photo.setOnClickListener(this);
        rl_select_hot.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        bottomDialog.setCancelable(true);

        // 允许对话框内容与输入法交互
        bottomDialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // The transparent window background and the full-display size let the inflated layout draw
        // its own backdrop and position its content.
        bottomDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = bottomDialog.getWindow().getAttributes();
        lp.height = defaultDisplay.getHeight();
        lp.width = defaultDisplay.getWidth();
        bottomDialog.getWindow().setAttributes(lp);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.getWindow().setContentView(view);
    }

    /**
     * 显示删除确认对话框
     */
    private void showDeleteDialog(int resLayout, final int type) {
        View view = LayoutInflater.from(getApplicationContext()).inflate(resLayout, null);
        TextView dialogTitle = view.findViewById(R.id.tv_dialog_title);
        if (R.id.iv_scene_delete == type) {
            dialogTitle.setText("是否要清空背景图设置？");
        } else if (R.id.iv_scene_music_delete == type) {
            dialogTitle.setText("是否要清空背景音乐设置？");
        } else {
            return;
        }
        deleteDialog = new android.support.v7.app.AlertDialog.Builder(this).create();
        deleteDialog.show();
        deleteDialog.setCancelable(false);
        deleteDialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = deleteDialog.getWindow().getAttributes();
        deleteDialog.getWindow().setAttributes(lp);
        deleteDialog.getWindow().setGravity(Gravity.CENTER);
        // Enabling cancel-on-outside-touch also makes a Dialog cancelable, so this overrides the
        // earlier setCancelable(false).
        deleteDialog.setCanceledOnTouchOutside(true);
        deleteDialog.getWindow().setContentView(view);
        View qu = view.findViewById(R.id.tv_dialog_que);
        qu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the background restores the placeholder image and label and sets bgPath
                // to an empty string, which Confirm then sends.
                if (R.id.iv_scene_delete == type) {
                    sceneBgView.setVisibility(View.VISIBLE);
                    bgLabel.setVisibility(View.VISIBLE);
                    bgDeleteView.setVisibility(View.GONE);
                    bgAddView.setImageResource(R.drawable.makestory_scene_base);
                    bgPath = "";
                    deleteDialog.dismiss();
                } else if (R.id.iv_scene_music_delete == type) {
                    // Music controls are made INVISIBLE rather than GONE, so they keep their
                    // layout space; releaseMusic also stops any preview.
                    musicLabel.setVisibility(View.VISIBLE);
                    musicDeleteView.setVisibility(View.INVISIBLE);
                    musicIconView.setVisibility(View.INVISIBLE);
                    bgmName = "";
                    bgmPath = "";
                    musicNameView.setText(bgmName);
                    releaseMusic();
                }
                deleteDialog.dismiss();
            }
        });
        View cancel = view.findViewById(R.id.tv_dialog_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
    }

    private void dismissBottomDialog() {
        if (null != bottomDialog) {
            bottomDialog.dismiss();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(Label label) {
        if (label != null) {
            if (!StringUtils.isEmpty(label.text)) {
                showBackground(label.text);
            }
        }
    }

    /**
     * Not sticky, so a SceneMusicSelectedEvent is received only while this activity is registered, between
     * readIntent and onDestroy. The path is kept only when the music URL is non-empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SceneMusicSelectedEvent event) {
        if (event != null) {
            if (!StringUtils.isEmpty(event.musicUrl)) {
                musicLabel.setVisibility(View.GONE);
                musicDeleteView.setVisibility(View.VISIBLE);
                musicIconView.setVisibility(View.VISIBLE);
                musicNameView.setText(event.musicName);
                bgmPath = event.musicUrl;
                bgmName = event.musicName;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "1");
        // Runs for every activity result, whatever the request code or outcome, asking the media
        // scanner to index the public Pictures directory.
        scanMedia(this, Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES);

        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            List<Uri> mSelected = Matisse.obtainResult(data);
            List<String> mSelectString = Matisse.obtainPathResult(data);

            for (Uri uri : mSelected) {
                Log.i(TAG + " -> ", uri.toString());
            }
            for (String uri : mSelectString) {
                Log.i(TAG + " -> --", uri);
            }
            if (mSelectString != null && mSelectString.size() > 0) {
                // Only the first selected path is used, matching maxSelectable(1).
                String path = mSelectString.get(0);
                try {
                    Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
                    selectedFiles.clear();
                    // Any path containing ".gif" is uploaded as-is with no compression step.
                    if (path.contains(".gif")) {
                        selectedFiles.add(new File(path));
                        uploadImages();
                    } else {
                        // Compression is asynchronous with default options. The upload runs
                        // whether or not compression succeeded, and on failure selectedFiles stays
                        // empty.
                        Tiny.getInstance()
                                .source(mSelectString.toArray(new String[mSelectString.size()]))
                                .batchAsFile()
                                .withOptions(options)
                                .batchCompress(new FileBatchCallback() {
                                    @Override
                                    public void callback(boolean isSuccess, String[] outfile, Throwable t) {
                                        if (isSuccess) {
                                            for (int i = 0; i < outfile.length; i++) {
                                                selectedFiles.add(new File(outfile[i]));
                                                Log.i(TAG, outfile[i]);
                                            }
                                        }
                                        uploadImages();
                                    }
                                });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // If setting up compression throws, the upload still runs with whatever
                    // selectedFiles holds at that point.
                    uploadImages();
                }
            }
        }
    }

    private void uploadImages() {
        ApiClient.getInstance().uploadImages(selectedFiles, new JsonResponseCallback<ReturnUrl>() {
            @Override
            public void onResult(ReturnUrl returnUrl) {
                // A result code of 0 means success; the first URL in the returned list becomes the
                // background and is stored in bgPath.
                if (returnUrl != null && returnUrl.getResult() == 0) { // 图片上传成功
                    showBackground(returnUrl.getData().get(0));
                }
            }

            @Override
            public void onError(int errno, String errmsg) {
                ToastUtils.showLongToast(SceneManagementActivity.this, "图片上传失败");
            }
        });
    }

    /**
     * Uses the application context so the scan does not hold the activity; the callbacks only log.
     */
    public static void scanMedia(Context context, String... files) {
        MediaScannerConnection.scanFile(context.getApplicationContext(),
                files, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                    @Override
                    public void onMediaScannerConnected() {
                    }

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        // 扫描完成后回调
                        Log.i(TAG + " -- path ", path);
                        Log.i(TAG + " -- uri", String.valueOf(uri));
                    }
                });
    }

    // 展示背景
    private void showBackground(String bg) {
        // The placeholder and label are hidden and the add button itself shows the chosen image,
        // with the delete button now available.
        sceneBgView.setVisibility(View.GONE);
        bgLabel.setVisibility(View.GONE);
        bgDeleteView.setVisibility(View.VISIBLE);
        Glide
                .with(this.getApplicationContext())
                .load(bg)
                .into(bgAddView);

        // Storing the value here is what makes Confirm send the displayed image.
        bgPath = bg;
    }

    /**
     * 是否正在播放音乐
     */
    private boolean isMusicPlaying() {
        // Reports false when no player exists, such as after releaseMusic.
        return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
    }

    private void playMusic(String path) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            // A reused player must go back to the Idle state before setDataSource, which
            // MediaPlayer only accepts in that state.
            mediaPlayer.reset();
        }
        musicPlaying = true;
        try {
            // The remote URL is swapped for a local proxy URL, so the cache server streams and
            // caches the file; registering this activity routes cache progress to
            // onCacheAvailable.
            HttpProxyCacheServer proxy = MyApp.getProxy(this);
            proxy.registerCacheListener(this, path);
            String proxyUrl = proxy.getProxyUrl(path);
            mediaPlayer.setDataSource(proxyUrl);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    if (mediaPlayer != null) {
                        // Starts the player held in the field, which is the same instance that was
                        // prepared unless releaseMusic ran in the meantime.
                        SceneManagementActivity.this.mediaPlayer.start();
                    }
                }
            });
            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
                    Log.i(TAG, "onInfo: " + i + ":" + i1);
                    // Buffering start and end toggle the flag and icon, so a stall shows "play"
                    // and playback resuming shows "pause".
                    if (MediaPlayer.MEDIA_INFO_BUFFERING_START == i) {
                        musicPlaying = false;
                        musicIconView.setImageResource(R.mipmap.icon_scene_music_play);
                    } else if (MediaPlayer.MEDIA_INFO_BUFFERING_END == i) {
                        musicPlaying = true;
                        musicIconView.setImageResource(R.mipmap.icon_scene_music_pause);
                    }
                    return false;
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            // If the data source cannot be set, the player is released and the flag cleared,
            // leaving the next tap to build a fresh player.
            releaseMusic();
        }
    }

    /**
     * Nulling the field makes the next playMusic create a new MediaPlayer rather than reset a
     * released one.
     */
    private void releaseMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        musicPlaying = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The player is stopped but kept; the next tap finds musicPlaying false and calls
        // playMusic, which resets it.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            musicPlaying = false;
            musicIconView.setImageResource(R.mipmap.icon_scene_music_play);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in readIntent, then frees the player and detaches this
        // activity from the shared proxy.
        EventBus.getDefault().unregister(this);
        releaseMusic();
        MyApp.getProxy(this).unregisterCacheListener(this);
    }

    @Override
    public void onCacheAvailable(File file, String s, int i) {

    }
}
