/*
 * Records a voice track in segments over optional looping background music while the user swipes
 * through a pager of script lines. A segment begins when a 3 s countdown task calls
 * startRecording, which opens a new raw clip and starts a ticker that fires every 100 ms. A pause,
 * onPause, the preview button or reaching 600 ticks closes the segment. Closing pushes the
 * progress, the pager page and the music offset onto parallel history lists, and deleting the last
 * clip pops all of them. Preview merges every clip on a worker thread and opens the preview screen
 * with a RecordInfoBean that carries per-line slide times. EventBus events from other screens
 * change the music, cover and style, clear files or close this screen.
 */
package com.quarimex.cowherdhastalk.ui.record;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pocketdigi.utils.FLameUtils;
import com.quarimex.cowherdhastalk.GlideUtils;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.NewWordBean;
import com.quarimex.cowherdhastalk.bean.RecordInfoBean;
import com.quarimex.cowherdhastalk.bean.record.RecordBgBean;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.model.DeleteRecordFilesEvent;
import com.quarimex.cowherdhastalk.record.event.BgmSelectEvent;
import com.quarimex.cowherdhastalk.record.event.RecordPublishSuccessEvent;
import com.quarimex.cowherdhastalk.record.event.SelectedBgEvent;
import com.quarimex.cowherdhastalk.record.ui.LoadingDialog;
import com.quarimex.cowherdhastalk.record.ui.PreViewActivity;
import com.quarimex.cowherdhastalk.record.ui.RecordProgressBar;
import com.quarimex.cowherdhastalk.record.ui.SelectBgmActivity;
import com.quarimex.cowherdhastalk.ui.editword.EditWordActivity;
import com.quarimex.cowherdhastalk.utils.AppStartRequester;
import com.quarimex.cowherdhastalk.utils.PcmRecorder;
import com.quarimex.cowherdhastalk.utils.StorageUtils;
import com.quarimex.cowherdhastalk.utils.ToastUtils;
import com.quarimex.cowherdhastalk.widget.NoScrollViewPager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One switch in onClick serves every control bound in bindClickListeners. Fields are changed on
 * the UI thread, except in mergeRecordedClips and openPreview, which run on the worker thread
 * started by the preview click.
 */
