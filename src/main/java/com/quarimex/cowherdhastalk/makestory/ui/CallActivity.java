/*
 * Drives a full-screen mock phone-call screen that records, previews, uploads and replays a short
 * voice clip. The current screen is held in callType: 0 ready, 1 recording, 2 audition, 3
 * playback, 4 connected call, 5 incoming call. readIntent picks the first screen, then onClick
 * moves between screens, and each show method resets visibility, labels and callType. While
 * recording, PcmRecorder writes raw PCM and timerTask counts seconds; encodeToMp3 then turns the
 * raw file into the mp3 at recordPath. One MediaPlayer field serves clip playback and the ring and
 * hang-up tones, and saving uploads the mp3 and returns its URL.
 */
package com.quarimex.cowherdhastalk.makestory.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.czt.mp3recorder.MP3Recorder;
import com.pocketdigi.utils.FLameUtils;
import com.quarimex.cowherdhastalk.GlideUtils;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.ReturnUrl;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.record.ui.LoadingDialog;
import com.quarimex.cowherdhastalk.utils.PcmRecorder;
import com.quarimex.cowherdhastalk.utils.StringUtils;
import com.quarimex.cowherdhastalk.utils.TimeUtils;
import com.quarimex.cowherdhastalk.utils.ToastUtils;
import com.quarimex.cowherdhastalk.widget.myrecord.RecordCallback;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import rx.Observable;
import rx.Subscriber;

/**
 * The click handler for every registered view; the record button's action depends on callType,
 * which forms a small state machine: 0 to 1 starts recording, 1 to 2 stops and encodes, 2 to 3
 * plays the clip, 3 to 2 stops playback.
 */
