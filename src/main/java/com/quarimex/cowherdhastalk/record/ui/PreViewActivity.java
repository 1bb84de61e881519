/*
 * Previews a recorded piece before publishing. The voice recording plays, with background music if
 * one is set. A 100 ms ticker in playbackHandler reveals the record's timed words, either in a
 * scrolling list or one at a time on a page-turn view. Both MediaPlayers prepare asynchronously
 * and report to preparedHandler, and playback starts only once both have reported; a missing BGM
 * counts as ready at once. playPosition, wordIndex, wordList and playState are shared by the
 * ticker, the play/pause toggle, the lifecycle callbacks and the EventBus subscribers that apply a
 * new background or BGM. Publishing mixes voice and music with FFmpeg into one MP3 and passes the
 * updated record to PublishActivity.
 */
package com.quarimex.cowherdhastalk.record.ui;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.quarimex.cowherdhastalk.GlideImageEngine;
import com.quarimex.cowherdhastalk.GlideUtils;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.RecordInfoBean;
import com.quarimex.cowherdhastalk.bean.ReturnUrl;
import com.quarimex.cowherdhastalk.bean.record.RecordStyleBean;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.record.event.BgmSelectEvent;
import com.quarimex.cowherdhastalk.record.event.RecordPublishSuccessEvent;
import com.quarimex.cowherdhastalk.record.event.SelectedBgEvent;
import com.quarimex.cowherdhastalk.record.event.SelectedBgBackEvent;
import com.quarimex.cowherdhastalk.record.adapter.RecordContentAdapter;
import com.quarimex.cowherdhastalk.record.adapter.RecordStyleAdapter;
import com.quarimex.cowherdhastalk.utils.ScreenUtils;
import com.quarimex.cowherdhastalk.utils.StorageUtils;
import com.quarimex.cowherdhastalk.utils.ToastUtils;
import com.quarimex.cowherdhastalk.widget.DividerItemDecoration;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zxy.tiny.Tiny;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PreViewActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String LOG_TAG = "123456";
    /**
     * Index into recordInfo's word data of the next word waiting to be revealed; it only moves
     * forward, by at most one per tick, and is set back to 0 whenever playback restarts from the
     * beginning.
     */
    private int wordIndex;
    /**
     * Words revealed so far. The same list instance is handed to RecordContentAdapter in
     * setupContentList, and the page-turn view reads its last entry, so clearing it resets both
     * views.
     */
    private ArrayList<RecordInfoBean.ItemWordBean> wordList;
    private MediaPlayer voicePlayer;
    /**
     * Playback position in milliseconds kept by the ticker in playbackHandler, advanced by 100 per
     * tick rather than read from the players; the start and resume methods seek both players to
     * it.
     */
    private int playPosition;
    private ImageView playButton;
    private View backView;
    private long elapsedMillis;
    private MediaPlayer musicPlayer;
    // 0 = paused, 1 = playing
    private int playState;
    private FrameLayout contentFrame;

    /**
     * Rebuilt on every switch to the list style, so it and contentAdapter refer to whichever list
     * was created last.
     */
    private RecyclerView contentList;
    /**
     * Only the text view of the page-turn layout is kept; the ticker fades it and replaces its
     * text.
     */
    private TextView pageTurnText;
    private View pageTurnView;
    /**
     * Its max is set from the voice duration and its progress from playPosition, so both are in
     * milliseconds.
     */
    private ProgressBar progressBar;
    private int spareCounter;
    private RecordContentAdapter contentAdapter;
    private ConstraintLayout rootLayout;

    private ConstraintSet layoutSet = new ConstraintSet();
    private View bgmButton;
    private View volumeButton;
    private TextView contentClick;
    private View bgButton;
    private View styleButton;
    /**
     * Created in setupVolumeDialog during initUi, together with the two seek bars and its confirm
     * button.
     */
    private BottomSheetDialog volumeDialog;
    private RecyclerView styleList;

    private RecordInfoBean recordInfo;
    /**
     * 0 selects the scrolling list view and 1 the page-turn view. It is the style dialog position,
     * one less than the style number stored in recordInfo.
     */
    private int currentStyle;
    private SeekBar voiceSeekBar;
    private SeekBar musicSeekBar;
    private View volumeConfirm;
    private ImageView previewBg;
    private BottomSheetDialog styleDialog;
    private RecordStyleAdapter styleAdapter;
    private View styleConfirm;
    private String voicePath = "";

    private ImageView avatarView;
    private TextView authorName;
    /**
     * Volumes in the 0 to 1 range, used by both players and, doubled, by the FFmpeg mix; music
     * starts lower than voice, at 0.3.
     */
    private float voiceVolume = 1.f;
    private float musicVolume = 0.3f;
    private View publishView;
    private int challengeId;
    private int fatherPieceId;

    private int topicId;
    private String topicName;
    private Dialog bottomTypeDialog;
    private TextView selectedStyleText;
    private ImageView selectedStyleIcon;
    /**
     * Image files handed to uploadBgImages; cleared before each pick, then filled either with the
     * GIF as picked or with Tiny's compressed outputs.
     */
    private ArrayList<File> selectedFiles = new ArrayList<>();
    public static final int REQUEST_PICK_IMAGE = 1;

    private Dialog deleteDialog;
    /**
     * Created at the end of initUi and shared by the export and the background upload, which both
     * show and dismiss it.
     */
    private LoadingDialog loadingDialog;
    private String cachedBgUrl = "";
    /**
     * Set by preparedHandler when each player finishes preparing, and for music also when there is
     * no BGM. They are never reset, so tryStartPlayback acts on every later prepare once both have
     * latched.
     */
    private boolean voiceReady;
    private boolean musicReady;
    /**
     * Passed through unchanged from the launching intent to PublishActivity.
     */
    private int timeLength;
    private SharedPreferences prefs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_view);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Registered here and unregistered in onDestroy; the subscribers below handle background,
        // BGM and publish events on the main thread.
        EventBus.getDefault().register(this);
        // Order matters. findViews must run first because later steps use the views, and initData
        // must precede initUi, which reads recordInfo and voicePath. initUi builds the dialogs,
        // seek bars and style adapter that bindListeners wires up.
        findViews();
        initData();
        initUi();
        bindListeners();
    }

    /**
     * Reads the record passed under "recordInfo" and the publishing extras. If the bundle carries
     * no record, the method returns early, which also skips reading the challenge, topic and time
     * extras and leaves them at their field defaults.
     */
    private void initData() {
        Intent intent = this.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                recordInfo = bundle.getParcelable("recordInfo");
                if (recordInfo == null) {
                    return;
                }
                loadBackground();
                voicePath = recordInfo.getAudiopath();
                wordList = new ArrayList<>();

                // The display style is derived from the word data and overrides any stored value:
                // words present gives style 2 (page turn), none gives style 1 (list).
                if (recordInfo.getData() != null && recordInfo.getData().size() > 0) {
                    recordInfo.setStyle(2);
                } else {
                    recordInfo.setStyle(1);
                }

                // Maps style numbers to dialog positions: 1 becomes 0 and anything else becomes 1,
                // e.g. style 2 gives position 1.
                if (recordInfo.getStyle() == 1) {
                    currentStyle = 0;
                } else if (recordInfo.getStyle() == 2) {
                    currentStyle = 1;
                } else {
                    currentStyle = 1;
                }


            }


            challengeId = intent.getIntExtra("challenge_id", 0);
            fatherPieceId = intent.getIntExtra("father_piece_id", 0);
            // The topic id defaults to -1 when absent, while the other ids and the time length
            // default to 0.
            topicId = intent.getIntExtra("topic_id", -1);
            topicName = intent.getStringExtra("topic_name");
            timeLength = intent.getIntExtra("time_length", 0);

        }
        Log.i(LOG_TAG, "PreViewActivity: initData" + " -> " + voicePath);
    }

    /**
     * Wires the screen and dialog controls. It relies on initUi having created the dialogs, seek
     * bars and styleAdapter, so it must run after it.
     */
    private void bindListeners() {
        previewBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(LOG_TAG, "onClick: mPreviewBg");
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(LOG_TAG, "onClick: mBack");
                onBackPressed();
            }
        });

        publishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.i(LOG_TAG, "onClick: mPublish");
                // The loading dialog is shown before the export starts and is dismissed by the
                // FFmpeg callbacks or the catch block.
                loadingDialog.show();
                exportAndPublish();


            }
        });

        bgmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Music is released rather than paused, so that when a new BGM comes back through
                // selectedBgmEvent, startMusicPlayer builds a fresh player on the new path. Voice
                // is rewound, the ticker stopped and the revealed words cleared, so playback later
                // starts again from zero.
                releaseMusic();
                pauseVoice();
                if (voicePlayer != null) {
                    voicePlayer.seekTo(0);
                }
                playbackHandler.sendEmptyMessage(1);
                playState = 0;
                playButton.setVisibility(View.VISIBLE);

                wordList.clear();
                playPosition = 0;
                wordIndex = 0;
                elapsedMillis = 0;
                progressBar.setProgress(playPosition);

                Intent intent = new Intent(PreViewActivity.this, SelectBgmActivity.class);
                // Tells the BGM picker whether the record already has a BGM path.
                if (recordInfo != null && !TextUtils.isEmpty(recordInfo.getBgmpath())) {
                    intent.putExtra("selected_bgm", true);
                } else {
                    intent.putExtra("selected_bgm", false);

                }
                startActivity(intent);

            }
        });

        volumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                volumeDialog.show();
            }
        });

        bgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBgOptionsDialog();
            }
        });

        styleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                styleDialog.show();
            }
        });

        voiceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress maps linearly to a 0 to 1 volume; e.g. 30 of 100 gives 0.3. voicePlayer
                // is null-checked, like the music bar.
                float voiceVolume = progress * 1.f / seekBar.getMax();
                if (voicePlayer != null) {
                    voicePlayer.setVolume(voiceVolume, voiceVolume);
                }
                PreViewActivity.this.voiceVolume = voiceSeekBar.getProgress() * 1.f / voiceSeekBar.getMax();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        musicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Unlike the voice bar, moves made while no music player exists are neither
                // applied nor stored in musicVolume.
                if (musicPlayer != null) {
                    float musicVolume = progress * 1.f / seekBar.getMax();
                    musicPlayer.setVolume(musicVolume, musicVolume);
                    PreViewActivity.this.musicVolume = musicSeekBar.getProgress() * 1.f / musicSeekBar.getMax();

                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        volumeConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                volumeDialog.dismiss();
                Log.i(LOG_TAG, "onClick: mVolumeControlConfirm");

                // Commits both bar positions as the volumes used by later resumes and by the
                // export mix, e.g. progress 50 of 100 gives 0.5.
                PreViewActivity.this.voiceVolume = voiceSeekBar.getProgress() * 1.f / voiceSeekBar.getMax();
                PreViewActivity.this.musicVolume = musicSeekBar.getProgress() * 1.f / musicSeekBar.getMax();


            }
        });


        styleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Re-selecting the current style does nothing. Position 0 rebuilds the list view
                // and stores style 1; any other position builds the page-turn view and stores
                // style 2.
                if (currentStyle != position) {

                    if (position == 0) {
                        setupContentList();
                        recordInfo.setStyle(1);
                    } else {
                        setupPageTurn();
                        recordInfo.setStyle(2);
                    }
                    // Every item gets mStyle = position + 1, the same numbering as recordInfo's
                    // style, so the adapter can tell which item is selected; e.g. tapping position
                    // 1 sets 2 on both items.
                    for (int i = 0; i < styleAdapter.getData().size(); i++) {
                        RecordStyleBean.DataBean item = styleAdapter.getItem(i);
                        if (item != null) {
                            item.mStyle = position + 1;
                        }

                    }
                    styleAdapter.notifyDataSetChanged();
                    currentStyle = position;
                }

            }
        });

        styleConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                styleDialog.dismiss();
                Log.i(LOG_TAG, "onClick: mStyleConfirm");
            }
        });

        contentClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the content area toggle between playing and paused. playState, the
                // ticker, both players and the play icon are switched together so they stay in
                // step.
                if (playState == 0) {
                    playbackHandler.sendEmptyMessage(0);
                    resumeMusic();
                    resumeVoice();
                    playButton.setVisibility(View.INVISIBLE);
                    playState = 1;
                } else if (playState == 1) {
                    playbackHandler.sendEmptyMessage(1);
                    pauseMusic();
                    pauseVoice();
                    playButton.setVisibility(View.VISIBLE);
                    playState = 0;
                }
            }
        });

        volumeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // On dismiss each bar is moved back to its stored volume, e.g. musicVolume 0.3
                // with a max of 100 gives 30; a bar is reset only when its player exists.
                if (musicPlayer != null) {
                    musicSeekBar.setProgress((int) (musicVolume * musicSeekBar.getMax()));

                }

                if (voicePlayer != null) {
                    voiceSeekBar.setProgress((int) (voiceVolume * voiceSeekBar.getMax()));
                }
            }
        });

    }

    /**
     * Runs each time either player reports prepared, and acts only once both flags are set. On the
     * prepared, idle voice player, startVoicePlayer falls through to resumeVoice, which seeks to
     * playPosition and starts it; the ticker and play icon follow.
     */
    private void tryStartPlayback() {
        if (voiceReady && musicReady) {
            startVoicePlayer();
            playbackHandler.sendEmptyMessage(0);
            playState = 1;
            playButton.setVisibility(View.INVISIBLE);

            // With a BGM, the music player is started 100 ms after the voice through the same
            // start path; without one there is no music player to start.
            if (!TextUtils.isEmpty(recordInfo.getBgmpath())) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startMusicPlayer();
                    }
                }, 100);
            }
        }
    }

    /**
     * Pauses playback, mixes the voice and any BGM into one stereo MP3 with FFmpeg at the chosen
     * volumes, and on success opens PublishActivity with the mixed file as the record's audio
     * path.
     */
    private void exportAndPublish() {
        playbackHandler.sendEmptyMessage(1);
        pauseMusic();
        pauseVoice();
        playButton.setVisibility(View.VISIBLE);
        playState = 0;

        File file = new File(Environment.getExternalStorageDirectory() + "/record");
        if (!file.exists()) {
            file.mkdirs();
        }
        // The output is a fixed path under external storage; -y lets FFmpeg overwrite the file
        // left by an earlier export.
        String endFilePath = Environment.getExternalStorageDirectory() + "/record/audio.mp3";
        String[] cmd;
        // Each input is converted to 44.1 kHz stereo float samples and scaled by twice its slider
        // volume, written with one decimal in Locale.US so the separator is a dot; e.g. voice 1.0
        // and music 0.3 give volume=2.0 and volume=0.6. amix with duration=first makes the output
        // as long as the voice input. Without a BGM, the voice alone passes through a one-input
        // amix.
        if (TextUtils.isEmpty(recordInfo.getBgmpath())) {
            cmd = new String[]{"-y", "-i", voicePath, "-filter_complex", String.format(Locale.US, "[0:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=%.1f[a0];" +
                    "[a0]amix=inputs=1:duration=first[aout]", voiceVolume * 2), "-map", "[aout]", "-ac", "2", endFilePath};
        } else {
            cmd = new String[]{"-y", "-i", voicePath, "-i", recordInfo.getBgmpath(), "-filter_complex",
                    String.format(Locale.US, "[0:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=%.1f[a0]; " +
                            "[1:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=%.1f[a1];" +
                            "[a0][a1]amix=inputs=2:duration=first[aout]", voiceVolume * 2, musicVolume * 2),
                    "-map", "[aout]", "-ac", "2", endFilePath};
        }
        try {
            // If execute throws before running, the catch below dismisses the loading dialog.
            FFmpeg.getInstance(PreViewActivity.this).execute(cmd, new ExecuteBinaryResponseHandler() {
                @Override
                public void onStart() {
                    Log.i(LOG_TAG, "onStart: ");
                }

                @Override
                public void onSuccess(String s) {
                    Log.i(LOG_TAG, "onSuccess:");

                    // The dialog is dismissed only while the activity is still alive; the publish
                    // screen is opened either way.
                    if (!PreViewActivity.this.isFinishing()&&!PreViewActivity.this.isDestroyed()){
                        loadingDialog.dismiss();

                    }

                    // From here on, the record points at the mixed file instead of the raw voice
                    // recording, so a second export would mix from voicePath again.
                    recordInfo.setAudiopath(endFilePath);

                    Bundle bundle = new Bundle();
                    bundle.putParcelable("content", recordInfo);
                    Intent intent = new Intent(PreViewActivity.this, PublishActivity.class);
                    intent.putExtra("topic_id", topicId);
                    intent.putExtra("topic_name", topicName);
                    intent.putExtra("challenge_id", challengeId);
                    intent.putExtra("father_piece_id", fatherPieceId);
                    intent.putExtra("time_length", timeLength);
                    // Size of the mixed file, as returned by StorageUtils.getFileSizeKb for the
                    // output path.
                    intent.putExtra("complete_audio_size",StorageUtils.getFileSizeKb(endFilePath));

                    startActivity(intent.putExtras(bundle));
                }

                @Override
                public void onProgress(String s) {
                    Log.i(LOG_TAG, "onProgress: " + s);
                }

                @Override
                public void onFailure(String s) {
                    loadingDialog.dismiss();
                    Log.i(LOG_TAG, "onFailure: " + s);

                }

                @Override
                public void onFinish() {
                    // Runs after either success or failure, so the dialog is dismissed here too.
                    loadingDialog.dismiss();
                    Log.i(LOG_TAG, "onFinish: ");

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            loadingDialog.dismiss();

        }
    }

    /**
     * Replaces whatever is in the content frame with a new RecyclerView; called at start and on
     * each switch to position 0 in the style dialog.
     */
    private void setupContentList() {
        contentFrame.removeAllViews();

        contentList = new RecyclerView(this);
        contentList.setId(R.id.content_record_button);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        contentFrame.addView(contentList, layoutParams);

        // The adapter is built on wordList itself, so words already revealed show at once, and the
        // ticker's setNewData calls keep passing the same list.
        contentAdapter = new RecordContentAdapter(wordList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        contentList.setLayoutManager(linearLayoutManager);
        contentList.setPadding(ScreenUtils.dp2px(this, 15), ScreenUtils.dp2px(this, 0), ScreenUtils.dp2px(this, 15), ScreenUtils.dp2px(this, 0));
        contentList.setAdapter(contentAdapter);
        contentList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL, ScreenUtils.dp2px(this, 15), getResources().getColor(R.color.transparent)));

        // Scrolls to the newest revealed word, if there is one, so a switch in the middle of
        // playback shows the current line.
        int itemCount = contentAdapter.getData().size();
        if (itemCount > 0) {
            contentList.scrollToPosition(itemCount - 1);
        }

    }

    /**
     * Replaces the content frame's view with the page-turn layout, inset 27.5 dp at the sides and
     * 37 dp at top and bottom.
     */
    private void setupPageTurn() {
        contentFrame.removeAllViews();

        pageTurnView = LayoutInflater.from(this).inflate(R.layout.item_record_content_page_turn, null);
        pageTurnText = (TextView) pageTurnView.findViewById(R.id.tv_content);
        pageTurnText.setId(R.id.page_turn_record_button);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        layoutParams.setMargins(ScreenUtils.dp2px(this, 27.5F), ScreenUtils.dp2px(this, 37), ScreenUtils.dp2px(this, 27.5F), ScreenUtils.dp2px(this, 37));

        contentFrame.addView(pageTurnView, layoutParams);

        // Shows the latest revealed word, so a switch in the middle of playback keeps the current
        // line; with nothing revealed yet, the layout's own text stays.
        int size = wordList.size();
        if (size > 0) {
            pageTurnText.setText(wordList.get(size - 1).getContent());
        }

    }

    /**
     * Fills the author header from the "Cookie" preferences, using a placeholder avatar when no
     * URL is stored. It then builds both bottom-sheet dialogs, picks the content view for the
     * current style, and starts preparing the players.
     */
    private void initUi() {
        prefs = getSharedPreferences("Cookie", 0);
        String url = prefs.getString("avatar", "");
        authorName.setText(prefs.getString("name", ""));
        if (TextUtils.isEmpty(url)) {
            GlideUtils.withFragmentActivity(this).load(R.mipmap.icon_empty_head).dontAnimate().centerCrop().into(avatarView);
        } else {
            GlideUtils.withFragmentActivity(this).load(url).dontAnimate().centerCrop().into(avatarView);
        }

        layoutSet.clone(rootLayout);
        // These two calls create the seek bars, confirm buttons and styleAdapter that
        // bindListeners uses later.
        setupVolumeDialog();
        setupStyleDialog();

        // initData only stores style 1 or 2; the last branch covers any other value.
        if (recordInfo.getStyle() == 1) {
            setupContentList();
        } else if (recordInfo.getStyle() == 2) {
            setupPageTurn();
        } else {
            setupPageTurn();
        }

        if (TextUtils.isEmpty(voicePath)) {
            voiceSeekBar.setEnabled(false);
        } else {
            voiceSeekBar.setEnabled(true);
        }

        // Each slider is enabled only when its audio source exists.
        if (TextUtils.isEmpty(recordInfo.getBgmpath())) {
            musicSeekBar.setEnabled(false);
        } else {
            musicSeekBar.setEnabled(true);
        }

        // The style choice is offered only when the record has word data; otherwise initData has
        // already fixed style 1.
        if (recordInfo != null && recordInfo.getData() != null && recordInfo.getData().size() > 0) {
            styleButton.setEnabled(true);
            selectedStyleIcon.setImageResource(R.mipmap.icon_record_style);
        } else {
            styleButton.setEnabled(false);
            selectedStyleIcon.setImageResource(R.mipmap.icon_record_style_enable);
        }

        // Music goes first: with no BGM, startMusicPlayer just sets musicReady, so playback begins
        // as soon as the voice is prepared. Both players report through preparedHandler.
        startMusicPlayer();
        startVoicePlayer();
        loadingDialog = new LoadingDialog(this, "正在合成", false);

    }

    private void setupStyleDialog() {
        styleDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogStyle);
        styleDialog.setContentView(R.layout.layout_bottom_sheet_record_style);
        styleConfirm = styleDialog.findViewById(R.id.tv_confirm);
        styleList = (RecyclerView) styleDialog.findViewById(R.id.rv);
        fillStyleList();
    }

    /**
     * Builds the two style choices, list at position 0 and page turn at position 1, both carrying
     * the current style number. The positions must stay in this order to match currentStyle and
     * the click handler.
     */
    private void fillStyleList() {
        ArrayList<RecordStyleBean.DataBean> data = new ArrayList<>();
        data.add(new RecordStyleBean.DataBean(R.mipmap.dialogue_style, R.mipmap.dialogue_style_selected, recordInfo.getStyle(), "对话式"));
        data.add(new RecordStyleBean.DataBean(R.mipmap.page_turn_style, R.mipmap.page_turn_style_selected, recordInfo.getStyle(), "翻页式"));
        styleAdapter = new RecordStyleAdapter(data);
        styleList.setAdapter(styleAdapter);
        styleList.setLayoutManager(new LinearLayoutManager(PreViewActivity.this, LinearLayoutManager.HORIZONTAL, false));
        styleList.addItemDecoration(new DividerItemDecoration(this, 1, ScreenUtils.dp2px(this, 10), getResources().getColor(R.color.transparent)));

    }

    /**
     * Sets the starting slider positions from the default volumes, e.g. with a max of 100 the
     * voice bar starts at 100 and the music bar at 30. A bar whose source is missing keeps its
     * layout position.
     */
    private void setupVolumeDialog() {
        volumeDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogStyle);
        volumeDialog.setContentView(R.layout.layout_bottom_sheet_record_volume_control);

        voiceSeekBar = (SeekBar) volumeDialog.findViewById(R.id.sb_voice);
        musicSeekBar = (SeekBar) volumeDialog.findViewById(R.id.sb_music);
        volumeConfirm = volumeDialog.findViewById(R.id.tv_confirm);
        if (!TextUtils.isEmpty(recordInfo.getBgmpath())) {
            musicSeekBar.setProgress((int) (musicVolume * musicSeekBar.getMax()));
        }

        if (!TextUtils.isEmpty(voicePath)) {
            voiceSeekBar.setProgress((int) (voiceVolume * voiceSeekBar.getMax()));
        }

    }

    private void findViews() {
        previewBg = (ImageView) findViewById(R.id.iv_preview_bg);
        backView = findViewById(R.id.tv_back_click);
        publishView = findViewById(R.id.tv_publish);
        bgmButton = findViewById(R.id.tv_bgm_click);
        volumeButton = findViewById(R.id.tv_volume_control_click);
        bgButton = findViewById(R.id.tv_bg_click);
        styleButton = findViewById(R.id.tv_style_click);
        rootLayout = (ConstraintLayout) findViewById(R.id.constraint_layout);
        contentFrame = (FrameLayout) findViewById(R.id.content);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        contentClick = (TextView) findViewById(R.id.tv_content_click);
        playButton = (ImageView) findViewById(R.id.iv_play);
        avatarView = (ImageView) findViewById(R.id.iv_profile_photo);
        authorName = (TextView) findViewById(R.id.tv_author_name);

        selectedStyleIcon = (ImageView) findViewById(R.id.iv_selected_style);
        selectedStyleText = (TextView) findViewById(R.id.tv_selected_style);
    }

    /**
     * Does nothing without a voice path. With no player, it creates one and prepares it
     * asynchronously, reporting through preparedHandler. A paused player is resumed from
     * playPosition; a playing one gets its volume reapplied and is seeked to playPosition.
     */
    private void startVoicePlayer() {
        if (!TextUtils.isEmpty(voicePath)) {
            if (voicePlayer == null) {
                voicePlayer = new MediaPlayer();

                try {
                    voicePlayer.setDataSource(voicePath);
                    voicePlayer.prepareAsync();
                    voicePlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // The progress bar's max is the duration rounded down to whole 100 ms
                            // steps, matching the ticker's units; e.g. 12345 ms gives 12300.
                            progressBar.setMax(voicePlayer.getDuration() / 100 * 100);
                            Log.i(LOG_TAG, "PreViewActivity: mVoicePlayer.getDuration()" + " -> " + voicePlayer.getDuration());
                            Log.i(LOG_TAG, "PreViewActivity: mVoicePath -> " + voicePath);

                            preparedHandler.sendEmptyMessage(0);
                        }
                    });

                    voicePlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            return false;
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    // Releasing clears the field, so a later call tries again with a new player.
                    releaseVoice();

                }


            } else {
                if (!voicePlayer.isPlaying()) {
                    resumeVoice();
                } else {
                    voicePlayer.setVolume(voiceVolume, voiceVolume);
                    voicePlayer.seekTo(playPosition);
                }
            }
        }

    }

    /**
     * Without a BGM path, it only marks music as ready, so tryStartPlayback waits only on the
     * voice; it does not call tryStartPlayback itself. Otherwise it mirrors startVoicePlayer,
     * reporting a finished prepare with message 1.
     */
    private void startMusicPlayer() {
        if (TextUtils.isEmpty(recordInfo.getBgmpath())) {

            musicReady = true;
        } else {
            if (musicPlayer == null) {
                musicPlayer = new MediaPlayer();
                try {
                    musicPlayer.setDataSource(recordInfo.getBgmpath());
                    musicPlayer.prepareAsync();
                    musicPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            preparedHandler.sendEmptyMessage(1);
                        }
                    });
                    musicPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            return false;
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    releaseMusic();

                }
            } else {
                if (!musicPlayer.isPlaying()) {
                    resumeMusic();
                } else {
                    musicPlayer.setVolume(musicVolume, musicVolume);
                    musicPlayer.seekTo(playPosition);
                }
            }
        }

    }

    /**
     * Seeks to the ticker's playPosition before starting, so the music stays aligned with the
     * revealed words. With no player, it goes through startMusicPlayer, which prepares one instead
     * of playing.
     */
    private void resumeMusic() {
        if (musicPlayer == null) {
            startMusicPlayer();
        } else {
            Log.i(LOG_TAG, "PreViewActivity: mMusicPlayer" + " -> ");
            musicPlayer.seekTo(playPosition);
            musicPlayer.start();
            musicPlayer.setVolume(musicVolume, musicVolume);

        }
    }

    /**
     * Same as resumeMusic for the voice: seek to playPosition, start, apply the stored volume, or
     * prepare a new player when none exists.
     */
    private void resumeVoice() {
        if (voicePlayer == null) {
            startVoicePlayer();
        } else {
            Log.i(LOG_TAG, "PreViewActivity: mVoicePlayer" + " -> ");
            voicePlayer.seekTo(playPosition);
            voicePlayer.start();
            voicePlayer.setVolume(voiceVolume, voiceVolume);

        }


    }

    private void pauseMusic() {
        if (musicPlayer != null) {
            musicPlayer.pause();
        }
    }

    private void pauseVoice() {
        if (voicePlayer != null) {
            voicePlayer.pause();
        }
    }

    private void stopMusic() {
        if (musicPlayer != null) {
            musicPlayer.stop();
        }
    }

    private void stopVoice() {
        if (voicePlayer != null) {
            voicePlayer.stop();
        }
    }

    /**
     * Stops the player if it is playing, releases it, and clears the field so the start methods
     * build a new one next time; a second call does nothing.
     */
    private void releaseVoice() {
        if (voicePlayer != null) {
            if (voicePlayer.isPlaying()) {
                voicePlayer.stop();
            }

            voicePlayer.release();
            voicePlayer = null;
        }

    }

    private void releaseMusic() {
        if (musicPlayer != null) {
            if (musicPlayer.isPlaying()) {
                musicPlayer.stop();
            }
            musicPlayer.release();
            musicPlayer = null;
        }

    }

    /**
     * Shows the background source chooser as a full-screen dialog with a transparent background.
     * The favourites row and its divider are hidden, and the remaining rows send their clicks to
     * this activity's onClick.
     */
    private void showBgOptionsDialog() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_type, null);
        //弹出新的dialog选择框
        bottomTypeDialog = new AlertDialog.Builder(this).create();
        bottomTypeDialog.show();
        View bottom = inflate.findViewById(R.id.rl_select_bottom);
        View cancel = inflate.findViewById(R.id.tv_cancel);
        View photo = inflate.findViewById(R.id.rl_select_photo);
        View collect = inflate.findViewById(R.id.rl_select_collect);
        View hot = inflate.findViewById(R.id.rl_select_hot);
        View line2 = inflate.findViewById(R.id.view_make_line2);
        TextView hotText = (TextView) inflate.findViewById(R.id.tv_hot);

        //收藏的图片
        collect.setVisibility(View.GONE);
        //line-下
        line2.setVisibility(View.GONE);
        //热门背景图
        hotText.setText("热门背景库");

        bottom.setOnClickListener(this);
        photo.setOnClickListener(this);
        hot.setOnClickListener(this);
        cancel.setOnClickListener(this);
        bottomTypeDialog.setCancelable(true);
        bottomTypeDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        bottomTypeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = bottomTypeDialog.getWindow().getAttributes();
        layoutParams.height = defaultDisplay.getHeight();
        layoutParams.width = defaultDisplay.getWidth();
        bottomTypeDialog.getWindow().setAttributes(layoutParams);
        bottomTypeDialog.setCanceledOnTouchOutside(true);
        Window window = bottomTypeDialog.getWindow();
        // The inflated layout is set straight into the dialog window after show(), so it takes the
        // place of the empty AlertDialog content.
        window.setContentView(inflate);
    }

    /**
     * Applies a background picked from the library: both cover fields are updated, the WebP cover
     * is loaded into the preview, and playback resumes from playPosition.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectedBgEvent(SelectedBgEvent event) {
        if (event != null && recordInfo != null) {
            recordInfo.setBgcover(event.cover);
            recordInfo.setBgWebp(event.coverWebp);
            GlideUtils.withContext(getApplicationContext()).load(event.coverWebp).diskCacheStrategy(DiskCacheStrategy.DATA).dontAnimate().into(previewBg);
            startMusicPlayer();
            startVoicePlayer();

            playbackHandler.sendEmptyMessage(0);
            playState = 1;
            playButton.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Stores the chosen BGM details. Because the BGM button released the old music player,
     * startMusicPlayer prepares a new one, and its prepared message reaches tryStartPlayback,
     * which restarts the voice from the position reset to 0. If the new path is empty, music is
     * only marked ready and playback is not restarted here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectedBgmEvent(BgmSelectEvent bgmSelectEvent) {
        if (bgmSelectEvent != null) {
            recordInfo.setBgmpath(bgmSelectEvent.bgmPath);
            recordInfo.setMusiccover(bgmSelectEvent.musicCover);
            recordInfo.setMusicname(bgmSelectEvent.musicName);
            recordInfo.setBgmUrl(bgmSelectEvent.bgmUrl);
            recordInfo.setLocalBgmImage(bgmSelectEvent.localBgmImage);

            if (TextUtils.isEmpty(recordInfo.getBgmpath())) {
                musicSeekBar.setEnabled(false);
            } else {
                musicSeekBar.setEnabled(true);
                musicSeekBar.setProgress((int) (musicVolume * musicSeekBar.getMax()));
            }
            startMusicPlayer();


        }


    }

    /**
     * Resumes playback through the same start path as a picked background, without changing the
     * record.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectedBgBackEvent(SelectedBgBackEvent event) {
        if (event != null) {
            startMusicPlayer();
            startVoicePlayer();

            playbackHandler.sendEmptyMessage(0);
            playState = 1;
            playButton.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Closes the preview once a publish reports success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recordPublishSuccessEvent(RecordPublishSuccessEvent event) {
        if (event != null) {
            finish();
        }
    }

    /**
     * Stops the ticker and pauses both players, so the user comes back to a paused preview with
     * the play icon showing.
     */
    @Override
    protected void onPause() {

        playbackHandler.sendEmptyMessage(1);
        pauseMusic();
        pauseVoice();
        playButton.setVisibility(View.VISIBLE);
        playState = 0;
        super.onPause();

    }

    @Override
    protected void onStop() {

        super.onStop();

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        // Pending prepared messages are dropped so that tryStartPlayback cannot run against the
        // players released just below.
        playbackHandler.sendEmptyMessage(1);
        preparedHandler.removeMessages(0);
        preparedHandler.removeMessages(1);

        releaseMusic();
        releaseVoice();
        super.onDestroy();
    }

    /**
     * Handles the rows of the background chooser dialog.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Opens Matisse for one JPEG, PNG or GIF, with camera capture through the file provider;
        // the result comes back to onActivityResult under REQUEST_PICK_IMAGE. Playback is paused
        // while the picker is open.
        if (R.id.rl_select_photo == id) {
            Log.i(LOG_TAG, "onClick: 手机相册");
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
            dismissBottomTypeDialog();

            playbackHandler.sendEmptyMessage(1);
            pauseMusic();
            pauseVoice();
            playButton.setVisibility(View.VISIBLE);
            playState = 0;


        } else if (R.id.rl_select_hot == id) {
            // Opens the background library and pauses playback, as the photo path does.
            Log.e(LOG_TAG, "onClick: 热门背景库");
            startActivity(new Intent(this, SelectedBgActivity.class));
            dismissBottomTypeDialog();

            playbackHandler.sendEmptyMessage(1);
            pauseMusic();
            pauseVoice();
            playButton.setVisibility(View.VISIBLE);
            playState = 0;

        } else if (R.id.rl_select_bottom == id) {
            // The outer area and the cancel button only close the chooser.
            Log.i(LOG_TAG, "onClick: 取消对话框");
            dismissBottomTypeDialog();

        } else if (R.id.tv_cancel == id) {

            Log.i(LOG_TAG, "onClick: 取消对话框");
            dismissBottomTypeDialog();

        }

    }

    private void dismissBottomTypeDialog() {
        if (bottomTypeDialog != null) {
            bottomTypeDialog.dismiss();
        }
    }

    private void loadBackground() {
        if (recordInfo != null && !TextUtils.isEmpty(recordInfo.getBgWebp())) {

            GlideUtils.withFragmentActivity(this).load(recordInfo.getBgWebp()).dontAnimate().diskCacheStrategy(DiskCacheStrategy.DATA).into(previewBg);
        }

    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it first asks for confirmation to discard changes.
        showDiscardDialog();
    }

    /**
     * Builds a centred confirmation dialog 80% of the screen wide and 85% high. Confirming
     * finishes the activity; cancelling only closes the dialog.
     */
    private void showDiscardDialog() {

        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_delete, null);
        TextView title = inflate.findViewById(R.id.tv_dialog_title);
        title.setText("你确认要放弃当前的修改吗？");
        deleteDialog = new android.support.v7.app.AlertDialog.Builder(this).create();
        deleteDialog.show();
        deleteDialog.setCancelable(false);
        deleteDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        WindowManager.LayoutParams attributes = deleteDialog.getWindow().getAttributes();
        attributes.height = (int) (ScreenUtils.getScreenHeight(this) * 0.85);
        attributes.width = (int) (ScreenUtils.getScreenWidth(this) * 0.8);
        deleteDialog.getWindow().setAttributes(attributes);
        deleteDialog.getWindow().setGravity(Gravity.CENTER);
        deleteDialog.setCanceledOnTouchOutside(true);
        Window window = deleteDialog.getWindow();
        window.setContentView(inflate);
        inflate.findViewById(R.id.tv_dialog_que).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                deleteDialog.dismiss();
            }
        });
        inflate.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(LOG_TAG, "1");
        // Every result, whatever its request code, starts a media scan of the Pictures folder.
        scanMedia(this, Environment.getExternalStorageDirectory() + File.separator + "Pictures");

        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK) {

            List<Uri> uris = Matisse.obtainResult(data);
            List<String> strings = Matisse.obtainPathResult(data);
            for (Uri uri : uris) {
                Log.i(LOG_TAG + " -> ", uri.toString());
            }
            for (String string : strings) {
                Log.i(LOG_TAG + " -> --", string);
            }

            // Only the first path decides the route: a path containing ".gif" is uploaded as it
            // is, and other images are first compressed by Tiny in a batch.
            if (strings != null && strings.size() > 0) {
                String s = strings.get(0);
                try {

                    Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
                    selectedFiles.clear();

                    if (s.contains(".gif")) {
                        selectedFiles.add(new File(s));
                        uploadBgImages();
                    } else {
                        Tiny.getInstance().source(strings.toArray(new String[strings.size()])).batchAsFile().withOptions(options).batchCompress(new com.zxy.tiny.callback.FileBatchCallback() {
                            @Override
                            public void callback(boolean isSuccess, String[] outFile, Throwable t) {
                                // If compression fails, selectedFiles stays empty and the upload
                                // is still started.
                                if (isSuccess) {
                                    for (int j = 0; j < outFile.length; j++) {
                                        selectedFiles.add(new File(outFile[j]));
                                        Log.i(LOG_TAG, outFile[j]);
                                    }
                                }

                                uploadBgImages();
                            }
                        });
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception while setting up still leads to an upload of whatever files
                    // were collected.
                    uploadBgImages();
                }


            }


        }

    }


    /**
     * Asks the media scanner, through the application context, to index the given paths; results
     * are only logged.
     */
    public static void scanMedia(Context context, String... file) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), file, null,
                new MediaScannerConnection.MediaScannerConnectionClient() {
                    public void onMediaScannerConnected() {

                    }

                    public void onScanCompleted(String path, Uri uri) {
                        Log.i(LOG_TAG + " -- path ", path);
                        Log.i(LOG_TAG + " -- uri", uri.toString());
                    }
                });
    }

    /**
     * Uploads selectedFiles with the loading dialog showing.
     */
    private void uploadBgImages() {

        loadingDialog.setMessage("设置中...");
        loadingDialog.show();
        ApiClient.getInstance().uploadImages(selectedFiles, new JsonResponseCallback<ReturnUrl>() {

            @Override
            public void onResult(ReturnUrl returnUrl) {
                // A result code of 0 counts as success: the first returned URL becomes the cover,
                // the WebP cover is cleared, the preview loads the new image, and playback
                // resumes. Any other result just closes the dialog; a request error also shows a
                // toast.
                if (returnUrl != null && returnUrl.getResult() == 0) {

                    recordInfo.setBgcover(returnUrl.getData().get(0));
                    recordInfo.setBgWebp("");

                    GlideUtils.withFragmentActivity(PreViewActivity.this).load(returnUrl.getData().get(0)).diskCacheStrategy(DiskCacheStrategy.DATA).dontAnimate().into(previewBg);
                    startMusicPlayer();
                    startVoicePlayer();
                    playbackHandler.sendEmptyMessage(0);
                    playState = 1;
                    playButton.setVisibility(View.INVISIBLE);


                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(int i, String s) {
                loadingDialog.dismiss();

                ToastUtils.showLongToast(PreViewActivity.this, "图片上传失败");

            }
        });

    }

    // what 0: advance playback by 100 ms and reveal due words; what 1: stop ticking
    private Handler playbackHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 0 is one tick. Any queued tick is removed first, so only one chain of
            // delayed ticks runs.
            switch (msg.what) {
                case 0:
                    playbackHandler.removeMessages(0);
                    // With no voice player, the tick only starts preparing one and does not
                    // reschedule; ticking resumes when tryStartPlayback sends a new 0.
                    if (voicePlayer == null) {
                        startVoicePlayer();
                    } else {
                        // Past the end of the voice, the run restarts: revealed words and counters
                        // go back to zero, and the existing players are resumed or seeked through
                        // the start methods.
                        if (playPosition > voicePlayer.getDuration()) {
                            wordList.clear();
                            playPosition = 0;
                            wordIndex = 0;
                            elapsedMillis = 0;
                            if (!TextUtils.isEmpty(recordInfo.getAudiopath())) {

                                startVoicePlayer();
                            }

                            if (!TextUtils.isEmpty(recordInfo.getBgmpath())) {

                                startMusicPlayer();
                            }
                        }

                        progressBar.setProgress(playPosition);

                        List<RecordInfoBean.ItemWordBean> data = recordInfo.getData();

                        // next is taken before any reveal, so the fade check below uses the index
                        // as it stood at the start of the tick.
                        int next = wordIndex + 1;
                        if (wordIndex < data.size()) {
                            // A word is revealed only when its time equals playPosition exactly,
                            // and at most one per tick, so word times must be distinct multiples
                            // of 100 in ascending order. E.g. a word at 1500 ms appears on the
                            // tick where playPosition is 1500, the sixteenth tick from zero.
                            if (data.get(wordIndex).getWordtimespace() == playPosition) {
                                wordList.add(data.get(wordIndex));

                                // The list view gets the longer list and scrolls to its end.
                                if (currentStyle == 0) {
                                    contentAdapter.setNewData(wordList);
                                    contentList.smoothScrollToPosition(contentAdapter.getData().size() - 1);

                                } else if (currentStyle == 1) {
                                    // The page view fades in over 100 ms, one tick, and shows the
                                    // new word, which sits at wordIndex in wordList because both
                                    // grow together.
                                    ObjectAnimator animator = ObjectAnimator.ofFloat(pageTurnText, "alpha", 0.f, 1.f);
                                    animator.setDuration(100);
                                    animator.start();

                                    pageTurnText.setText(wordList.get(wordIndex).getContent());

                                }

                                wordIndex++;
                            }
                        }

                        // Fades the page text out when the word now at wordIndex is timed exactly
                        // one tick behind playPosition.
                        if (next < data.size() && data.get(wordIndex).getWordtimespace() > 0 && data.get(wordIndex).getWordtimespace() == playPosition - 100) {
                            ObjectAnimator animator = ObjectAnimator.ofFloat(pageTurnText, "alpha", 1.f, 0.f);
                            animator.setDuration(100);
                            animator.start();

                        }

                        // The position advances by tick count, not by reading the player, and the
                        // next tick is queued 100 ms later.
                        playPosition += 100;
                        playbackHandler.sendEmptyMessageDelayed(0, 100);
                    }

                    break;
                // Message 1 only cancels the pending tick; callers pause the players themselves.
                case 1:
                    playbackHandler.removeMessages(0);
                    break;
            }
            return false;
        }
    });

    // what 0: voice prepared; what 1: music prepared
    private Handler preparedHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The flags stay set, and each prepare attempts a start, so playback begins when the
            // second of the two arrives.
            if (msg.what == 0) {
                voiceReady = true;
                tryStartPlayback();
            } else if (msg.what == 1) {
                musicReady = true;
                tryStartPlayback();

            }

            return false;
        }
    });


}