public class RecordMakeActivity extends AppCompatActivity implements
		View.OnClickListener {

	private RelativeLayout topShapeView;
	private TextView itemContentText;
	private TextView slideHintText;
	private TextView pageNumText;
	private RelativeLayout beforeHintLayout;
	private TextView hadPageCountText;
	private TextView editWordButton;


	private ImageView backView;
	private ImageView previewView;
	private CircleImageView headImage;
	private TextView authorNameText;
	private RecordProgressBar progressBar;
	private ImageView cancelRecordView;
	private ImageView startRecordView;
	private CircleImageView changeMusicView;
	private NoScrollViewPager viewPager;
	private TextView musicNameText;
	private RelativeLayout editWordLayout;
	private RelativeLayout bgmHintLayout;
	private TextView bottomHintText;
	private ImageView newBackView;
	private ImageView countdownView;
	private TextView recordStatusText;
	private ImageView playView;
	private View shadowView;
	private View topMusicView;
	private ImageView reservedImage;
	private TextView reservedLabel;

	private String bgCover;
	private String bgCoverWebp;

	/**
	 * Absolute paths of the raw clips in recording order. mergeRecordedClips joins them in this
	 * order, the delete dialog removes the last one, and a non-empty list makes back ask for
	 * confirmation.
	 */
	private List<String> recordedFilePaths = new ArrayList<>();
	private String mp3FileName = System.currentTimeMillis() + "mp3";
	private String recordFilePath = StorageUtils.getRootPath() + "myRecord" + File.separator + mp3FileName;
	private com.czt.mp3recorder.MP3Recorder mp3Recorder;
	private String finalMp3Path;
	private String tempMp3Path;
	private SharedPreferences preferences;
	private PcmRecorder audioRecorder;

	private int style;

	private File recordDir;
	private RecordInfoBean recordInfo;
	/**
	 * True from the moment a countdown is requested until the segment is closed. onPageSelected
	 * uses it to keep swiping locked and to log slide times only while recording.
	 */
	private boolean isRecordingActive;

	private int editWordRequestCode = 100;

	/**
	 * Chooses the countdown task: true means the next segment is the very first, which also starts
	 * the music from the beginning and seeds slideTimestamps with 0. Deleting every clip sets it
	 * back to true.
	 */
	private boolean isFirstRecording = true;
	/**
	 * Set once a slide time has been logged during recording. It stops a swipe onto page 1 from
	 * starting a new countdown by itself, and is cleared when all clips are deleted.
	 */
	private boolean hasTimedSlide;
	private Dialog dialog;
	private boolean isDeletingLastClip;
	/**
	 * Pager position at the end of each closed segment. The last entry is where the next segment
	 * should resume, and deleting a clip pops one.
	 */
	private List<Integer> pageHistory = new ArrayList<>();
	private int currentPageIndex;
	private boolean hasPendingChange;
	/**
	 * Music position in ms captured at each pause. After a delete, the second-to-last entry
	 * becomes the resume point: offsets [4000, 9000] give bgmResumePosition 4000 and leave [4000].
	 */
	private List<Integer> pauseOffsets = new ArrayList<>();
	private boolean hasSeekPosition;
	private int bgmResumePosition;
	/**
	 * Page where the last segment ended. startCountdown sends the pager back here if the user
	 * swiped while paused.
	 */
	private int lastPageIndex;
	private MediaPlayer mediaPlayer;
	private AnimationDrawable playAnim;
	private AnimationDrawable countdownAnim;
	private boolean isBgmPlaying;
	/**
	 * Progress value in 100 ms ticks at the end of each segment, kept parallel to pageHistory.
	 * Deleting a clip pops it and restores the new last value as savedProgress.
	 */
	private List<Integer> progressHistory = new ArrayList<>();
	/**
	 * Inflated page views indexed like wordPageContents, so layoutList.get(p) is the view shown at
	 * pager position p.
	 */
	private List<RelativeLayout> layoutList = new ArrayList<>();
	private boolean bgmChanged;
	private String previousBgmUrl;
	/**
	 * Main-thread handler that owns the ticker and every delayed countdown and music task. onPause
	 * drops all of them at once with removeCallbacksAndMessages(null).
	 */
	private Handler handler = new Handler();
	/**
	 * Set after a clip is deleted. The next startCountdown then moves the pager back to the last
	 * recorded page and seeks or restarts the music, instead of taking the normal music branch.
	 */
	private boolean needsPageSync;
	private int savedProgress;
	/**
	 * Start offset in ms of each script line. The first entry is 0 and later ones come from
	 * onPageSelected; openPreview copies them onto the word list by index.
	 */
	private List<Long> slideTimestamps = new ArrayList<>();
	private boolean isNewSession;
	/**
	 * Set when the ticker reaches 600. onPause then skips re-enabling the start button, so no
	 * further segment can begin.
	 */
	private boolean isMaxLengthReached;
	/**
	 * Set by openPreview. The onPause caused by opening the preview then does not push an extra
	 * segment, and onResume restores the pager and progress once.
	 */
	private boolean returnedFromPreview;
	private int pageIndexCache;
	/**
	 * True while the word editor is open, so that onPause does not push a progress segment for it.
	 * onResume clears it.
	 */
	private boolean isEditingWords;
	// Advances the progress bar every 100 ms; 600 ticks is the maximum recording length.
	private Runnable progressTicker = new Runnable() {
		@Override
		public void run() {
			currentProgress++;
			Log.i("currentProgress", currentProgress + "");
			progressBar.setProgress(currentProgress);
			// 50 ticks is 5 seconds, the minimum length. Preview becomes available from here on,
			// and deleting clips back below it disables preview again.
			if (currentProgress == 50) {
				progressBar.removeDefaultMark();
			}
			// 600 ticks of 100 ms is 60 seconds. The segment is closed the same way a manual pause
			// closes it, but the start button stays disabled.
			if (currentProgress == 600) {
				if (mediaPlayer != null) {
					mediaPlayer.stop();
				}
				isMaxLengthReached = true;
				audioRecorder.stopRecord();
				startRecordView.setImageResource(R.mipmap.icon_record_start);
				startRecordView.setEnabled(false);
				handler.removeCallbacks(progressTicker);
				ToastUtils.showToast(getApplicationContext(), "录制时间已满");
				recordStatusText.setText("录音结束");
				previewView.setImageResource(R.mipmap.icon_preview_enable);
				previewView.setEnabled(true);
				playAnim.stop();
				// The final progress is pushed like any other segment end, so deleting this clip
				// later rewinds to the previous segment.
				progressHistory.add(progressBar.getProgress());
				progressBar.addMark();
				isRecordingActive = false;
				cancelRecordView.setVisibility(View.VISIBLE);
				playView.setVisibility(View.GONE);
				startRecordView.setVisibility(View.VISIBLE);
				countdownView.setVisibility(View.GONE);
			} else {
				if (currentProgress >= 50) {
					previewView.setImageResource(R.mipmap.icon_preview_enable);
					previewView.setEnabled(true);
				}
				startRecordView.setEnabled(true);
				// The ticker reschedules itself. Removing it from the handler is the only way it
				// stops before 600.
				handler.postDelayed(this, 100);
			}
		}
	};
	/**
	 * Local path of the chosen music. Empty means voice only, and the music steps check it with
	 * TextUtils.isEmpty before touching the player.
	 */
	private String bgmPath = "";
	private int challengeId;
	private int currentProgress;
	private boolean isRecording;
	private int topicId;
	private String topicName;
	private int countdownDuration;
	/**
	 * Pager model: index 0 is a blank entry for the intro page and index i holds script line i, so
	 * once built it has one more entry than wordList.
	 */
	private List<NewWordBean> wordPageContents = new ArrayList<>();
	private int fatherPieceId;
	private String musicName;
	private String musicCover;
	private StartRecordingAfterCountdownTask startTask;
	private AudioManager audioManager;
	private StartRecordingTask recordStartTask;
	private LoadingDialog loadingDialog;
	private int fromType;
	private int slideCount;
	private List<RecordInfoBean.ItemWordBean> wordList;
	private int pageCursor = 1;
	private boolean isLocalBgmImage;
	private String bgmUrl;
	private String bgImageUrl;
	private String bgImageWebpUrl;
	/**
	 * Music-stream volume from before onResume lowered it. openPreview restores it only when it is
	 * above 0.
	 */
	private int savedVolume;
	private File mergedRawFile;
	private String rawPath;
	private List<RecordInfoBean.ItemWordBean> itemWordList = new ArrayList<>();

	private boolean isFirstSlide;
	private boolean isFinalSlide;
	private long lastSlideTime;
	private boolean isRecordFinished;
	private long recordStartTime;
	private long firstRecordStartTime;
	private long lastTickTime;
	private String recordDirPath;
	private boolean reservedFlag;
	private boolean reservedOption;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_record_make);
		initViews();
		initRecorderAndCover();
		initIntentAndPager();
		bindClickListeners();
	}

	private void initViews() {
		backView = (ImageView) findViewById(R.id.iv_record_back);
		previewView = (ImageView) findViewById(R.id.iv_preview);
		headImage = (CircleImageView) findViewById(R.id.iv_record_head);
		authorNameText = (TextView) findViewById(R.id.tv_author_name);
		progressBar = (RecordProgressBar) findViewById(R.id.progress_bar);
		cancelRecordView = (ImageView) findViewById(R.id.iv_cancel_record);
		startRecordView = (ImageView) findViewById(R.id.iv_start_record);
		changeMusicView = (CircleImageView) findViewById(R.id.iv_change_music);
		viewPager = (NoScrollViewPager) findViewById(R.id.record_viewpager);
		musicNameText = (TextView) findViewById(R.id.tv_record_music_name);
		editWordLayout = (RelativeLayout) findViewById(R.id.rl_edit_word);
		bgmHintLayout = (RelativeLayout) findViewById(R.id.rl_all_erji);
		bottomHintText = (TextView) findViewById(R.id.tv_record_bottom);
		newBackView = (ImageView) findViewById(R.id.iv_record_new_back);
		countdownView = (ImageView) findViewById(R.id.iv_record_anim);
		recordStatusText = (TextView) findViewById(R.id.tv_record_stat);
		playView = (ImageView) findViewById(R.id.iv_record_play);
		shadowView = findViewById(R.id.view_shadow);
		topMusicView = findViewById(R.id.iv_top_music);
	}


	/**
	 * Creates the shared MediaPlayer, registers for EventBus (undone in onDestroy) and attaches
	 * both frame animations to their views. The avatar and name come from the "Cookie" preferences
	 * and are empty when absent. The bar maximum of 600 matches the ticker's stop point.
	 */
	private void initRecorderAndCover() {
		loadingDialog = new LoadingDialog(this, "正在合成音频信息", false);
		mediaPlayer = new MediaPlayer();
		EventBus.getDefault().register(this);
		preferences = getSharedPreferences("Cookie", MODE_PRIVATE);
		playAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.play_anim);
		playView.setBackground(playAnim);
		countdownAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.cumdown_anim);
		countdownView.setBackground(countdownAnim);
		countdownDuration = 0;
		// Adds up every frame's duration, e.g. three frames of 1000 ms give 3000.
		for (int i = 0; i < countdownAnim.getNumberOfFrames(); i++) {
			countdownDuration += countdownAnim.getDuration(i);
		}

		String headUrl = preferences.getString("avatar", "");
		String name = preferences.getString("name", "");
		GlideUtils.withContext(getApplicationContext()).load(headUrl)
				.error(R.mipmap.icon_empty_head).into(headImage);
		authorNameText.setText(name);
		previewView.setEnabled(false);
		progressBar.setMax(600);
		progressBar.setProgress(currentProgress);
	}

	/**
	 * fromType 0 passes no recording info, so the pager is hidden and wordList stays empty. Any
	 * other value reads the parent piece, the challenge and a RecordInfoBean whose words, music
	 * and cover prefill the screen.
	 */
	private void initIntentAndPager() {
		wordList = new ArrayList<>();
		// wordList is empty at this point, so the edit-words entry is always shown here.
		// buildWordPages hides it again if words arrive.
		editWordLayout.setVisibility(wordList.size() > 0 ? View.GONE : View.VISIBLE);

		topicId = getIntent().getIntExtra("topic_id", 0);
		topicName = getIntent().getStringExtra("topic_name");
		fromType = getIntent().getIntExtra("fromType", 0);
		if (fromType == 0) {
			viewPager.setVisibility(View.GONE);
			AppStartRequester.fetchAppStart("V118:52:" + 0);
		} else {
			fatherPieceId = getIntent().getIntExtra("father_piece_id", 0);
			challengeId = getIntent().getIntExtra("challenge_id", 0);
			AppStartRequester.fetchAppStart("V118:52:" + fatherPieceId);
			recordInfo = getIntent().getExtras().getParcelable("recordInfo");
			if (recordInfo != null) {
				wordList = recordInfo.getData();
				bgmPath = recordInfo.getBgmpath();
				bgCover = recordInfo.getBgcover();
				bgCoverWebp = recordInfo.getBgWebp();
				musicName = recordInfo.getMusicname();
				musicCover = recordInfo.getMusiccover();
				isLocalBgmImage = recordInfo.isLocalBgmImage();
				bgmUrl = recordInfo.getBgmUrl();

				style = recordInfo.getStyle();
				if (!TextUtils.isEmpty(musicCover)) {
					musicNameText.setText("");
				}
				GlideUtils.withContext(getApplicationContext()).load(musicCover)
						.error(R.mipmap.icon_record_bgm_default).into(changeMusicView);
			}
		}
		// The background request is asynchronous, so its URLs may still be unset when the preview
		// opens.
		loadBackgroundImage();
		buildWordPages();

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Page 1 is the first script line. Landing on it locks swiping until the segment
				// ends; other pages unlock only while no segment is active.
				if (position == 1) {
					viewPager.setScrollble(false);
				} else if (!isRecordingActive) {
					viewPager.setScrollble(true);
				}

				currentPageIndex = position;

				// A slide time is logged only on a move to a different line during recording. The
				// value is progress ticks times 100 ms plus 1000 ms, e.g. progress 37 gives 4700.
				// Pages 0 and 1 never add one, because the first line's time is the 0 pushed by
				// startCountdown.
				if (position != 0 && position != 1 && isRecordingActive && lastPageIndex != position) {
					slideTimestamps.add(progressBar.getProgress() * 100L + 1000L);
					hasTimedSlide = true;
				}

				// The page just left (position - 1) gets the finished icon. Arriving on page 1
				// while recording disables the intro page's edit button instead.
				if (position != 0 && position != 1 && isRecordingActive) {
					TextView hintText = (TextView) layoutList.get(position - 1).findViewById(R.id.tv_left_slide);
					hintText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_record_finish, 0, 0, 0);
				} else if (position != 0 && isRecordingActive) {
					editWordButton = (TextView) layoutList.get(0)
							.findViewById(R.id.tv_edit_word);
					editWordButton.setEnabled(false);
				}
				// After every clip was deleted, the hint on the newly shown page is reset to the
				// swipe-left prompt and its icon.
				if (isNewSession && position != 0) {
					TextView hintText = (TextView) layoutList.get(position).findViewById(R.id.tv_left_slide);
					hintText.setText("向左滑动录制下一句");
					hintText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_bottom_left_slide, 0, 0, 0);
				}

				// Swiping from the intro page to the first line starts the countdown by itself,
				// but only before any timed slide exists.
				if (!isRecordingActive && position == 1 && !hasTimedSlide) {
					isRecordingActive = true;
					startCountdown();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void bindClickListeners() {
		backView.setOnClickListener(this);
		previewView.setOnClickListener(this);
		cancelRecordView.setOnClickListener(this);
		startRecordView.setOnClickListener(this);
		changeMusicView.setOnClickListener(this);
		editWordLayout.setOnClickListener(this);
		bottomHintText.setOnClickListener(this);
		newBackView.setOnClickListener(this);
		playView.setOnClickListener(this);
		shadowView.setOnClickListener(this);
		bgmHintLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_edit_word:
			// Marks the coming onPause as caused by the editor, so it pushes no progress segment.
			isEditingWords = true;
			startActivityForResult(new Intent(getApplicationContext(), EditWordActivity.class)
					.putParcelableArrayListExtra("wordList", (ArrayList<? extends Parcelable>) wordList), editWordRequestCode);
			break;
		case R.id.iv_record_back:
			onBackPressed();
			break;
		case R.id.iv_preview:
			// Preview is ignored while the countdown runs, because a segment start is still queued
			// on the handler.
			if (!countdownAnim.isRunning()) {
				if (playAnim != null && playAnim.isRunning()) {
					playAnim.stop();
				}
				handler.removeCallbacks(progressTicker);
				playView.setVisibility(View.GONE);
				startRecordView.setVisibility(View.VISIBLE);
				recordStatusText.setText("继续录音");
				// A segment that is still running is closed here, with its page and progress
				// pushed just as a pause would push them.
				if (isRecordingActive) {
					isRecordingActive = false;
					progressBar.addMark();
					currentPageIndex = viewPager.getCurrentItem();
					pageHistory.add(currentPageIndex);
					progressHistory.add(progressBar.getProgress());
					if (!TextUtils.isEmpty(bgmPath)) {
						pauseOffsets.add(mediaPlayer.getCurrentPosition());
					}
				}
				audioRecorder.stopRecord();
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
				}
				loadingDialog.show();
				shadowView.setVisibility(View.VISIBLE);
				// Merging and encoding run off the UI thread while the loading dialog is shown.
				// onPause dismisses the dialog once the preview screen covers this one.
				new Thread(new Runnable() {

					@Override
					public void run() {
						mergeRecordedClips();
					}
				}).start();
			}

			break;
		case R.id.iv_cancel_record:
			showDeleteLastDialog();
			break;
		case R.id.iv_start_record:
			// Marks the segment active before the countdown so onPageSelected treats swipes during
			// the countdown as recording.
			isRecordingActive = true;
			cancelRecordView.setVisibility(View.INVISIBLE);
			editWordLayout.setEnabled(false);
			startCountdown();
			break;
		case R.id.iv_record_play:
			startRecordView.setVisibility(View.VISIBLE);
			playView.setVisibility(View.GONE);
			recordStatusText.setText("继续录音");
			playAnim.stop();
			cancelRecordView.setVisibility(View.VISIBLE);
			// Closes a segment: the bar value, the music offset and the page go onto their history
			// lists, so a later delete can pop all three together.
			progressHistory.add(progressBar.getProgress());
			isRecordingActive = false;
			if (mediaPlayer != null && !TextUtils.isEmpty(bgmPath)) {
				mediaPlayer.pause();
				int offset = mediaPlayer.getCurrentPosition();
				pauseOffsets.add(offset);
			}
			if (audioRecorder != null) {
				audioRecorder.stopRecord();
				pageCursor = 1;
				handler.removeCallbacks(progressTicker);
				progressBar.addMark();
				startRecordView.setImageResource(R.mipmap.icon_record_start);
				// Page 1 stays locked even while paused; from any other page the user may swipe
				// again.
				if (currentPageIndex != 1) {
					viewPager.setScrollble(true);
				}
				// The edit entry is usable again only when there are no script lines.
				if (wordList.size() == 0) {
					editWordLayout.setEnabled(true);
				} else {
					editWordLayout.setEnabled(false);
				}
				lastPageIndex = viewPager.getCurrentItem();
				pageHistory.add(lastPageIndex);
			}
			break;
		case R.id.iv_change_music:
			// Choosing music needs headphones; without a wired or Bluetooth headset the hint
			// layout is shown instead. selected_bgm is true only when a segment has started and a
			// music path is set.
			if (!((AudioManager) getSystemService(Context.AUDIO_SERVICE)).isWiredHeadsetOn()
					&& getBluetoothHeadsetState() != 2) {
				bgmHintLayout.setVisibility(View.VISIBLE);
			} else {
				bgmHintLayout.setVisibility(View.GONE);
				startActivity(new Intent(getApplicationContext(), SelectBgmActivity.class)
						.putExtra("selected_bgm", isFirstRecording || TextUtils.isEmpty(bgmPath)? false : true));
			}

			break;
		case R.id.tv_record_bottom:
			startActivity(new Intent(getApplicationContext(), SelectBgmActivity.class)
					.putExtra("selected_bgm", isFirstRecording || TextUtils.isEmpty(bgmPath)? false : true));
			// Opens the selector even without headphones and hides the hint 1.5 s later. This
			// local handler shadows the field, so the callback clearing in onPause does not cancel
			// it.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					bgmHintLayout.setVisibility(View.GONE);
				}
			}, 1500);
			break;
		case R.id.iv_record_new_back:
			bgmHintLayout.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Starts one segment. It locks editing, preview and music changes, starts a recorder on a new
	 * timestamped raw file under myRecord on external storage, and schedules the first tick 100 ms
	 * later.
	 */
	private void startRecording() {
		editWordLayout.setEnabled(false);
		previewView.setImageResource(R.mipmap.icon_preview_unenable);
		previewView.setEnabled(false);
		if (!TextUtils.isEmpty(bgmPath)) {
			topMusicView.setVisibility(View.VISIBLE);
		} else {
			changeMusicView.setImageResource(R.mipmap.icon_bg_music_unenable);
		}
		changeMusicView.setEnabled(false);
		String fileName = System.currentTimeMillis() + "party.raw";

		recordDirPath = Environment.getExternalStorageDirectory()
				+ "/myRecord/";
		recordDir = new File(recordDirPath);
		if (!recordDir.exists()) {
			recordDir.mkdirs();
		}
		String filePath = recordDirPath + File.separator + fileName;
		File file = new File(filePath);
		audioRecorder = new PcmRecorder(null, filePath,
				"Environment.getExternalStorageDirectory() + /myRecord/" + System.currentTimeMillis() + "before.mp3");
		audioRecorder.startRecord();
		viewPager.setScrollble(false);
		recordStartTime = System.currentTimeMillis();
		// Only the first segment sets firstRecordStartTime; later segments update recordStartTime
		// alone.
		if(firstRecordStartTime == 0){
			firstRecordStartTime = System.currentTimeMillis();
		}
		// The file is created after the recorder starts. An IOException is only logged, and the
		// path is still added to the clip list.
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		recordedFilePaths.add(file.getAbsolutePath());
		isNewSession = false;
		handler.postDelayed(progressTicker, 100);
	}

	/**
	 * Asks before deleting the newest clip. On confirm it rolls each history list back by one
	 * entry, so the next segment continues from the end of the previous one.
	 */
	private void showDeleteLastDialog() {
		View view = LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.dialog_delete, null);
		TextView titleText = (TextView) view.findViewById(R.id.tv_dialog_title);
		titleText.setText("是否要删除上一段录音");
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setCancelable(false);
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		Drawable drawable = new ColorDrawable(0);
		dialog.getWindow().setBackgroundDrawable(drawable);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		android.view.WindowManager.LayoutParams lp = dialog.getWindow()
				.getAttributes();
		// The dialog is 80% of the display width, e.g. 864 px on a 1080 px screen.
		lp.width = (int) (display.getWidth() * 0.8); // 设置宽度
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setGravity(Gravity.CENTER);

		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setContentView(view);
		view.findViewById(R.id.tv_dialog_que).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The flag limits the loop to a single deletion; after the matching file
						// is handled, later files are skipped.
						isDeletingLastClip = true;
						File[] files = recordDir.listFiles();
						if (files.length > 0 && recordedFilePaths.size() > 0) {
							for (int i = 0; i < files.length; i++) {
								if (recordedFilePaths.size() > 0
										&& isDeletingLastClip
										&& files[i].getAbsolutePath() .equals(recordedFilePaths.get(recordedFilePaths.size() - 1))) {
									files[i].delete();
									isDeletingLastClip = false;
									if(recordedFilePaths.size() > 0){
										recordedFilePaths.remove(recordedFilePaths.size() - 1);
									}
									// Each line reached while recording logged one slide time, so the
									// lines reached in this clip give theirs back: one time is kept per
									// line up to the page where the clip before it ended.
									while (pageHistory.size() > 1 && slideTimestamps.size() > pageHistory.get(pageHistory.size() - 2)) {
										Log.i("sildetiem","delete");
										slideTimestamps.remove(slideTimestamps.size() - 1);
									}
									// The bar drops its last segment. If what remains is under the
									// 50-tick minimum, preview is disabled again.
									progressBar.removeLastMark();
									if (progressBar.getProgress() < 50) {
										previewView.setEnabled(false);
										previewView.setImageResource(R.mipmap.icon_preview_unenable);
									}
									startRecordView.setEnabled(true);
									ToastUtils.showToast(getApplicationContext(), "删除录音成功");

									// After the pop, lastPageIndex points at the page where the
									// previous clip ended, so startCountdown can return there.
									if (pageHistory.size() > 0) {
										pageHistory.remove(pageHistory.size() - 1);
										if (pageHistory.size() > 0) {
											lastPageIndex = pageHistory.get(pageHistory.size() - 1);
										}
									}
									// Deleting the only clip resets the screen: first-recording
									// mode, page 0, progress 0 and music selectable again. A fresh
									// MediaPlayer means the next start prepares the track from
									// scratch.
									if (recordedFilePaths.size() == 0) {
										hasTimedSlide = false;
										isMaxLengthReached = false;
										lastPageIndex = 0;
										slideTimestamps.clear();
										isFirstRecording = true;
										isNewSession = true;
										if (wordPageContents.size() == 0) {
											editWordLayout.setVisibility(View.VISIBLE);
											editWordLayout.setEnabled(true);
										}
										if (!TextUtils.isEmpty(bgmPath)) {
											changeMusicView.setEnabled(true);
										} else {
											changeMusicView.setEnabled(true);
											changeMusicView.setImageResource(R.mipmap.icon_bg_music_enable);
											musicNameText.setText("背景音乐");
										}
										topMusicView.setVisibility(View.GONE);
										isRecording = false;
										previewView.setEnabled(false);
										previewView.setImageResource(R.mipmap.icon_preview_unenable);
										viewPager.setScrollble(true);
										viewPager.setCurrentItem(0);
										startRecordView.setVisibility(View.VISIBLE);
										startRecordView.setEnabled(true);
										playView.setVisibility(View.GONE);
										countdownView.setVisibility(View.GONE);
										countdownAnim.stop();
										currentProgress = 0;
										savedProgress = 0;
										if (mediaPlayer != null) {
											mediaPlayer.reset();
											mediaPlayer.release();
											mediaPlayer = new MediaPlayer();
										}
										if (layoutList.size() > 0) {
											editWordButton = (TextView) layoutList.get(0).findViewById(R.id.tv_edit_word);
											editWordButton.setEnabled(true);
										}
									}
									if (progressHistory.size() > 0) {
										progressHistory
												.remove(progressHistory
														.size() - 1);
									}
									// Progress rewinds to the end of the previous segment, e.g.
									// history [120, 250] becomes [120] and currentProgress becomes
									// 120. After a full reset currentProgress is left at 0.
									if (progressHistory.size() > 0) {
										savedProgress = progressHistory
												.get(progressHistory.size() - 1);
										if (!isNewSession) {
											currentProgress = savedProgress;
										}
									} else {
										savedProgress = 0;
										currentProgress = 0;
									}
									needsPageSync = true;

									// The resume point is the offset at the end of the clip before
									// the deleted one, so at least two offsets are needed; with
									// fewer, the music restarts from 0.
									if (pauseOffsets.size() >= 2) {
										bgmResumePosition = pauseOffsets.get(pauseOffsets.size() - 2);
										hasSeekPosition = true;
									} else {
										hasSeekPosition = false;
									}
									if (pauseOffsets.size() > 0) {
										pauseOffsets.remove(pauseOffsets.size() - 1);
									}
									if (recordedFilePaths.size() == 0) {
										cancelRecordView.setVisibility(View.INVISIBLE);
									}
								}
							}
							dialog.dismiss();
						}
					}
				});
		view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	}

	// Concatenates the recorded raw clips into one file and encodes it to MP3.
	private void mergeRecordedClips() {
		// Runs on the worker thread started by the preview click. Each clip is appended, in
		// recordedFilePaths order, to a new timestamped raw file opened in append mode, so earlier
		// clips stay in front; a clip that fails to read is logged and skipped.
		rawPath = Environment.getExternalStorageDirectory() + "/myRecord/"
				+ File.separator + System.currentTimeMillis() + ".raw";
		mergedRawFile = new File(rawPath);
		try {
			mergedRawFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < recordedFilePaths.size(); i++) {
			File file = new File(recordedFilePaths.get(i));
			try {
				FileInputStream inputStream = new FileInputStream(file);
				FileOutputStream outputStream = new FileOutputStream(
						mergedRawFile, true);
				byte[] buffer = new byte[4096];
				int len = 0;
				while ((len = inputStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, len);
				}
				inputStream.close();
				outputStream.close();
				recordedFilePaths.size();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Two timestamped output names are built. Only finalMp3Path is handed on, and
		// The DeleteRecordFilesEvent deletes both if present.
		finalMp3Path = Environment.getExternalStorageDirectory()
				+ "/myRecord/" + File.separator + System.currentTimeMillis()
				+ "final.mp3";
		tempMp3Path = Environment.getExternalStorageDirectory()
				+ "/myRecord/" + File.separator + System.currentTimeMillis()
				+ ".mp3";
		FLameUtils flameUtils = new FLameUtils(1, 44100, 128);
		// Only a true result clears the previous word list and opens the preview; on false the
		// loading dialog is hidden again.
		boolean result = flameUtils.raw2mp3(rawPath, finalMp3Path);
		if (result) {
			itemWordList.clear();
			openPreview();
		} else {
			hideLoadingOnUiThread();
		}
	}

	private void hideLoadingOnUiThread() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadingDialog.dismiss();
				shadowView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Requests the default background. On a non-zero result code or missing data both URLs stay
	 * unset; otherwise they are kept for openPreview, and the webp URL goes to GlideUtils on the
	 * UI thread.
	 */
	private void loadBackgroundImage() {
		ApiClient.getInstance().getDefaultBgImage(new JsonResponseCallback<RecordBgBean>() {
			@Override
			public void onResult(final RecordBgBean result) {
				if (result == null || result.getResult() != 0 || result.getData() == null) {
					return;
				}
				bgImageUrl = result.getData().getImage();
				bgImageWebpUrl = result.getData().getImage_webp();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						GlideUtils.withFragmentActivity(RecordMakeActivity.this)
								.load(result.getData().getImage_webp()).diskCacheStrategy(DiskCacheStrategy.DATA).preload();
					}
				});
			}

			@Override
			public void onError(int code, String errorMessage) {

			}
		});
	}

	/**
	 * Only the word editor's request code is handled. Unless the editor reports isback, the
	 * returned list replaces wordList and all pages are rebuilt, which needs the clears first
	 * because buildWordPages appends. A null data Intent throws inside the try and is only logged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if (requestCode == editWordRequestCode) {
				if (!data.getBooleanExtra("isback", false)) {
					isFirstSlide = preferences.getBoolean("isFirstSlide", false);
					wordList.clear();
					layoutList.clear();
					wordPageContents.clear();
					wordList = data.getParcelableArrayListExtra("wordList");
					viewPager.removeAllViews();
					buildWordPages();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BgmSelectEvent event) {
		// An empty path means the music was removed: every music field is emptied and the picker
		// is shown as available again.
		if (TextUtils.isEmpty(event.bgmPath)) {
			changeMusicView.setImageResource(R.mipmap.icon_bg_music_enable);
			changeMusicView.setEnabled(true);
			musicNameText.setText("背景音乐");
			bgmPath = "";
			bgmUrl = "";
			musicName = "";
			musicCover = "";
		} else {
			bgmPath = event.bgmPath;
			// A different track makes the saved offsets meaningless, because they belong to the
			// old file. bgmChanged makes the next startCountdown replace the player.
			if (!TextUtils.isEmpty(previousBgmUrl) && !bgmPath.equals(previousBgmUrl)) {
				bgmChanged = true;
				pauseOffsets.clear();
			}
			musicCover = event.musicCover;
			musicName = event.musicName;
			bgmUrl = event.bgmUrl;
			isLocalBgmImage = event.localBgmImage;
			GlideUtils.withContext(getApplicationContext()).load(musicCover)
					.error(R.mipmap.icon_record_bgm_default).into(changeMusicView);
			musicNameText.setText("");
			previousBgmUrl = bgmPath;
		}
	}

	/**
	 * Overwrites style, cover and every music field with whatever the event carries, without
	 * checking for empty values.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RecordInfoBean event) {
		style = event.getStyle();
		bgCover = event.getBgcover();
		bgCoverWebp = event.getBgWebp();
		bgmPath = event.getBgmpath();
		bgmUrl = event.getBgmUrl();
		musicCover = event.getMusiccover();
		musicName = event.getMusicname();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SelectedBgEvent event) {
		// Only a non-empty cover replaces the cover.
		if (!TextUtils.isEmpty(event.cover)) {
			bgCover = event.cover;
			bgCoverWebp = event.coverWebp;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(DeleteRecordFilesEvent event) {
		if(mergedRawFile.exists()){
			mergedRawFile.delete();
		}
		File[] files = recordDir.listFiles();
		if (files.length > 0 && recordedFilePaths.size() > 0) {
			for (int i = 0; i < files.length; i++) {
				if (recordedFilePaths.size() > 0) {
					if (recordedFilePaths.contains(files[i].getAbsolutePath())) {
						files[i].delete();
						recordedFilePaths.remove(files[i].getAbsolutePath());
					}
					if (files[i].getAbsolutePath().equals(finalMp3Path) || files[i].getAbsolutePath().equals(tempMp3Path)) {
						files[i].delete();
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Gives the player the current bgmPath, prepares it asynchronously and starts looping playback
	 * in the prepared callback. isBgmPlaying tells startCountdown that this player has already
	 * been given a track.
	 */
	private void playBgm() {
		if (mediaPlayer != null) {
			isBgmPlaying = true;
			bgmChanged = false;
			mediaPlayer.setLooping(true);
			try {
				mediaPlayer.setDataSource(bgmPath);

			} catch (IOException e) {
				e.printStackTrace();
				isBgmPlaying = false;
				return;
			}
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					mediaPlayer.start();
				}
			});
		}
	}

	/**
	 * Shows the countdown and queues the segment start 3 s later. The first segment uses
	 * StartRecordingAfterCountdownTask, which also starts the music. Later segments use
	 * StartRecordingTask and a separate music task with the same 3 s delay, so voice and music
	 * begin together.
	 */
	private void startCountdown() {
		shadowView.setVisibility(View.VISIBLE);
		if (isFirstRecording) {
			Log.i("currentstep", 1 + "");
			countdownView.setVisibility(View.VISIBLE);
			startRecordView.setEnabled(false);
			startRecordView.setVisibility(View.GONE);
			if (countdownAnim != null && !countdownAnim.isRunning()) {
				countdownAnim.start();
			}
			startTask = new StartRecordingAfterCountdownTask();
			handler.postDelayed(startTask, 3000);
		} else {
			Log.i("currentstep", 3 + "");
			countdownView.setVisibility(View.VISIBLE);
			startRecordView.setEnabled(false);
			startRecordView.setVisibility(View.GONE);
			if (countdownAnim != null && !countdownAnim.isRunning()) {
				countdownAnim.start();
			}
			recordStartTask = new StartRecordingTask();
			handler.postDelayed(recordStartTask, 3000);
		}
		if (isFirstRecording) {
			slideTimestamps.add(0L);
			isFirstRecording = false;
			Log.i("currentstep", 5 + "");
		} else {
			Log.i("currentstep", viewPager.getCurrentItem() + "current");
			Log.i("currentstep", lastPageIndex + "last");
			// If the user swiped while paused, the pager returns after 500 ms to the page where
			// the last segment ended; page 0 is never a target.
			if (viewPager.getCurrentItem() != lastPageIndex) {
				Log.i("currentstep", 6 + "");
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Log.i("currentstep", 7 + "");
						if (lastPageIndex > 0) {
							viewPager.setCurrentItem(lastPageIndex);
						}
					}
				}, 500);
			}
			// After a delete, the pager goes back to the last recorded page and the counter to the
			// previous segment's end. The method then returns, so only the seek or restart task
			// runs.
			if (needsPageSync) {
				if (pageHistory.size() > 0) {
					if (viewPager.getCurrentItem() != pageHistory.get(pageHistory.size() - 1)) {
						viewPager.setCurrentItem(pageHistory.get(pageHistory.size() - 1));
					}
				} else if (wordList.size() > 1) {
					viewPager.setCurrentItem(0);
				}
				if (!isNewSession && savedProgress != 0) {
					currentProgress = savedProgress;
					Log.i("currentparo", currentProgress + "");
				}
				needsPageSync = false;
				// With a saved offset the music resumes there; otherwise it restarts from 0.
				if (hasSeekPosition) {
					if (mediaPlayer != null) {
						ResumeBgmTask resumeTask = new ResumeBgmTask();
						handler.postDelayed(resumeTask, 3000);
					}
					return;
				} else {
					RestartBgmTask restartTask = new RestartBgmTask();
					handler.postDelayed(restartTask, 3000);
					return;
				}
			}

			// Normal resume: a replaced track gets a new player that is prepared from scratch, and
			// an unchanged one just continues. If no music has played yet, it is prepared now.
			if (isBgmPlaying) {
				if (!TextUtils.isEmpty(bgmPath)) {
					if (bgmChanged) {
						mediaPlayer.stop();
						mediaPlayer.reset();
						mediaPlayer.release();
						mediaPlayer = new MediaPlayer();
						PrepareBgmTask prepareTask = new PrepareBgmTask();
						handler.postDelayed(prepareTask, 3000);
					} else {
						StartBgmTask startTask = new StartBgmTask();
						handler.postDelayed(startTask, 3000);
					}
				}
			} else {
				if (!TextUtils.isEmpty(bgmPath)) {
					PrepareBgmTask prepareTask = new PrepareBgmTask();
					handler.postDelayed(prepareTask, 3000);
				}
			}
		}
	}

	/**
	 * Builds one page per script line plus a leading blank intro page and gives both lists to a
	 * new adapter. A single empty line counts as no script: the pager is hidden and nothing is
	 * added.
	 */
	private void buildWordPages() {
		if (wordList.size() > 0) {
			editWordLayout.setVisibility(View.GONE);
			if (wordList.size() == 1) {
				if (TextUtils.isEmpty(wordList.get(wordList.size() - 1).getContent())) {
					viewPager.setVisibility(View.GONE);
					return;
				} else {
					viewPager.setVisibility(View.VISIBLE);
				}
			} else if (wordList.size() > 1) {
				viewPager.setVisibility(View.VISIBLE);
			}
			NewWordBean defaultEntry = new NewWordBean();
			defaultEntry.setContent("");
			wordPageContents.add(defaultEntry);
			for (int i = 0; i < wordList.size(); i++) {
				NewWordBean wordEntry = new NewWordBean();
				wordEntry.setContent(wordList.get(i).getContent());
				wordPageContents.add(wordEntry);
			}
			for (int i = 0; i < wordPageContents.size(); i++) {
				RelativeLayout pageLayout = (RelativeLayout) View
						.inflate(getApplicationContext(), R.layout.item_record_word, null);
				topShapeView = (RelativeLayout) pageLayout
						.findViewById(R.id.rl_record_top_shape);
				itemContentText = (TextView) pageLayout
						.findViewById(R.id.tv_item_content);
				slideHintText = (TextView) pageLayout.findViewById(R.id.tv_left_slide);
				pageNumText = (TextView) pageLayout.findViewById(R.id.tv_page_num);
				beforeHintLayout = (RelativeLayout) pageLayout.findViewById(R.id.rl_record_before);
				hadPageCountText = (TextView) pageLayout.findViewById(R.id.tv_had_page_count);
				editWordButton = (TextView) pageLayout.findViewById(R.id.tv_edit_word);

				if (TextUtils.isEmpty(wordPageContents.get(i).getContent())) {
					topShapeView.setVisibility(View.GONE);
					beforeHintLayout.setVisibility(View.VISIBLE);
					// The intro page shows the line count, e.g. 4 entries show 3.
					hadPageCountText.setText("已生成 " + (wordPageContents.size() - 1) + " 条台词");
				} else {
					topShapeView.setVisibility(View.VISIBLE);
					beforeHintLayout.setVisibility(View.GONE);
					itemContentText.setText(wordPageContents.get(i).getContent());
					// Every line page except the last shows the swipe-left hint.
					if (i != wordPageContents.size() - 1) {
						slideHintText.setText("向左滑动录制下一句");
						slideHintText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_bottom_left_slide, 0, 0, 0);
					}
					// Line pages are numbered against the line count, e.g. with 3 lines the second
					// line page shows 2/3.
					pageNumText.setText(i + "/" + (wordPageContents.size() - 1));
				}
				// Each page's edit button uses the same request code, so onActivityResult handles
				// its result like the edit-words entry.
				editWordButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivityForResult(new Intent(getApplicationContext(), EditWordActivity.class)
								.putParcelableArrayListExtra("wordList", (ArrayList<? extends Parcelable>) wordList), editWordRequestCode);
					}
				});
				layoutList.add(pageLayout);
			}
			viewPager.setAdapter(new WordPagerAdapter(wordPageContents, layoutList));
			viewPager.setCurrentItem(0);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (countdownAnim != null && countdownAnim.isRunning()) {
			countdownAnim.stop();
		}
		Log.i("isruning", 0 + "");
		if (playAnim != null && playAnim.isRunning()) {
			Log.i("isruning", 1 + "");
			playAnim.stop();
			// A segment is pushed here only if recording was running and the pause is not caused
			// by the preview or the word editor; the preview click has already pushed its own
			// segment.
			if (!returnedFromPreview && !isEditingWords) {
				Log.i("isruning", 2 + "");
				progressHistory.add(progressBar.getProgress());
				progressBar.addMark();
			}
		}
		if(audioRecorder != null) {
			audioRecorder.stopRecord();
		}
		if (mediaPlayer != null) {
			mediaPlayer.pause();
		}
		// Dropping every callback also cancels a countdown in progress, so a segment never starts
		// after the screen is hidden.
		handler.removeCallbacksAndMessages(null);
		loadingDialog.dismiss();
		shadowView.setVisibility(View.GONE);
		if (!isMaxLengthReached){
			startRecordView.setVisibility(View.VISIBLE);
			startRecordView.setEnabled(true);
			countdownView.setVisibility(View.GONE);
		}
		playView.setVisibility(View.GONE);
		startRecordView.setVisibility(View.VISIBLE);
		if (recordedFilePaths.size() > 0) {
			recordStatusText.setText("继续录音");
		} else {
			recordStatusText.setText("开始录音");
		}
		if (recordedFilePaths.size() > 0) {
			cancelRecordView.setVisibility(View.VISIBLE);
		}
		isRecordingActive = false;
		boolean segmentClosed = pageHistory.size() < progressHistory.size();
		if (segmentClosed && mediaPlayer != null && !TextUtils.isEmpty(bgmPath)) {
			mediaPlayer.pause();
			int offset = mediaPlayer.getCurrentPosition();
			pauseOffsets.add(offset);
		}

		if (audioRecorder != null) {
			audioRecorder.stopRecord();
			startRecordView.setImageResource(R.mipmap.icon_record_start);
			if (currentPageIndex != 1) {
				viewPager.setScrollble(true);
			}
			if (wordList.size() == 0) {
				editWordLayout.setEnabled(true);
			} else {
				editWordLayout.setEnabled(false);
			}
			// The page where recording stopped becomes the resume target for the next countdown.
			if (segmentClosed) {
				lastPageIndex = viewPager.getCurrentItem();
				pageHistory.add(lastPageIndex);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void recordPublishSuccessEvent(RecordPublishSuccessEvent event) {
		if (event != null) {
			finish();
		}
	}

	/**
	 * Runs on the merge worker thread. When the first script line has content, all lines are
	 * copied and given slide times by index, e.g. times [0, 4700] set the first two lines. Slide
	 * times beyond the last line have no line to go on and are dropped.
	 */
	private void openPreview() {

		if(wordList.size() >0 && !TextUtils.isEmpty(wordList.get(0).getContent())){
			for (int i = 0; i < wordList.size(); i++) {
				RecordInfoBean.ItemWordBean word = new RecordInfoBean.ItemWordBean();
				word.setContent(wordList.get(i).getContent());
				itemWordList.add(word);
			}
			Log.i("sildetiem", slideTimestamps.size() + "slide");
			Log.i("sildetiem", itemWordList.size() + "word");
			for (int i = 0; i < slideTimestamps.size() && i < itemWordList.size(); i++) {
				itemWordList.get(i).setWordtimespace(slideTimestamps.get(i));
			}
		}
		
		// Set before launching, so the onPause caused by the preview does not push another
		// segment.
		returnedFromPreview = true;
		String finalAudioPath = "";
		if (!TextUtils.isEmpty(finalMp3Path)) {
			finalAudioPath = finalMp3Path;
		}
		RecordInfoBean recordInfoBean = new RecordInfoBean();
		recordInfoBean.setAudiopath(finalAudioPath);
		String cover = "";
		if (!TextUtils.isEmpty(bgCover)) {
			cover = bgCover;
		}
		recordInfoBean.setBgcover(cover);
		
		recordInfoBean.setStyle(style);
		recordInfoBean.setVersion(6);
		recordInfoBean.setBgmpath(bgmPath);
		recordInfoBean.setBgmUrl(bgmUrl);
		recordInfoBean.setLocalBgmImage(isLocalBgmImage);
		recordInfoBean
				.setMusiccover(TextUtils.isEmpty(musicCover) ? "" : musicCover);
		recordInfoBean
				.setMusicname(TextUtils.isEmpty(musicName) ? "" : musicName);
		
		recordInfoBean.setData(itemWordList);

		// Without a chosen bgCover the background from loadBackgroundImage is used, cover and webp
		// together; both values are null if that request has not succeeded.
		if (TextUtils.isEmpty(cover)) {
			recordInfoBean.setBgWebp(bgImageWebpUrl);
			recordInfoBean.setBgcover(bgImageUrl);
		} else {
			recordInfoBean.setBgWebp(bgCoverWebp);
		}
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Undoes the volume reduction made in onResume before the preview plays.
		if (savedVolume > 0) {
			am.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_PLAY_SOUND);
		}
		Bundle recordBundle = new Bundle();
		recordBundle.putParcelable("recordInfo", recordInfoBean);
		// time_length is in milliseconds, taken from the bar, e.g. 250 ticks send 25000.
		startActivity(
				new Intent(getApplicationContext(), PreViewActivity.class)
						.putExtra("challenge_id", challengeId)
						.putExtra("father_piece_id", fatherPieceId)
						.putExtra("topic_id", topicId)
						.putExtra("topic_name", topicName)
						.putExtra("time_length", progressBar.getProgress() * 100)
						.putExtra("bg_cover", bgImageUrl)
						.putExtra("bg_webp", bgImageWebpUrl)
						.putExtras(recordBundle));
	}

	@Override
	public void onBackPressed() {
		if (recordedFilePaths.size() > 0) {
			showExitDialog();
		} else {
			finish();
		}
	}

	/**
	 * Reuses the delete dialog layout with a new title and button text. Confirming only finishes
	 * the screen; the clip files are not touched here.
	 */
	private void showExitDialog() {
		View view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.dialog_delete, null);
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setCancelable(false);
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		Drawable drawable = new ColorDrawable(0);
		dialog.getWindow().setBackgroundDrawable(drawable);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		android.view.WindowManager.LayoutParams lp = dialog.getWindow()
				.getAttributes();
		lp.width = (int) (display.getWidth() * 0.8); // 设置宽度
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setGravity(Gravity.CENTER);

		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setContentView(view);
		TextView dialogTitle = (TextView) view
				.findViewById(R.id.tv_dialog_title);
		TextView dialogQue = (TextView) view.findViewById(R.id.tv_dialog_que);
		dialogQue.setText("确认");
		dialogTitle.setText("确认退出吗？");
		view.findViewById(R.id.tv_dialog_que).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						finish();
					}
				});
		view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	}


	/**
	 * Returns 2 when the headset, health or A2DP profile is connected. It returns -2 when an
	 * adapter exists but is off or has nothing connected, and -1 when there is no adapter. Callers
	 * only test for 2.
	 */
	public int getBluetoothHeadsetState() {
		int getResult = -1;
		BluetoothAdapter blueAdapter = BluetoothAdapter.getDefaultAdapter();
		if (blueAdapter != null) {
			if (blueAdapter.isEnabled()) {
				// 检查线路的状态.
				int headSetState = blueAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
				int healthState = blueAdapter.getProfileConnectionState(BluetoothProfile.HEALTH);
				int a2dpState = blueAdapter.getProfileConnectionState(BluetoothProfile.A2DP);
				int finalState = -1;

				if (headSetState == BluetoothProfile.STATE_CONNECTED) {
					finalState = headSetState;
				} else if (healthState == BluetoothProfile.STATE_CONNECTED) {
					finalState = healthState;
				} else if (a2dpState == BluetoothProfile.STATE_CONNECTED) {
					finalState = a2dpState;
				}
				if (finalState != -1) {
					// 表示检查到该接口连接上设备
					return 2;
				}
			}
			getResult = -2;
		}
		return getResult;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isEditingWords = false;
		if (returnedFromPreview) {
			returnedFromPreview = false;
			if (pageHistory.size() > 0) {
				lastPageIndex = pageHistory.get(pageHistory.size() - 1);
				viewPager.setCurrentItem(pageHistory.get(pageHistory.size() - 1));
			}
			progressBar.setProgress(currentProgress);
		}
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		if (!TextUtils.isEmpty(bgmPath) && !am.isWiredHeadsetOn() && getBluetoothHeadsetState() != 2) {
			int loweredVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 10;
			if (am.getStreamVolume(AudioManager.STREAM_MUSIC) != loweredVolume) {
				savedVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			}
			am.setStreamVolume(AudioManager.STREAM_MUSIC, loweredVolume, AudioManager.FLAG_PLAY_SOUND);
		}
	}

	/**
	 * The music tasks run on the handler 3 s after startCountdown, so music begins with the voice
	 * segment. Each acts on whatever mediaPlayer holds when it fires.
	 */
	class RestartBgmTask implements Runnable {
		@Override
		public void run() {
			mediaPlayer.start();
			mediaPlayer.seekTo(0);
		}
	}

	/**
	 * Resumes at bgmResumePosition, the offset saved at the end of the clip before the deleted
	 * one.
	 */
	class ResumeBgmTask implements Runnable {
		@Override
		public void run() {
			mediaPlayer.start();
			mediaPlayer.seekTo(bgmResumePosition);
		}
	}

	class PrepareBgmTask implements Runnable {
		@Override
		public void run() {
			playBgm();
		}
	}

	class StartBgmTask implements Runnable {
		@Override
		public void run() {
			mediaPlayer.start();
		}
	}
	/**
	 * Starts a later segment; the music is handled by the separate task that startCountdown
	 * queued. Moves off the intro page onto the first line if needed.
	 */
	class StartRecordingTask implements Runnable {
		@Override
		public void run() {
			Log.i("currentstep", 4 + "");
			startRecording();
			startRecordView.setVisibility(View.GONE);
			playView.setVisibility(View.VISIBLE);
			countdownView.setVisibility(View.GONE);
			recordStatusText.setText("录音中...");
			playAnim.start();
			shadowView.setVisibility(View.GONE);

			isRecording = true;
			if (viewPager.getCurrentItem() == 0) {
				viewPager.setCurrentItem(1);
			}

		}
	}

	/**
	 * Starts the first segment together with its music, then makes sure the pager shows page 1, so
	 * recording begins at the first line.
	 */
	class StartRecordingAfterCountdownTask implements Runnable {
		@Override
		public void run() {
			Log.i("currentstep", 2 + "");
			startRecording();
			startRecordView.setVisibility(View.GONE);
			playView.setVisibility(View.VISIBLE);
			countdownView.setVisibility(View.GONE);
			recordStatusText.setText("录音中...");
			playAnim.start();
			isRecording = true;
			if (!TextUtils.isEmpty(bgmPath)) {
				playBgm();
			}
			shadowView.setVisibility(View.GONE);

			if (viewPager.getCurrentItem() != 1) {
				viewPager.setCurrentItem(1);
			}
		}
	}

	/**
	 * Serves the prebuilt views: instantiateItem attaches the view for a position to the pager and
	 * destroyItem detaches it. The count follows words, which has to be as long as pageLayouts for
	 * every position to have a view.
	 */
	class WordPagerAdapter extends PagerAdapter {
		private List<NewWordBean> words;
		private List<RelativeLayout> pageLayouts;

		public WordPagerAdapter(List<NewWordBean> words, List<RelativeLayout> pageLayouts) {
			this.words = words;
			this.pageLayouts = pageLayouts;
		}

		@Override
		public int getCount() {
			return words.size() == 1 ? words.size() : words.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			RelativeLayout wordItem = pageLayouts.get(position);
			((ViewPager) container).addView(wordItem);
			return wordItem;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
	}

}