public class CallActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String LOG_TAG = "123456";

    /**
     * 最大录音时长
     */
    public static final int MAX_DURATION = 60 * 1000;

    private ImageView recordBackground;
    private TextView nameText;
    private TextView timeText;
    private TextView recordText;
    private TextView cancelText;
    private TextView hangUpText;
    private TextView answerText;
    private TextView rejectText;
    private TextView againText;
    private TextView saveText;
    private ImageView recordButton;
    private ImageView againButton;
    private ImageView saveButton;
    private ImageView hangUpButton;
    private ImageView answerButton;
    private ImageView rejectButton;

    private LoadingDialog dialog;

    private String name;
    private String profilePhoto;
    /**
     * Read from the "type" extra and rewritten by each show method, so it always names the screen
     * last shown; onClick and onDestroy branch on it.
     */
    private int callType = 0;
    /**
     * Only read from the intent and echoed back in the save result; startPlayback never sets it,
     * so it is false there.
     */
    private boolean add;
    /**
     * 是否编辑
     */
    private boolean edit;

    /**
     * Empty until a recording starts, then the mp3 file that encodeToMp3 writes and local playback
     * reads; re-recording deletes that file and clears this field.
     */
    private String recordPath = "";//mp3 path
    private File recordFile;

    /**
     * When non-empty, playback streams from this URI instead of recordPath; re-recording clears it
     * so the new local file is used.
     */
    private String recordUrl = "";//http url

    /**
     * Raw PCM file written by PcmRecorder and read by encodeToMp3.
     */
    private String rawPath = "";//raw path
    /**
     * Set to the elapsed time on each timerTask tick, replaced by the player's duration when
     * audition playback is prepared, and shown by showAudition.
     */
    private long duration;//milliseconds

    /**
     * true播放中
     */
    private boolean playing;
    /**
     * true暂停
     */
    private boolean paused;

    private PcmRecorder recorder;
    private MP3Recorder mp3Recorder;
    private MediaPlayer player;
    /**
     * Shared millisecond counter: timerTask uses it as elapsed recording time and progressTask as
     * playback position; showRecordReady and each prepared callback reset it to 0.
     */
    private int playPosition;//播放进度

    /**
     * Created on the main thread as the activity is built, so both runnables run on the UI thread
     * and may touch views.
     */
    private Handler handler = new Handler();
    /**
     * Shows the playback position as mm:ss and reschedules itself; when the player is not playing
     * it keeps showing the last playPosition instead of reading the player.
     */
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Removing pending copies first keeps a single tick chain even though onResume,
            // onPrepared and this method all post it.
            handler.removeCallbacks(progressTask);
            if (player != null && isPlaying()) {
                if (playing) {
                    playPosition = player.getCurrentPosition();
                }
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");
            // Formatting in UTC makes Date(ms) read as an elapsed time, e.g. 65000 shows "01:05",
            // with no local zone offset added.
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = new Date(playPosition);
            String value = dateFormat.format(date);
            timeText.setText(value);
            // Aligns the next tick to the next whole second: at position 2350 the delay is 1000 -
            // 350 = 650 ms, so the label changes near 3000.
            handler.postDelayed(progressTask, 1000 - (playPosition % 1000));
        }
    };

    /**
     * Counts recording time by adding 1000 per one-second post rather than asking the recorder,
     * and ends recording itself once the limit is reached.
     */
    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            playPosition += 1000;
            // On the limit tick the task is not reposted, so the timer stops; duration keeps the
            // value from the previous tick (59000) because only the else branch sets it.
            if (playPosition >= MAX_DURATION) {
                callType = 2;
                showAudition();
                recorder.stopRecording();
                encodeToMp3();
            } else {
                SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date = new Date(playPosition);
                String value = dateFormat.format(date);
                timeText.setText(value);
                duration = playPosition;
                handler.postDelayed(timerTask, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before readIntent, because the show methods it calls set visibility
        // and text on them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        // Hides the status bar so the screen fills the display like a call screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //锁定竖屏显示.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        bindViews();
        readIntent();
        setListeners();
    }

    private void setListeners() {
        // All clicks go to onClick, which tells the views apart by id.
        recordBackground.setOnClickListener(this);
        nameText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        recordText.setOnClickListener(this);
        againButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        hangUpButton.setOnClickListener(this);
        answerButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
    }

    /**
     * 找到各个视图
     */
    private void bindViews() {
        recordBackground = (ImageView) findViewById(R.id.iv_record_bg);
        recordButton = (ImageView) findViewById(R.id.iv_record);
        againButton = (ImageView) findViewById(R.id.iv_record_again);
        saveButton = (ImageView) findViewById(R.id.iv_record_save);
        hangUpButton = (ImageView) findViewById(R.id.iv_hang_up);
        answerButton = (ImageView) findViewById(R.id.iv_answer);
        rejectButton = (ImageView) findViewById(R.id.iv_reject);

        nameText = (TextView) findViewById(R.id.tv_name);
        timeText = (TextView) findViewById(R.id.tv_time);
        recordText = (TextView) findViewById(R.id.tv_record);
        cancelText = (TextView) findViewById(R.id.tv_record_cancel);
        hangUpText = (TextView) findViewById(R.id.tv_hang_up);
        answerText = (TextView) findViewById(R.id.tv_answer);
        rejectText = (TextView) findViewById(R.id.tv_reject);
        againText = (TextView) findViewById(R.id.tv_record_again);
        saveText = (TextView) findViewById(R.id.tv_record_save);
    }

    /**
     * 读取并根据传进来的参数做相应的显示
     */
    private void readIntent() {
        Intent intent = getIntent();
        // A missing "type" gives 0, the ready screen; a value outside 0 to 5 calls no show method
        // and the layout keeps its default visibility.
        callType = intent.getIntExtra("type", 0);
        add = intent.getBooleanExtra("add", false);
        name = intent.getStringExtra("name");
        profilePhoto = intent.getStringExtra("profile_photo");
        String tmp = intent.getStringExtra("record_url");
        // Only a non-empty URL replaces the default "", so playback falls back to the local
        // recordPath otherwise.
        if (!StringUtils.isEmpty(tmp)) {
            recordUrl = tmp;
        }
        // Also creates the loading dialog that encodeToMp3 shows, so it has to run before any
        // encoding can start.
        showCallerInfo();

        if (callType == 0) {
            showRecordReady();
        } else if (1 == callType) {
            showRecording();
        } else if (2 == callType) {
            // edit is set only when the screen opens straight into audition, i.e. for an existing
            // clip, and is echoed back on save.
            edit = true;
            showAudition();
        } else if (3 == callType) {
            showPlayback();
        } else if (4 == callType) {
            showConnecting();
        } else if (5 == callType) {
            showIncoming();
        }
    }

    /**
     * 设置来电人信息
     */
    private void showCallerInfo() {
        // An empty or null photo URL shows the bundled blank-head image instead.
        if (TextUtils.isEmpty(profilePhoto)) {
            Glide.with(getApplicationContext())
                    .load(R.mipmap.icon_empty_head)
                    .into(recordBackground);
        } else {
            Glide.with(getApplicationContext())
                    .load(profilePhoto)
                    .into(recordBackground);
        }
        nameText.setText(name);
        // Created once per activity; encodeToMp3 shows and dismisses this same instance.
        dialog = new LoadingDialog(this, "", false);
    }

    /**
     * 不带录音地址启动
     */
    public static void startNewCall(Activity activity, int type, boolean add, String name, String profilePhoto, int requestCode) {
        // Opens the screen with no clip URL; a successful save reports back through
        // onActivityResult with result code 100.
        Intent intent = new Intent(activity, CallActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("add", add);
        intent.putExtra("name", name);
        intent.putExtra("profile_photo", profilePhoto);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 带已有录音地址启动
     */
    public static void startPlayback(Activity activity, int type, int requestCode, String recordUrl, String name, String profilePhoto) {
        // Passes a clip URL so playback streams from it; "add" is not set and reads as false.
        Intent intent = new Intent(activity, CallActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("record_url", recordUrl);
        intent.putExtra("name", name);
        intent.putExtra("profile_photo", profilePhoto);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 显示录音准备(初始)界面
     */
    private void showRecordReady() {
        recordBackground.setVisibility(View.VISIBLE);

        nameText.setVisibility(View.VISIBLE);
        cancelText.setVisibility(View.VISIBLE);

        recordButton.setVisibility(View.VISIBLE);
        recordText.setVisibility(View.VISIBLE);

        againButton.setVisibility(View.INVISIBLE);
        saveButton.setVisibility(View.INVISIBLE);

        hangUpButton.setVisibility(View.INVISIBLE);
        answerButton.setVisibility(View.INVISIBLE);
        rejectButton.setVisibility(View.INVISIBLE);

        timeText.setVisibility(View.INVISIBLE);

        hangUpText.setVisibility(View.INVISIBLE);
        answerText.setVisibility(View.INVISIBLE);
        rejectText.setVisibility(View.INVISIBLE);

        againText.setVisibility(View.INVISIBLE);
        saveText.setVisibility(View.INVISIBLE);

        //状态设置显示开始录音
        GlideUtils.withContext(getApplication())
                .load(R.mipmap.icon_record_start)
                .dontAnimate()
                .into(recordButton);
        recordText.setText("点击录音");

        // Reset to the ready state so the next tap on the record button starts a new recording
        // from 0 ms.
        callType = 0;
        //初始化长度 播放进度为 0
        duration = 0;
        playPosition = 0;

        // The player and both tasks are stopped only if something is playing; a prepared but idle
        // player is left as is.
        if (isPlaying()) {
            player.stop();
            handler.removeCallbacks(timerTask);
            handler.removeCallbacks(progressTask);
        }
    }

    /**
     * 显示录音中(正在录音)界面
     */
    private void showRecording() {
        recordBackground.setVisibility(View.VISIBLE);

        nameText.setVisibility(View.VISIBLE);
        cancelText.setVisibility(View.VISIBLE);

        recordButton.setVisibility(View.VISIBLE);
        recordText.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.VISIBLE);

        againButton.setVisibility(View.INVISIBLE);
        saveButton.setVisibility(View.INVISIBLE);

        hangUpButton.setVisibility(View.INVISIBLE);
        answerButton.setVisibility(View.INVISIBLE);
        rejectButton.setVisibility(View.INVISIBLE);

        hangUpText.setVisibility(View.INVISIBLE);
        answerText.setVisibility(View.INVISIBLE);
        rejectText.setVisibility(View.INVISIBLE);

        againText.setVisibility(View.INVISIBLE);
        saveText.setVisibility(View.INVISIBLE);

        GlideUtils.withContext(getApplication())
                .load(R.mipmap.icon_record_stop)
                .dontAnimate()
                .into(recordButton);
        // The button now shows the stop icon; tapping it while callType is 1 stops recording.
        recordText.setText("暂停录音");
        timeText.setText("00:00");
        timeText.setTextSize(32);
        // Set here so the click handler and onDestroy see the recording state before the recorder
        // is started.
        callType = 1;
    }

    /**
     * 试听录音界面
     */
    private void showAudition() {
        recordBackground.setVisibility(View.VISIBLE);

        nameText.setVisibility(View.VISIBLE);
        cancelText.setVisibility(View.VISIBLE);

        recordButton.setVisibility(View.VISIBLE);
        recordText.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.VISIBLE);

        againButton.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.VISIBLE);

        againText.setVisibility(View.VISIBLE);
        saveText.setVisibility(View.VISIBLE);

        hangUpButton.setVisibility(View.INVISIBLE);
        answerButton.setVisibility(View.INVISIBLE);
        rejectButton.setVisibility(View.INVISIBLE);

        hangUpText.setVisibility(View.INVISIBLE);
        answerText.setVisibility(View.INVISIBLE);
        rejectText.setVisibility(View.INVISIBLE);

        GlideUtils.withContext(getApplication())
                .load(R.mipmap.icon_audition)
                .dontAnimate()
                .into(recordButton);
        recordText.setText("试听录音");
        timeText.setTextSize(32);
        // Shows the clip length from duration, set either by the recording timer or by the player
        // once audition playback was prepared.
        timeText.setText(TimeUtils.formatClock(duration, 0));
        callType = 2;
    }

    /**
     * 播放录音界面
     */
    private void showPlayback() {
        recordBackground.setVisibility(View.VISIBLE);

        nameText.setVisibility(View.VISIBLE);
        cancelText.setVisibility(View.VISIBLE);

        recordButton.setVisibility(View.VISIBLE);
        recordText.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.VISIBLE);

        againButton.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.VISIBLE);

        againText.setVisibility(View.VISIBLE);
        saveText.setVisibility(View.VISIBLE);

        hangUpButton.setVisibility(View.INVISIBLE);
        answerButton.setVisibility(View.INVISIBLE);
        rejectButton.setVisibility(View.INVISIBLE);

        hangUpText.setVisibility(View.INVISIBLE);
        answerText.setVisibility(View.INVISIBLE);
        rejectText.setVisibility(View.INVISIBLE);

        GlideUtils.withContext(getApplication())
                .load(R.mipmap.icon_record_stop)
                .dontAnimate()
                .into(recordButton);
        // Only the screen changes here; onClick starts the player right after calling this.
        recordText.setText("停止播放");
        timeText.setText("00:00");
        timeText.setTextSize(32);
        callType = 3;
    }

    /**
     * 显示来电接通时界面
     */
    private void showConnecting() {
        // Answering the mock call plays the saved clip as the caller's voice, then plays the
        // hang-up tone, which ends the activity.
        recordBackground.setVisibility(View.VISIBLE);

        nameText.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.VISIBLE);

        hangUpText.setVisibility(View.VISIBLE);
        hangUpButton.setVisibility(View.VISIBLE);

        cancelText.setVisibility(View.INVISIBLE);
        recordText.setVisibility(View.INVISIBLE);
        recordButton.setVisibility(View.INVISIBLE);
        againButton.setVisibility(View.INVISIBLE);
        saveButton.setVisibility(View.INVISIBLE);
        againText.setVisibility(View.INVISIBLE);
        saveText.setVisibility(View.INVISIBLE);
        answerButton.setVisibility(View.INVISIBLE);
        rejectButton.setVisibility(View.INVISIBLE);
        answerText.setVisibility(View.INVISIBLE);
        rejectText.setVisibility(View.INVISIBLE);

        // Loads the stop icon into recordButton, which stays hidden on this screen.
        GlideUtils.withContext(getApplication())
                .load(R.mipmap.icon_record_stop)
                .dontAnimate()
                .into(recordButton);
        timeText.setText("接通中...");
        timeText.setTextSize(21);
        callType = 4;

        // Reuses the ring-tone player if one exists; reset returns it to the idle state, which
        // stops the loop and allows setDataSource.
        if (player == null) {
            player = new MediaPlayer();
        } else {
            player.reset();
        }
        try {
            // The local mp3 is used only when no clip URL was given.
            if (StringUtils.isEmpty(recordUrl)) {
                player.setDataSource(recordPath);
            } else {
                player.setDataSource(this, Uri.parse(recordUrl));
            }
            player.prepareAsync();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    if (mediaPlayer == null) {
                        return;
                    }
                    player.start();
                    playPosition = 0;
                    timeText.setText("00:00");
                    // The first tick comes one second after start, matching the "00:00" just
                    // shown.
                    handler.postDelayed(progressTask, 1000);
                    playing = true;
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Moves the state change to the UI thread before touching the handler and
                    // starting the next player.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            playing = false;
                            handler.removeCallbacks(progressTask);
                            // A non-looping hang-up tone; its completion listener in playRaw
                            // finishes the activity.
                            playRaw(R.raw.hang_up, false);
                        }
                    });
                }
            });
        } catch (IOException e) {
            // On a bad data source the player is released and cleared, so the screen stays at
            // "接通中..." with nothing playing.
            e.printStackTrace();
            releasePlayer();
        }
    }

    /**
     * 显示来电界面
     */
    private void showIncoming() {
        // Rings in a loop until the user answers or rejects; both paths replace the ringing
        // player.
        recordBackground.setVisibility(View.VISIBLE);

        nameText.setVisibility(View.VISIBLE);

        answerButton.setVisibility(View.VISIBLE);
        rejectButton.setVisibility(View.VISIBLE);

        answerText.setVisibility(View.VISIBLE);
        rejectText.setVisibility(View.VISIBLE);

        cancelText.setVisibility(View.INVISIBLE);
        timeText.setVisibility(View.INVISIBLE);
        recordText.setVisibility(View.INVISIBLE);

        recordButton.setVisibility(View.INVISIBLE);
        againButton.setVisibility(View.INVISIBLE);
        saveButton.setVisibility(View.INVISIBLE);

        againText.setVisibility(View.INVISIBLE);
        saveText.setVisibility(View.INVISIBLE);

        hangUpButton.setVisibility(View.INVISIBLE);

        hangUpText.setVisibility(View.INVISIBLE);

        GlideUtils.withContext(getApplication())
                .load(R.mipmap.icon_record_stop)
                .dontAnimate()
                .into(recordButton);
        // Set before playRaw so the state already reads as incoming while the ring plays.
        callType = 5;
        playRaw(R.raw.call, true);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id; the record button branch then dispatches again on
        // callType.
        int id = v.getId();
        if (R.id.tv_name == id) {
            Log.i(LOG_TAG, "名字");
        } else if (R.id.tv_record_cancel == id) {
            finish();
            Log.i(LOG_TAG, "取消");
        } else if (R.id.iv_record == id) {
            //开始录音
            if (callType == 0) {
                // The screen switches to recording before setup; if setup fails, the catch block
                // switches it back to ready.
                showRecording();
                try {
                    // Clips go under the external storage root in a record folder, which is
                    // created on first use.
                    String p = Environment.getExternalStorageDirectory() + "/record/";
                    File tmp = new File(p);
                    if (!tmp.exists()) {
                        tmp.mkdirs();
                    }
                    // The mp3 and raw names each take their own currentTimeMillis call, so their
                    // numbers can differ; they stay linked only through the recordFile and rawPath
                    // fields.
                    recordFile = new File(p, System.currentTimeMillis() + ".mp3");
                    rawPath = Environment.getExternalStorageDirectory() + "/record/" + System.currentTimeMillis() + ".raw";
                    // A one-element array lets the anonymous callback set a flag, since captured
                    // locals must be effectively final.
                    final boolean[] failed = new boolean[1];
                    recorder = new PcmRecorder(new RecordCallback() {
                        @Override
                        public void onRecordFailed() {
                            failed[0] = true;
                        }
                    },

                            rawPath,
                            "Environment.getExternalStorageDirectory() + /myRecord/" + System.currentTimeMillis() + "before.mp3");

                    // The elapsed-time timer is posted only after recording has started; if setup
                    // throws, the screen returns to the ready state and no timer runs.
                    recorder.startRecording();
                    // The flag is checked once, right after startRecording returns, so only a
                    // failure reported by then aborts setup.
                    if (failed[0]) {
                        throw new IllegalStateException("microphone not available");
                    }

                    // Set only after a successful start, so a failed start leaves the previous
                    // recordPath unchanged.
                    recordPath = recordFile.getAbsolutePath();

                    handler.postDelayed(timerTask, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                    showRecordReady();
                }
            } else
                //停止录音
                if (1 == callType) {
                // Order matters: the screen changes first, the recorder stops so the raw file is
                // complete, and only then is it encoded into recordPath.
                showAudition();
                recorder.stopRecording();
                encodeToMp3();

                // Stops the elapsed timer; duration keeps the last whole second counted.
                handler.removeCallbacks(timerTask);
            } else
                //试听录音
                    if (2 == callType) {
                // Plays the current clip for preview; the screen shows playback at once while the
                // player prepares in the background.
                showPlayback();
                if (player == null) {
                    player = new MediaPlayer();
                } else {
                    player.reset();
                }
                try {
                    if (TextUtils.isEmpty(recordUrl)) {
                        player.setDataSource(recordPath);
                    } else {
                        player.setDataSource(this, Uri.parse(recordUrl));
                    }
                    player.prepareAsync();
                    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            if (mediaPlayer == null) {
                                return;
                            }
                            // A reported length replaces the timer estimate; -1 means the player
                            // cannot tell, so the counted duration is kept.
                            int time = player.getDuration();
                            if (-1 != time) {
                                duration = time;
                            }
                            player.start();
                            playing = true;
                            playPosition = 0;
                            timeText.setText(TimeUtils.formatClock(playPosition, 0));
                            // Posted at once, unlike the connected-call path, so the label starts
                            // updating immediately.
                            handler.post(progressTask);
                        }
                    });
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // When the clip ends the screen returns to audition and the
                                    // position ticks stop.
                                    showAudition();
                                    handler.removeCallbacks(progressTask);
                                    playing = false;
                                }
                            });
                        }
                    });
                } catch (IOException e) {
                        // A bad data source releases the player and leaves the playback screen
                        // shown with nothing playing.
                        e.printStackTrace();
                        releasePlayer();
                    }
            } else
                //停止播放
                        if (3 == callType) {
                // stop is called only while playing; the audition screen is shown in either case.
                if (isPlaying()) {
                    player.stop();
                }
                showAudition();
                handler.removeCallbacks(progressTask);
            }
        } else if (R.id.tv_record == id) {
            // Tapping the label only shows its current text in a toast.
            ToastUtils.showLongToast(this, recordText.getText() + "文字");
        } else if (R.id.iv_record_again == id) {
            //重录
            Log.e(LOG_TAG, "重录");
            // Deletes the mp3 only; recordFile still points at the deleted file until a new
            // recording starts, so saving then finishes without uploading.
            if (!StringUtils.isEmpty(recordPath)) {
                File file = new File(recordPath);
                if (file.exists()) {
                    file.delete();
                }
            }
            recordPath = "";
            recordUrl = "";
            showRecordReady();
        } else if (R.id.iv_record_save == id) {
            //保存
            if (recordFile == null || !recordFile.exists()) {
                finish();
                return;
            }
            Log.e(LOG_TAG, "保存");

            ArrayList<File> fileList = new ArrayList<>();
            fileList.add(recordFile);
            // Uploads the mp3 as a one-file list; the callback returns the server URL to the
            // caller.
            ApiClient.getInstance().uploadMusic(fileList,
                    null,
                    new JsonResponseCallback<ReturnUrl>() {
                        @Override
                        public void onResult(ReturnUrl result) {
                            // Only result 0 with a data list returns its first URL and finishes;
                            // any other reply leaves the screen open with no message.
                            if (result.getResult() == 0 && result.getData() != null) {
                                Intent intent = new Intent();
                                intent.putExtra("record_url", result.getData().get(0));
                                intent.putExtra("type", callType);
                                intent.putExtra("add", add);
                                intent.putExtra("edit", edit);
                                // Result code 100 marks a successful upload; type carries the
                                // screen state at save time, normally 2 or 3.
                                setResult(100, intent);
                                finish();
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {
                            // The screen stays open after a failed upload, so the user can tap
                            // save again.
                            ToastUtils.showLongToast(CallActivity.this, "上传失败");

                        }
                    });
        } else if (R.id.iv_hang_up == id) {
            //挂断
            playRaw(R.raw.hang_up, false);
            handler.removeCallbacks(progressTask);
        } else if (R.id.iv_answer == id) {
            //接通
            showConnecting();
        } else if (R.id.iv_reject == id) {
            //拒接
            playRaw(R.raw.hang_up, false);
        }
    }

    /**
     * 是否正在播放
     */
    private boolean isPlaying() {
        // A null player counts as not playing, so callers can test this before stopping without
        // their own null check.
        return player != null ? player.isPlaying() : false;
    }

    /**
     * 播放raw文件夹下面的音频
     * @param id raw文件夹下面的资源ID
     */
    private void playRaw(final int id, boolean loop) {
        // MediaPlayer.create returns a prepared player, so start can be called at once. The old
        // instance is released before being replaced.
        if (player == null) {
            // MediaPlayer.create returns null when it cannot load the resource; setLooping then
            // throws, and the catch clears the field.
            player = MediaPlayer.create(this, id);
        } else {
            player.release();
            player = MediaPlayer.create(this, id);
        }
        try {
            player.setLooping(loop);
            player.start();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the hang-up tone ends the activity; the ring tone loops and
                            // never completes.
                            if (R.raw.hang_up == id) {
                                finish();
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Any failure starting the tone releases the player, so no tone plays and the activity
            // does not finish on its own.
            e.printStackTrace();
            releasePlayer();
        }
    }

    /**
     * 把录制的raw文件转成mp3
     */
    private void encodeToMp3() {
        // Encoder settings: 1 channel, 44100 Hz sample rate, 96 kbps bitrate, which must match
        // what PcmRecorder writes to the raw file.
        final FLameUtils encoder = new FLameUtils(1, 44100, 96);
        // The dialog is shown only while the activity is alive, as a dialog cannot be attached to
        // a finishing window.
        if (!isFinishing() && !isDestroyed()) {
            dialog.show();
        }
        // Encoding runs on an io thread and the result comes back on the main thread, where every
        // callback dismisses the dialog.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // Only onNext is emitted, so the dialog is dismissed there; an exception in
                // raw2mp3 goes to onError, which also dismisses it.
                subscriber.onNext(encoder.raw2mp3(rawPath, recordPath));
            }
        })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNext(Object o) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only playback that onPause itself paused, and restarts the position ticks with
        // it.
        if (paused) {
            if (player != null) {
                player.start();
                handler.post(progressTask);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records whether playback was running so onResume knows whether to restart it.
        if (isPlaying()) {
            paused = true;
            player.pause();
            handler.removeCallbacks(progressTask);
        } else {
            paused = false;
        }
    }

    /**
     * Clearing the field after release makes isPlaying false and makes later code build a new
     * player instead of reusing a released one.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released when the activity is destroyed; handler tasks are removed and
        // an ongoing recording is stopped here.
        handler.removeCallbacks(timerTask);
        handler.removeCallbacks(progressTask);
        // The recorder is stopped only when the screen is still recording, the one state where it
        // is running.
        if (callType == 1 && recorder != null) {
            recorder.stopRecording();
        }
        releasePlayer();
    }

}
