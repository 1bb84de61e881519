/*
 * Lets the user preview a recorded piece and then publish it. The record description arrives as a
 * Parcelable extra, and tapping the background toggles a looping preview. The publish button runs
 * a chain of steps: it may compress and upload the music cover, then uploads the audio and any
 * local background music together. It then swaps the local paths in recordInfo for the returned
 * URLs and sends the record as JSON with the title and ids. The uploading and audioUploaded flags
 * are shared by every callback, so a second tap cannot start another upload and a retry can skip a
 * file upload that already finished.
 */
package com.quarimex.cowherdhastalk.record.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.quarimex.cowherdhastalk.GlideUtils;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.RecordInfoBean;
import com.quarimex.cowherdhastalk.bean.ReturnUrl;
import com.quarimex.cowherdhastalk.bean.record.UploadRecordBean;
import com.quarimex.cowherdhastalk.bean.record.UploadRecordResultBean;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.model.DeleteRecordFilesEvent;
import com.quarimex.cowherdhastalk.record.event.RecordPublishSuccessEvent;
import com.quarimex.cowherdhastalk.record.event.SelectedGroupEvent;
import com.quarimex.cowherdhastalk.utils.ToastUtils;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileBatchCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublishActivity extends AppCompatActivity {

    private static final String LOG_TAG = "123456";
    private TextView backButton;
    private EditText titleInput;
    private ImageView bgImage;
    private ImageView playStatusIcon;
    private TextView publishButton;

    private RecordInfoBean recordInfo;
    /**
     * These four extras are forwarded unchanged to uploadShortAudio, and each defaults to 0 when
     * missing.
     */
    private int challengeId;
    private int fatherPieceId;
    private int timeLength;
    private int completeAudioSize;

    /**
     * topicId is -1 when no group came with the intent. The group actually published is
     * uploadRecord.mTopicId, which the group picker event can overwrite.
     */
    private int topicId;
    private String topicName;
    private View selectedGroupButton;
    private TextView selectedGroupText;

    private MediaPlayer mediaPlayer;
    /**
     * Set only once prepareAsync has finished; until then startPlayback never calls start() on the
     * player.
     */
    private boolean playerPrepared;

    private LoadingDialog loadingDialog;
    private boolean audioUploaded;//音频是否上传成功
    /**
     * True from the start of an upload chain until a step fails or the publish request answers;
     * startUpload ignores taps while it is set.
     */
    private boolean uploading;

    /**
     * Only its mTopicId is used here, and publishing is refused while that is 0 or -1.
     */
    private UploadRecordBean uploadRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Needed so selectedGroupEvent receives the picker's result; it is unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
        findViews();
        setListeners();
        // findViews must run before this call because readIntent writes the group label.
        // loadBackground must come after it because it needs the recordInfo that readIntent reads.
        readIntent();
        loadBackground();
    }

    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: title, then group. If the files were already uploaded (for
                // example, a retry after a failed publish) it publishes directly; otherwise it
                // starts the upload chain.
                if (TextUtils.isEmpty(titleInput.getText().toString())) {
                    ToastUtils.showLongToast(PublishActivity.this, "你忘了填写标题哦！");
                } else if (uploadRecord.mTopicId == 0 || uploadRecord.mTopicId == -1) {
                    ToastUtils.showLongToast(PublishActivity.this, "请选择一个合适的小组发布哦");
                } else if (audioUploaded) {
                    publish();
                } else {
                    startUpload();
                }
            }
        });
        bgImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the player is still preparing, isPlaying() is false, so a tap goes to
                // startPlayback, which does nothing until onPrepared starts playback.
                if (isPlaying()) {
                    pausePlayback();
                    playStatusIcon.setVisibility(View.VISIBLE);
                } else {
                    startPlayback();
                    playStatusIcon.setVisibility(View.INVISIBLE);
                }
            }
        });
        selectedGroupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice comes back as a SelectedGroupEvent rather than as an activity result.
                startActivity(new Intent(PublishActivity.this, SelectedGroupActivity.class));
            }
        });
    }

    /**
     * Picks a path from the background-music fields. A remote bgmUrl, or no bgm at all, goes
     * straight to uploadFiles. An existing local bgm file is added to the list, and if its cover
     * file also exists, the cover is compressed and uploaded first. A missing local bgm file
     * clears both the bgm path and the cover, so no stale local path is published.
     */
    private void startUpload() {
        if (!uploading) {
            uploading = true;
            loadingDialog.show();
            //上传音频
            final List<File> files = new ArrayList<>();
            final File file = new File(recordInfo.getAudiopath());
            final String bgmpath = recordInfo.getBgmpath();
            final String bgmUrl = recordInfo.getBgmUrl();
            // When present, the audio goes into the list first, which uploadFiles relies on when
            // it reads index 0 as the audio URL.
            if (file.exists()) {
                files.add(file);
            }
            if (TextUtils.isEmpty(bgmUrl)) {
                if (TextUtils.isEmpty(bgmpath)) {
                    uploadFiles(files, bgmUrl);
                } else {
                    File bgmfile = new File(bgmpath);
                    if (bgmfile.exists()) {
                        files.add(bgmfile);
                        final File coverFile = new File(recordInfo.getMusiccover());
                        if (coverFile.exists()) {
                            try {
                                Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
                                // Compression runs asynchronously. If it fails, or if starting it
                                // throws, the original cover file is uploaded instead, so the
                                // chain continues to uploadCover in every case.
                                Tiny.getInstance().source(new String[]{recordInfo.getMusiccover()})
                                        .batchAsFile().withOptions(options).batchCompress(new FileBatchCallback() {
                                    @Override
                                    public void callback(boolean isSuccess, String[] outfile, Throwable t) {
                                        if (isSuccess) {
                                            uploadCover(new File(outfile[0]), files, bgmUrl);
                                        } else {
                                            uploadCover(coverFile, files, bgmUrl);
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                uploadCover(coverFile, files, bgmUrl);
                            }
                        } else {
                            // There is no cover to upload, so the cover field is blanked rather
                            // than left holding a local path.
                            recordInfo.setMusiccover("");
                            uploadFiles(files, bgmUrl);
                        }
                    } else {
                        recordInfo.setMusiccover("");
                        recordInfo.setBgmpath("");
                        uploadFiles(files, bgmUrl);
                    }
                }
            } else {
                uploadFiles(files, bgmUrl);
            }
        }
    }

    /**
     * Uploads the audio and any local bgm in one request; a reply counts as success only with
     * result 0 and at least one URL. For example, files [audio, bgm] return [audioUrl, bgmUrl] and
     * both paths are replaced. Files [audio] with a remote bgmUrl return [audioUrl], and the bgm
     * path becomes bgmUrl.
     */
    private void uploadFiles(final List<File> files, final String bgmUrl) {

        Log.i(LOG_TAG, "uploadFiles: " + Thread.currentThread().getName());
        ApiClient.getInstance().uploadMusic(files, null,new JsonResponseCallback<ReturnUrl>() {
            @Override
            public void onResult(ReturnUrl returnUrl) {
                if (returnUrl == null || returnUrl.getResult() != 0 || returnUrl.getData() == null || returnUrl.getData().size() <= 0) {
                    if (returnUrl == null) {
                        ToastUtils.showLongToast(PublishActivity.this, "上传失败");
                    } else {
                        ToastUtils.showLongToast(PublishActivity.this, "上传失败:" + returnUrl.getResult());
                    }
                    // Each failure path closes the dialog and clears uploading so the publish
                    // button works again.
                    loadingDialog.dismiss();
                    uploading = false;
                } else {
                    recordInfo.setAudiopath(returnUrl.getData().get(0));
                    if (returnUrl.getData().size() > 1) {
                        recordInfo.setBgmpath(returnUrl.getData().get(1));
                    } else if (!TextUtils.isEmpty(bgmUrl)) {
                        recordInfo.setBgmpath(bgmUrl);
                    }
                    // Set before publishing, so that if the publish request fails, the next tap
                    // publishes again without re-uploading the files.
                    audioUploaded = true;
                    publish();
                }
            }

            @Override
            public void onError(int code, String errorMessage) {
                loadingDialog.dismiss();
                uploading = false;
                ToastUtils.showLongToast(PublishActivity.this, "上传失败:" + errorMessage);
                Log.i(LOG_TAG, "上传失败:" + errorMessage);
            }
        });
    }

    /**
     * Uploads the single cover image, stores its URL as the music cover, then continues with
     * uploadFiles. On failure the chain stops here and the audio is not uploaded.
     */
    private void uploadCover(File cover, final List<File> files, final String bgmUrl) {
        loadingDialog.setMessage("上传中...");
        loadingDialog.show();
        List<File> list = new ArrayList<>();
        list.add(cover);
        ApiClient.getInstance().uploadImages(list, new JsonResponseCallback<ReturnUrl>() {
            @Override
            public void onResult(ReturnUrl returnUrl) {
                if (returnUrl == null || returnUrl.getResult() != 0 || returnUrl.getData() == null || returnUrl.getData().size() <= 0) {
                    loadingDialog.dismiss();
                    uploading = false;
                    ToastUtils.showLongToast(PublishActivity.this, "图片上传失败");
                } else {
                    recordInfo.setMusiccover(returnUrl.getData().get(0));
                    uploadFiles(files, bgmUrl);
                }
            }

            @Override
            public void onError(int code, String errorMessage) {
                loadingDialog.dismiss();
                uploading = false;
                ToastUtils.showLongToast(PublishActivity.this, "图片上传失败");
            }
        });
    }


    private void publish() {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // Clears the "上传中..." text that uploadCover may have left on the dialog.
        loadingDialog.setMessage("");
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.excludeFieldsWithoutExposeAnnotation();
        String result = gsonBuilder.create().toJson(recordInfo);
        Log.i(LOG_TAG, "publish: " + result);
        String cover = recordInfo.getBgcover();
        if (cover == null) cover = "";
        ApiClient.getInstance().uploadShortAudio(cover, result,
                titleInput.getText().toString(), uploadRecord.mTopicId,
                challengeId, fatherPieceId, timeLength, completeAudioSize,
                new JsonResponseCallback<UploadRecordResultBean>() {
                    @Override
                    public void onResult(UploadRecordResultBean response) {
                        // Any reply ends the chain, so the dialog is closed and uploading is
                        // cleared whether or not publishing succeeded.
                        loadingDialog.dismiss();
                        uploading = false;
                        if (response == null) {
                            ToastUtils.showLongToast(PublishActivity.this, "发布失败");
                        } else {
                            if (response.getResult() != 0) {
                                ToastUtils.showLongToast(PublishActivity.this, "发布失败:" + response.getResult());
                            } else {
                                ToastUtils.showLongToast(PublishActivity.this, "发布成功");
                                // RecordPublishSuccessEvent is posted before finish and DeleteRecordFilesEvent after it; the
                                // detail screen then opens with the new piece id.
                                EventBus.getDefault().post(new RecordPublishSuccessEvent());
                                finish();
                                EventBus.getDefault().post(new DeleteRecordFilesEvent());
                                //发布成功去详情页
                                Intent intent = new Intent(PublishActivity.this, RecordPlayActivity.class);
                                intent.putExtra("piece_id", response.getData());
                                intent.putExtra("from", "publish");
                                startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String errorMessage) {
                        // Only logged. audioUploaded stays true, so the next tap retries just this
                        // request.
                        Log.i(LOG_TAG, "发布失败:" + errorMessage);
                        loadingDialog.dismiss();
                        uploading = false;
                    }
                });
    }

    /**
     * Missing extras fall back to 0, except topicId, which uses -1 to mean no preselected group.
     * The group label is filled only when a group was passed.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                recordInfo = bundle.getParcelable("content");
            }
            challengeId = intent.getIntExtra("challenge_id", 0);
            fatherPieceId = intent.getIntExtra("father_piece_id", 0);
            timeLength = intent.getIntExtra("time_length", 0);
            completeAudioSize = intent.getIntExtra("complete_audio_size", 0);
            topicId = intent.getIntExtra("topic_id", -1);
            topicName = intent.getStringExtra("topic_name");
        }
        uploadRecord = new UploadRecordBean();
        if (topicId != -1) {
            uploadRecord.mTopicId = topicId;
            selectedGroupText.setText(topicName);
        }
    }

    /**
     * Prefers the WebP version when one is given and otherwise loads the plain cover; with no
     * cover at all, a solid colour is shown.
     */
    private void loadBackground() {
        if (TextUtils.isEmpty(recordInfo.getBgcover())) {
            bgImage.setImageResource(R.color.select_bgm_title_bg);
        } else {
            if (TextUtils.isEmpty(recordInfo.getBgWebp())) {
                GlideUtils
                        .withActivity(PublishActivity.this)
                        .load(recordInfo.getBgcover())
                        .dontAnimate()
                        .into(bgImage);

            } else {
                GlideUtils
                        .withActivity(PublishActivity.this)
                        .load(recordInfo.getBgWebp())
                        .dontAnimate()
                        .into(bgImage);
            }
        }
    }

    private void findViews() {
        backButton = (TextView) findViewById(R.id.tv_back_click);
        titleInput = (EditText) findViewById(R.id.et_record_title);
        bgImage = (ImageView) findViewById(R.id.iv_record_bg);
        playStatusIcon = (ImageView) findViewById(R.id.iv_play_status);
        publishButton = (TextView) findViewById(R.id.tv_publish);
        selectedGroupButton = findViewById(R.id.selected_group_click);
        selectedGroupText = (TextView) findViewById(R.id.tv_selected_group);
        // Created once and reused; the upload steps change its message while it is showing.
        loadingDialog = new LoadingDialog(this, "正在上传", false);
    }

    /**
     * Creates the player lazily on first use and loops the audio at recordInfo's audio path. After
     * a successful upload that path holds the returned URL, so a player created afterwards reads
     * from it. Later calls resume the existing player, but only once it is prepared.
     */
    private void startPlayback() {

        if (null == mediaPlayer) {

            // 如果 播放器对象不存在 则创建一个
            mediaPlayer = new MediaPlayer();

            try {
                // 将音源设置给 播放器对象
                mediaPlayer.setDataSource(recordInfo.getAudiopath());
                mediaPlayer.setLooping(true);
                // 异步传输 音源到 播放器,目的是 防止阻塞线程
                mediaPlayer.prepareAsync();

                // 设置播放器对象的监听器，设置传输结束监听器为 播放器准备就绪
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        playerPrepared = true;
                        //开始播放
                        mediaPlayer.start();
                        playStatusIcon.setVisibility(View.INVISIBLE);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                // Releasing on failure sets the player back to null, so the next tap builds a
                // fresh one.
                releasePlayer();
            }
        } else {
            if (playerPrepared && !mediaPlayer.isPlaying()) {
                // 开始播放
                mediaPlayer.start();
            }
        }
    }

    /**
     * Keeps the prepared player, so startPlayback can resume it later.
     */
    private void pausePlayback() {
        if (null != mediaPlayer) {
            mediaPlayer.pause();
            playStatusIcon.setVisibility(View.VISIBLE);
        }
    }

    private boolean isPlaying() {
        return null != mediaPlayer && mediaPlayer.isPlaying();
    }

    /**
     * Also clears playerPrepared, so a new player is not started before it is ready.
     */
    private void releasePlayer() {
        if (null != mediaPlayer) {

            // 如果 播放器 正在工作
            if (mediaPlayer.isPlaying()) {

                // 停止播放
                mediaPlayer.stop();

            }

            mediaPlayer.release();
            mediaPlayer = null;
            playerPrepared = false;

        }

    }

    /**
     * Receives the group picked on SelectedGroupActivity on the main thread; its groupId becomes the
     * topic id checked before publishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectedGroupEvent(SelectedGroupEvent event) {
        if (event != null) {
            uploadRecord.mTopicId = event.groupId;
            selectedGroupText.setText(event.groupName);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pausing rather than releasing lets playback resume on the next tap after the screen
        // returns.
        pausePlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        releasePlayer();
    }
}
