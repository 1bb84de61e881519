/*
 * Plays one recorded piece: it fetches the piece's metadata, downloads its script file, parses it
 * into timed words and streams the audio through a caching proxy while a 100 ms handler tick
 * reveals the words as a scrolling list or one page at a time. The tick's counters audioPosition,
 * wordIndex and contentWords are shared between playbackHandler, startPlayback and the two content
 * views; setPlayState is the single switch that starts or stops the tick and the danmu cycle.
 * Danmu from the server are cycled once per second, and user actions such as like, follow, share
 * and a second full replay post a local action danmu. A bottom-sheet share dialog also lists
 * invitable users and offers a video download that is saved to external storage and scanned into
 * the gallery.
 */
package com.quarimex.cowherdhastalk.record.ui;

import android.annotation.SuppressLint;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.quarimex.cowherdhastalk.GlideRequests;
import com.quarimex.cowherdhastalk.GlideUtils;
import com.quarimex.cowherdhastalk.MyApp;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.InvitaThreeAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.model.SendDanmuEvent;
import com.quarimex.cowherdhastalk.bean.ClickZanBean;
import com.quarimex.cowherdhastalk.bean.FollowResultBean;
import com.quarimex.cowherdhastalk.bean.RecordInfoBean;
import com.quarimex.cowherdhastalk.bean.record.DanmuBean;
import com.quarimex.cowherdhastalk.bean.record.NewInvitationBean;
import com.quarimex.cowherdhastalk.bean.record.RecordDownloadBean;
import com.quarimex.cowherdhastalk.bean.record.RecordPlayBean;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.http.rxvolley.client.DownloadCallback;
import com.quarimex.cowherdhastalk.http.rxvolley.client.DownloadProgressListener;
import com.quarimex.cowherdhastalk.record.adapter.RecordContentAdapter;
import com.quarimex.cowherdhastalk.record.DanmuItemFactory;
import com.quarimex.cowherdhastalk.record.DanmuItemSimpleFactory;
import com.quarimex.cowherdhastalk.ui.aboutcomment.AllCommentActivity;
import com.quarimex.cowherdhastalk.ui.author.NewUserDetailActivity;
import com.quarimex.cowherdhastalk.ui.challenge.ChallengeActivity;
import com.quarimex.cowherdhastalk.ui.group.GroupActivity;
import com.quarimex.cowherdhastalk.ui.invitation.InvitationActivity;
import com.quarimex.cowherdhastalk.ui.main.NewMainActivity;
import com.quarimex.cowherdhastalk.ui.useractivity.UserLoginActivity;
import com.quarimex.cowherdhastalk.utils.AppStartRequester;
import com.quarimex.cowherdhastalk.utils.DownloadUtils;
import com.quarimex.cowherdhastalk.utils.ScreenUtils;
import com.quarimex.cowherdhastalk.utils.ShareUtils;
import com.quarimex.cowherdhastalk.utils.StorageUtils;
import com.quarimex.cowherdhastalk.utils.ToastUtils;
import com.quarimex.cowherdhastalk.widget.DividerItemDecoration;
import com.quarimex.cowherdhastalk.widget.danmu.DanMuView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers as a CacheListener so the proxy in startPlayback can report cache progress for the
 * audio URL; onDestroy unregisters it.
 */
public class RecordPlayActivity extends AppCompatActivity implements CacheListener {

  private static final String LOG_TAG = "123456";
  private TextView groupText;
  private TextView shareText;
  private TextView commentText;
  private TextView repeatText;
  private ImageView repeatIcon;
  private TextView repeatNameText;
  private TextView repeatCountText;
  private TextView likeText;
  private RecyclerView contentRecycler;
  private FrameLayout contentContainer;
  private ProgressBar progressBar;
  private QMUILoadingView loadingView;
  private ImageView playIcon;
  private ImageView profileImage;
  private TextView authorNameText;
  private TextView followText;
  private ImageView backButton;
  private TextView titleText;
  private ImageView backgroundImage;
  private TextView authorClickArea;
  private ImageView likeAnimationView;
  private ImageView recordSuccessTip;
  private RelativeLayout wechatLayout;
  private RelativeLayout momentsLayout;
  private RelativeLayout qqLayout;
  private RelativeLayout zoneLayout;
  private RelativeLayout weiboLayout;
  private RelativeLayout reportLayout;
  private RelativeLayout copyLayout;
  private ImageView downloadIcon;
  private LoadingDialog progressDialog;
  private RecyclerView invitaRecycler;
  private ImageView inviteMoreButton;
  private TextView contentClickArea;
  private DanMuView danmakuView;
  private DanMuView topDanmuView;
  private View contentLayout;
  private ImageView recommendIcon;
  /**
   * Id of the user chosen in the invitation list, taken from the clicked row before the invite
   * request is sent.
   */
  private int invitedUserId;
  private Dialog downloadFinishDialog;
  /**
   * Number of times the tick has wrapped past the audio's end; the replay extras run only when it
   * reaches exactly 2.
   */
  private int loopCount;
  /**
   * Words revealed so far in playback order; it is the list given to contentAdapter, cleared on
   * each wrap and appended to by the PLAY tick.
   */
  private List<RecordInfoBean.ItemWordBean> contentWords;
  private RecordContentAdapter contentAdapter;
  private TextView pageTurnText;
  private View pageTurnView;
  /** 0 pause, 1 playing, 2 loading */
  private int playState;
  /**
   * Values for playState; setPlayState is the only place that assigns the field.
   */
  private static final int STATE_PAUSED = 0;
  private static final int STATE_PLAYING = 1;
  private static final int STATE_LOADING = 2;
  private MediaPlayer mediaPlayer;
  private BottomSheetDialog shareDialog;
  /**
   * Message codes for playbackHandler; PLAY is the 100 ms tick, and PAUSE also cancels the tip,
   * recommend and danmu messages.
   */
  private final int PLAY = 0;
  private final int PAUSE = 1;
  private final int HIDE_SUCCESS_TIP = 2;
  private final int HIDE_RECOMMEND = 3;
  private final int SHOW_DANMU = 4;
  /**
   * Share target codes; the chosen one is stored in shareType and sent with the SHARE:PIECE event
   * as "pieceId,shareType".
   */
  private static final int TYPE_WECHAT = 0;
  private static final int TYPE_MOMENTS = 1;
  private static final int TYPE_QQ = 2;
  private static final int TYPE_ZONE = 3;
  private static final int TYPE_WEIBO = 4;
  private static final int TYPE_COPY = 5;

  /**
   * Last share target picked; written before each share or copy so the reported event carries it.
   */
  private int shareType = TYPE_WECHAT;
  private UMShareListener shareListener;
  /**
   * Guards likePiece against sending a second like request while one is pending or after one has
   * succeeded.
   */
  private boolean likeRequesting;
  private SharedPreferences prefs;
  private String videoUrl = "";
  /**
   * Set only by loadDownloadState when the server reports downloads open and a video URL exists;
   * the download icon does nothing while it is false.
   */
  private boolean canDownload;
  private GlideRequests imageLoader;
  private String localVideoPath;
  private DanmuItemFactory danmuManager;
  private DanmuItemSimpleFactory topDanmuManager;
  private List<DanmuBean.Danmu> danmuList;
  private String userId;
  private String userName;
  private RecordPlayBean.DataBean pieceData;
  /**
   * Index of the next danmu in danmuList for the SHOW_DANMU cycle; reset to 0 after the last one.
   */
  private int danmuIndex;
  private String downloadPath;
  private UMImage shareImage;
  /**
   * True from the start of the like animation until likeAnimationHandler hides it, so repeated
   * double taps do not restart it.
   */
  private boolean likeAnimating;
  private int goType;
  private RecordInfoBean recordInfo;
  /**
   * -1 means no piece id came with the intent, in which case loadPieceData requests nothing.
   */
  private int pieceId = -1;
  private String videoFileName;
  private String fromSource;
  /**
   * Shared with invitaAdapter, so it is cleared and refilled in place rather than replaced.
   */
  private List<NewInvitationBean.DataBean> invitaList = new ArrayList<>();
  private InvitaThreeAdapter invitaAdapter;
  /**
   * Cached like frame animation; playLikeAnimation loads it again only if it is still null.
   */
  private AnimationDrawable likeFrames;
  /**
   * Playback position in milliseconds kept by the tick itself, advanced 100 per tick and used by
   * startPlayback to seek the player.
   */
  private int audioPosition;
  /**
   * Whether playback should restart in onResume: pausePlayback sets it to STATE_PLAYING or
   * STATE_PAUSED, and -1 means no pause has been recorded yet.
   */
  private int resumeState = -1;
  /**
   * Handles only message 0, which playLikeAnimation posts after the animation's total frame time
   * to end it.
   */
  private Handler likeAnimationHandler = new Handler(new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      // Clearing likeAnimating here is what lets the next double tap play the animation again.
      if (msg.what == 0) {
        likeAnimating = false;
        likeAnimationView.setVisibility(View.INVISIBLE);
      }
      return false;
    }
  });
  /**
   * Runs the playback tick, the tip timeouts and the danmu cycle on the main thread; every case
   * first removes its own pending messages so at most one chain of each kind is queued.
   */
  private Handler playbackHandler = new Handler(new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      switch (msg.what) {
        case PLAY:
          // Removing queued PLAY messages means repeated sendEmptyMessage(PLAY) calls from taps,
          // onResume and setPlayState collapse into one tick chain instead of running several in
          // parallel.
          playbackHandler.removeMessages(PLAY);
          // A tick that arrives after the activity starts finishing stops here without
          // rescheduling, which ends the chain.
          if (isDestroyed() || isFinishing()) {
            break;
          }
          // With no player yet, this tick only starts preparing and does not reschedule; ticking
          // resumes when onPrepared calls setPlayState(STATE_PLAYING), which sends PLAY again.
          if (mediaPlayer == null) {
            startPlayback();
            break;
          }
          // Wraps to the start once the counter passes the player's duration, e.g. with a 30000 ms
          // track the wrap happens on the tick where audioPosition is 30100; the word list and
          // index restart with it.
          if (audioPosition > mediaPlayer.getDuration()) {
            contentWords.clear();
            audioPosition = 0;
            wordIndex = 0;
            if (!TextUtils.isEmpty(recordInfo.getAudiopath())) {
              startPlayback();
            }
            // loopCount becomes 2 on the second wrap, so the replay danmu, icon, recommend tip and
            // finish event fire once, after the piece has played twice.
            ++loopCount;
            if (loopCount == 2) {
              sendActionDanmu(6);
              setRepeatIcon();
              showRecommendTip();
              AppStartRequester.fetchAppStart("AUDIO_READ:FINISH");
            }
          }
          // The bar uses the same millisecond counter as the word timing, so its max (set in
          // bindPieceInfo or onPrepared) is in milliseconds too.
          progressBar.setProgress(audioPosition);
          // Requires recordInfo, which loadContentJson sets before it sends the first PLAY.
          List<RecordInfoBean.ItemWordBean> list = recordInfo.getData();
          int nextWordIndex = wordIndex + 1;
          // Matching is exact, so a word appears only on the tick whose position equals its
          // wordtimespace; e.g. a word at 1200 shows on the thirteenth tick after a start at 0
          // (positions 0, 100, ..., 1200).
          if (wordIndex < list.size()
              && list.get(wordIndex).getWordtimespace() == audioPosition) {
            contentWords.add(list.get(wordIndex));
            // Style 1 shows all revealed words in the list and scrolls to the newest; style 2
            // fades in a single text view showing only the newest word.
            if (recordInfo.getStyle() == 1) {
              contentAdapter.setNewData(contentWords);
              contentRecycler.smoothScrollToPosition(contentAdapter.getData().size() - 1);
            } else if (recordInfo.getStyle() == 2) {
              ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(pageTurnText, "alpha", 0, 1);
              objectAnimator.setDuration(100);
              objectAnimator.start();
              // contentWords holds words 0..wordIndex here, because both are reset together on
              // each wrap, so this index is the word just added.
              pageTurnText.setText(contentWords.get(wordIndex).getContent());
            }
            ++wordIndex;
          }
          // Fades the page text out when the pending word's timestamp equals the current position
          // minus 100, checked only while another word follows.
          if (nextWordIndex < list.size()
              && list.get(wordIndex).getWordtimespace() > 0
              && list.get(wordIndex).getWordtimespace() == audioPosition - 100) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(pageTurnText, "alpha", 1, 0);
            objectAnimator.setDuration(100);
            objectAnimator.start();
          }
          // The counter advances by the fixed tick length rather than reading the player's
          // position; startPlayback seeks the player to this value when it resumes.
          audioPosition += 100;
          playbackHandler.sendEmptyMessageDelayed(PLAY, 100);
          break;
        // PAUSE has no break, so it runs on through the HIDE_SUCCESS_TIP and HIDE_RECOMMEND steps
        // and also hides both tips.
        case PAUSE:
          playbackHandler.removeMessages(PLAY);
          playbackHandler.removeMessages(HIDE_SUCCESS_TIP);
          playbackHandler.removeMessages(HIDE_RECOMMEND);
          playbackHandler.removeMessages(SHOW_DANMU);
        // Also reached from PAUSE; on its own it ends the four-second success tip started in
        // initData.
        case HIDE_SUCCESS_TIP:
          playbackHandler.removeMessages(HIDE_SUCCESS_TIP);
          recordSuccessTip.setVisibility(View.INVISIBLE);
        // Ends the four-second recommend tip started by showRecommendTip; reached from both cases
        // above as well.
        case HIDE_RECOMMEND:
          playbackHandler.removeMessages(HIDE_RECOMMEND);
          recommendIcon.setVisibility(View.INVISIBLE);
          break;
        // Shows one danmu per second in list order; type 1 goes to the top view, all others to the
        // scrolling view.
        case SHOW_DANMU:
          playbackHandler.removeMessages(SHOW_DANMU);
          // When the index has passed the end, that tick shows nothing and only resets, so a
          // three-item list shows items 0, 1, 2, then a blank second, then 0 again.
          if (danmuIndex < danmuList.size()) {
            DanmuBean.Danmu danmu = danmuList.get(danmuIndex);
            if (danmu != null) {
              if (danmu.getDanmu_type() == 1) {
                showTopDanmu(danmu);
              } else {
                showDanmu(danmu);
              }
            }
            ++danmuIndex;
          } else {
            danmuIndex = 0;
          }
          // The cycle reschedules itself even for an empty list; only PAUSE and onDestroy remove
          // it.
          playbackHandler.sendEmptyMessageDelayed(SHOW_DANMU, 1000);
          break;
      }
      return false;
    }
  });

  /**
   * Puts the repeat drawable at 35 dp as the top icon of shareText; called once, on the second
   * wrap of the tick.
   */
  private void setRepeatIcon() {
    Drawable closeDrawable = getResources().getDrawable(R.mipmap.icon_record_repeat);
    closeDrawable.setBounds(0, 0, ScreenUtils.dp2px(this, 35), ScreenUtils.dp2px(this, 35));
    shareText.setCompoundDrawables(null, closeDrawable, null, null);
  }

  /**
   * Shows the recommend icon at most once per screen, using the view's tag as the shown marker,
   * and hides it after 4 s.
   */
  private void showRecommendTip() {
    // A logged-in user sees it only for a piece whose author they do not follow and only once
    // pieceData has loaded; a logged-out user sees it regardless.
    if (prefs.getBoolean("islogin", false)) {
      if (pieceData != null && pieceData.getIs_sub() == 0
          && recommendIcon.getTag() == null) {
        recommendIcon.setTag(true);
        recommendIcon.setVisibility(View.VISIBLE);
        playbackHandler.sendEmptyMessageDelayed(HIDE_RECOMMEND, 4000);
      }
    } else {
      if (recommendIcon.getTag() == null) {
        recommendIcon.setTag(true);
        recommendIcon.setVisibility(View.VISIBLE);
        playbackHandler.sendEmptyMessageDelayed(HIDE_RECOMMEND, 4000);
      }
    }
  }

  /**
   * Setup order matters: bindViews finds the views, initIcons needs invitaRecycler for the
   * invitation adapter, initData needs recordSuccessTip and the danmu views, and setupInvitaClick
   * needs the adapter that initIcons creates.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_record_play);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
      WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    // Registration is needed for onEvent to receive SendDanmuEvent; onDestroy unregisters.
    EventBus.getDefault().register(this);
    bindViews();
    initIcons();
    initData();
    setupInvitaClick();
    setupClickListeners();
  }

  /**
   * Both the content click area and the content layout pass every touch to one gesture detector
   * and consume it, so taps on them never reach views underneath.
   */
  @SuppressLint("ClickableViewAccessibility")
  private void setupClickListeners() {
    final GestureDetector detector = new GestureDetector(RecordPlayActivity.this,
      new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
          Log.i(LOG_TAG, "onSingleTapConfirmed: ");
          // A single tap toggles play and pause; a tap while loading does nothing, because neither
          // branch matches STATE_LOADING.
          if (playState == STATE_PAUSED) {
            playbackHandler.sendEmptyMessage(PLAY);
            startPlayback();
            setPlayState(STATE_PLAYING);
          } else if (playState == STATE_PLAYING) {
            playbackHandler.sendEmptyMessage(PAUSE);
            pausePlayback();
            setPlayState(STATE_PAUSED);
          }
          return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
          Log.i(LOG_TAG, "onDoubleTap: ");
          playLikeAnimation();
          showRecommendTip();
          return true;
        }
      });
    contentClickArea.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        detector.onTouchEvent(event);
        return true;
      }
    });
    contentLayout.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        detector.onTouchEvent(event);
        return true;
      }
    });
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    repeatText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Opens the challenge screen with the parsed script and the parent piece and challenge
        // ids; recordInfo may still be null here if the script has not loaded.
        if (pieceData != null) {
          Intent intent = new Intent(RecordPlayActivity.this, ChallengeActivity.class);
          Bundle bundle = new Bundle();
          bundle.putParcelable("recordInfo", recordInfo);
          intent.putExtras(bundle);
          intent.putExtra("father_piece_id", pieceData.getId());
          intent.putExtra("challenge_id", pieceData.getChallenge_id());
          startActivity(intent);
          AppStartRequester.fetchAppStart("V118:53:" + pieceData.getId());
        }
      }
    });
    commentText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (pieceData != null) {
          // Comments open only for logged-in users; others are sent to the login screen.
          if (prefs.getBoolean("islogin", false)) {
            Intent intent = new Intent(RecordPlayActivity.this, AllCommentActivity.class);
            intent.putExtra("piece_id", pieceData.getId());
            intent.putExtra("commentcount", pieceData.getComment_count());
            intent.putExtra("fromType", 10);
            startActivity(intent);
          } else {
            startActivity(new Intent(RecordPlayActivity.this, UserLoginActivity.class));
          }
        }
      }
    });
    // Each opening of the share sheet reloads the invitation list and the download state, so the
    // download icon reflects the server's latest answer.
    shareText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        shareDialog.show();
        loadInvitations();
        loadDownloadState();
      }
    });
    authorClickArea.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (pieceData != null) {
          Intent intent = new Intent(RecordPlayActivity.this, NewUserDetailActivity.class);
          intent.putExtra("author_id", pieceData.getAuthor_id());
          startActivity(intent);
        }
      }
    });
    followText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (pieceData != null) {
          followAuthor();
        }
      }
    });
    inviteMoreButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Opening the full invitation screen needs login; in both branches the share sheet is
        // closed first.
        if (pieceData != null) {
          if (prefs.getBoolean("islogin", false)) {
            Intent intent = new Intent(RecordPlayActivity.this, InvitationActivity.class)
              .putExtra("piece_id", pieceId)
              .putExtra("share_title", pieceData.getTitle())
              .putExtra("share_url", pieceData.getShare_url())
              .putExtra("share_img", pieceData.getImage());
            startActivity(intent);
            shareDialog.dismiss();
          } else {
            startActivity(new Intent(getApplicationContext(), UserLoginActivity.class));
            shareDialog.dismiss();
          }
        }
      }
    });
    //分享给微信好友
    wechatLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Each share option records the target in shareType, reports the share event, hands the
        // title, text, share URL and shareImage to the share helper, closes the sheet and posts a
        // share danmu (type 4).
        if (pieceData != null) {
          shareType = TYPE_WECHAT;
          AppStartRequester.fetchAppStartWith("SHARE:PIECE",
            pieceId + "," + shareType);
          ShareUtils.ShareHelper.shareUtils.share(RecordPlayActivity.this
            , SHARE_MEDIA.WEIXIN, shareListener
            , "我想让你来一段这个：" + pieceData.getTitle()
            , "特别想听到你录的版本"
            , pieceData.getShare_url()
            , shareImage);

          shareDialog.dismiss();
          sendActionDanmu(4);
        }
      }
    });
    //分享到朋友圈
    momentsLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (pieceData != null) {
          shareType = TYPE_MOMENTS;
          AppStartRequester.fetchAppStartWith("SHARE:PIECE",
            pieceId + "," + shareType);
          ShareUtils.ShareHelper.shareUtils.share(RecordPlayActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE
            , shareListener
            , "我想让你来一段这个：" + pieceData.getTitle()
            , "特别想听到你录的版本"
            , pieceData.getShare_url()
            , shareImage);

          shareDialog.dismiss();
          sendActionDanmu(4);
        }
      }
    });
    //分享到QQ好友
    qqLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (pieceData != null) {
          shareType = TYPE_QQ;
          AppStartRequester.fetchAppStartWith("SHARE:PIECE",
            pieceId + "," + shareType);
          ShareUtils.ShareHelper.shareUtils.share(RecordPlayActivity.this, SHARE_MEDIA.QQ
            , shareListener
            , "我想让你来一段这个：" + pieceData.getTitle()
            , "特别想听到你录的版本"
            , pieceData.getShare_url()
            , shareImage);

          shareDialog.dismiss();
          sendActionDanmu(4);
        }
      }
    });
    //分享到QQ空间
    zoneLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (pieceData != null) {
          shareType = TYPE_ZONE;
          AppStartRequester.fetchAppStartWith("SHARE:PIECE",
            pieceId + "," + shareType);
          ShareUtils.ShareHelper.shareUtils.share(RecordPlayActivity.this, SHARE_MEDIA.QZONE
            , shareListener
            , "我想让你来一段这个：" + pieceData.getTitle()
            , "特别想听到你录的版本"
            , pieceData.getShare_url()
            , shareImage);

          shareDialog.dismiss();
          sendActionDanmu(4);
        }
      }
    });
    //分享到微博
    weiboLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (pieceData != null) {
          shareType = TYPE_WEIBO;
          AppStartRequester.fetchAppStartWith("SHARE:PIECE",
            pieceId + "," + shareType);
          // For Weibo the fixed mention text takes the title slot and the request sentence moves
          // into the text slot.
          ShareUtils.ShareHelper.shareUtils.share(RecordPlayActivity.this, SHARE_MEDIA.SINA
            , shareListener
            , "@示例应用"
            , "我想让你来一段这个：" + pieceData.getTitle()
            , pieceData.getShare_url()
            , shareImage);

          shareDialog.dismiss();
          sendActionDanmu(4);
        }
      }
    });
    //举报
    reportLayout.setOnClickListener(new View.OnClickListener() {
      // Only shows the progress dialog for 2 s and then a success toast; no request is made in
      // this handler.
      @Override
      public void onClick(View v) {
        progressDialog.show();
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            progressDialog.dismiss();
            ToastUtils.showLongToast(RecordPlayActivity.this, "举报成功");
            shareDialog.dismiss();
          }
        }, 2000);

      }
    });
    //复制链接
    copyLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The share event is reported before the null checks, so it is sent even when nothing gets
        // copied.
        shareType = TYPE_COPY;
        AppStartRequester.fetchAppStartWith("SHARE:PIECE",
          pieceId + "," + shareType);
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        if (cmb != null && pieceData != null) {
          cmb.setPrimaryClip(ClipData.newPlainText("Label", pieceData.getShare_url()));
          ToastUtils.showLongToast(RecordPlayActivity.this, "链接复制成功");

          shareDialog.dismiss();
        }
      }
    });
    //保存视频
    downloadIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // canDownload and videoUrl come from the last loadDownloadState answer; the click is
        // ignored until then.
        if (canDownload) {
          downloadVideo(videoUrl);
        }
      }
    });
    //点赞
    likeText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Liking from this button happens only while is_like is 0; a liked piece ignores the tap.
        if (pieceData != null) {
          if (pieceData.getIs_like() == 0) {
            likePiece();
            showRecommendTip();
          }
        }
      }
    });
    //话题
    groupText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (pieceData != null) {
          Intent intent = new Intent(RecordPlayActivity.this, GroupActivity.class);
          intent.putExtra("topic_id", pieceData.getTopic_id());
          startActivity(intent);
        }
      }
    });
  }

  /**
   * Streams videoUrl to downloadPath through ApiClient.uploadFile, showing the percentage in
   * progressDialog; success scans the file into the gallery and shows the finish dialog, failure
   * only closes the progress dialog.
   */
  private void downloadVideo(String videoUrl) {
    progressDialog.show();
    if (pieceData != null) {
      AppStartRequester.fetchAppStart("V118:51:" + pieceData.getId());
    }
    Log.i(LOG_TAG, "downloadVideo: " + Thread.currentThread().getName());
    ApiClient.getInstance()
      .uploadFile(downloadPath
        , videoUrl
        , new DownloadProgressListener() {
          @Override
          public void onProgress(final long position, final long total) {
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                // The percentage is rounded to a whole number, e.g. 512 of 2048 bytes gives "25%";
                // it is posted to the UI thread because the progress callback's thread is not
                // assumed.
                progressDialog.setMessage(String.format("%2.0f", position * 1.0 / total * 100) + "%");
              }
            });
            Log.i(LOG_TAG, "progress: " + String.format("%2.0f", position * 1.0 / total * 100) + "%");
            Log.i(LOG_TAG, "onProgress: " + Thread.currentThread().getName());
          }
        }, new DownloadCallback() {
          @Override
          public void onSuccess(String t) {
            super.onSuccess(t);
            Log.i(LOG_TAG, "onSuccess: ");
            // Scanning the saved file makes it visible to gallery apps right away.
            scanMediaFiles(RecordPlayActivity.this, downloadPath);
            progressDialog.dismiss();
            shareDialog.dismiss();
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                ToastUtils.showLongToast(RecordPlayActivity.this, "视频已成功保存至相册");
                showDownloadFinishDialog();
              }
            });
          }

          @Override
          public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            Log.i(LOG_TAG, "onFailure: ");
            progressDialog.dismiss();
          }
        });
  }

  /**
   * Sets canDownload, videoUrl and downloadPath from the server: is_open 0 disables, is_open 1
   * without a URL shows the preparing icon, and is_open 1 with a URL enables the download; other
   * values leave the previous state.
   */
  private void loadDownloadState() {
    if (pieceData != null) {
      ApiClient.getInstance().getShortAudioVideo(pieceData.getId()
        , new JsonResponseCallback<RecordDownloadBean>() {
          @Override
          public void onResult(RecordDownloadBean recordDownloadBean) {
            if (recordDownloadBean != null && recordDownloadBean.getData() != null) {
              RecordDownloadBean.DataBean downloadState = recordDownloadBean.getData();
              if (downloadState.getIs_open() == 0) {
                canDownload = false;
                downloadIcon.setImageResource(R.mipmap.icon_download_video_disable);
              } else if (downloadState.getIs_open() == 1) {
                if (TextUtils.isEmpty(downloadState.getVideo_url())) {
                  canDownload = false;
                  downloadIcon.setImageResource(R.mipmap.icon_download_video_prepare);
                } else {
                  canDownload = true;
                  downloadIcon.setImageResource(R.mipmap.icon_download_video_disable);
                  videoUrl = downloadState.getVideo_url();
                  // The local name is the URL's last path segment, e.g. ".../v/clip.mp4" is saved
                  // as recordVideo/clip.mp4 under external storage.
                  String fileName = videoUrl.substring(videoUrl.lastIndexOf("/") + 1);
                  downloadPath = Environment.getExternalStorageDirectory()
                    + File.separator
                    + "recordVideo"
                    + File.separator
                    + fileName;
                }
              }
            }
          }

          @Override
          public void onError(int errorNo, String errorMessage) {

          }
        });
    }
  }

  /**
   * Sends a like first if needed, then plays the frame animation unless one is running and
   * schedules its end after the sum of all frame durations.
   */
  private void playLikeAnimation() {
    if (pieceData != null && pieceData.getIs_like() == 0) {
      likePiece();
    }
    if (!likeAnimating) {
      likeAnimationView.setVisibility(View.VISIBLE);
      likeAnimating = true;
      if (likeFrames == null) {
        likeFrames = (AnimationDrawable) getResources().getDrawable(R.drawable.like_frame);
      }
      likeAnimationView.setImageDrawable(likeFrames);
      likeFrames.start();
      int duration = 0;
      // The total wait is the sum of the frame times, e.g. 10 frames of 40 ms give a 400 ms
      // timeout before the view is hidden.
      for (int i = 0; i < likeFrames.getNumberOfFrames(); i++) {
        duration += likeFrames.getDuration(i);
      }
      likeAnimationHandler.sendEmptyMessageDelayed(0, duration);
    }
  }

  /**
   * Reads the intent extras, builds the share listener, shows the publish tip when arriving from
   * publishing, starts the piece request, then reads the login cookie values and wires both danmu
   * factories before loading danmu.
   */
  private void initData() {
    Intent intent = getIntent();
    if (intent != null) {
      pieceId = intent.getIntExtra("piece_id", -1);
      goType = intent.getIntExtra("goType", 0);
      fromSource = intent.getStringExtra("from");
      // Created before loadPieceData so the tick and content views always have a list to fill.
      contentWords = new ArrayList<>();
      shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
          ToastUtils.showToast(RecordPlayActivity.this, platform + "分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
          ToastUtils.showToast(RecordPlayActivity.this, platform + "分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
          ToastUtils.showToast(RecordPlayActivity.this, platform + "分享取消啦");
        }
      };
      // Arriving with from="publish" shows the success tip for 4 s; HIDE_SUCCESS_TIP hides it.
      if (!TextUtils.isEmpty(fromSource) && fromSource.equals("publish")) {
        recordSuccessTip.setVisibility(View.VISIBLE);
        playbackHandler.sendEmptyMessageDelayed(HIDE_SUCCESS_TIP, 4000);
      } else {
        recordSuccessTip.setVisibility(View.INVISIBLE);
      }
      loadPieceData();
    }
    danmuList = new ArrayList<>();
    // userId and userName come from the "Cookie" preferences; an empty userId means not logged in,
    // which sendDanmu turns into user id -1.
    prefs = getSharedPreferences("Cookie", MODE_PRIVATE);
    userId = prefs.getString("userId", "");
    userName = prefs.getString("name", "");
    danmuManager = new DanmuItemFactory(this, userId);
    topDanmuManager = new DanmuItemSimpleFactory(this, userId);
    // Each danmu view is prepared before its factory is attached to it, and both are ready before
    // loadDanmu can start the cycle.
    topDanmuView.prepare();
    topDanmuManager.addView(topDanmuView);
    danmakuView.prepare();
    danmuManager.addView(danmakuView);
    loadDanmu();
  }

  /**
   * Forwards the result to the share SDK so share callbacks reach shareListener after the target
   * app returns.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Sets the 35 dp top icons, and creates the progress dialog, the Glide request manager, the
   * invitation list and the like frames that later methods use.
   */
  private void initIcons() {
    Drawable likeDrawable = getResources().getDrawable(R.mipmap.icon_record_like);
    likeDrawable.setBounds(0, 0, ScreenUtils.dp2px(this, 35), ScreenUtils.dp2px(this, 35));
    likeText.setCompoundDrawables(null, likeDrawable, null, null);
    Drawable shareDrawable = getResources().getDrawable(R.mipmap.icon_record_share);
    shareDrawable.setBounds(0, 0, ScreenUtils.dp2px(this, 35), ScreenUtils.dp2px(this, 35));
    shareText.setCompoundDrawables(null, shareDrawable, null, null);
    Drawable commentDrawable = getResources().getDrawable(R.mipmap.icon_record_comment);
    commentDrawable.setBounds(0, 0, ScreenUtils.dp2px(this, 35), ScreenUtils.dp2px(this, 35));
    commentText.setCompoundDrawables(null, commentDrawable, null, null);
    progressDialog = new LoadingDialog(this, "", false);
    imageLoader = GlideUtils.withActivity(this);
    initInvitaList();
    likeFrames = (AnimationDrawable) getResources().getDrawable(R.drawable.like_frame);
  }

  /**
   * Finds every view, including the share sheet's; those lookups go through shareDialog after its
   * content view is set, otherwise they would return null.
   */
  private void bindViews() {
    groupText = findViewById(R.id.tv_group);
    shareText = findViewById(R.id.tv_share);
    commentText = findViewById(R.id.tv_comment);
    repeatText = findViewById(R.id.tv_repeat);
    repeatIcon = findViewById(R.id.tv_repeat_icon);
    repeatNameText = findViewById(R.id.tv_repeat_name);
    repeatCountText = findViewById(R.id.tv_repeat_count);
    likeText = findViewById(R.id.tv_like);
    contentClickArea = findViewById(R.id.tv_content_click);
    contentLayout = findViewById(R.id.constraint_layout);
    contentContainer = findViewById(R.id.content);
    progressBar = findViewById(R.id.pb);
    loadingView = findViewById(R.id.loading);
    playIcon = findViewById(R.id.iv_play);
    profileImage = findViewById(R.id.iv_profile_photo);
    authorNameText = findViewById(R.id.tv_author_name);
    followText = findViewById(R.id.tv_follow);
    backButton = findViewById(R.id.iv_back);
    titleText = findViewById(R.id.tv_title);
    backgroundImage = findViewById(R.id.iv_bg);
    authorClickArea = findViewById(R.id.tv_author_click);
    likeAnimationView = findViewById(R.id.iv_animation_like);
    recordSuccessTip = findViewById(R.id.record_success_tip);

    shareDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogStyle);
    shareDialog.setContentView(R.layout.layout_record_share_dialog);
    shareDialog.setCancelable(true);
    shareDialog.setCanceledOnTouchOutside(true);

    wechatLayout = shareDialog.findViewById(R.id.rl_wechat);
    momentsLayout = shareDialog.findViewById(R.id.rl_moments);
    qqLayout = shareDialog.findViewById(R.id.rl_qq);
    zoneLayout = shareDialog.findViewById(R.id.rl_zone);
    weiboLayout = shareDialog.findViewById(R.id.rl_weibo);
    reportLayout = shareDialog.findViewById(R.id.rl_report);
    copyLayout = shareDialog.findViewById(R.id.rl_copy);
    downloadIcon = shareDialog.findViewById(R.id.iv_video);
    invitaRecycler = shareDialog.findViewById(R.id.ry_invita);
    inviteMoreButton = shareDialog.findViewById(R.id.iv_invita_more);

    danmakuView = findViewById(R.id.danmakuView);
    topDanmuView = findViewById(R.id.top_danmu_view);

    recommendIcon = findViewById(R.id.iv_record_recommend);
  }

  /**
   * Style 1 view: replaces the container's content with a full-size RecyclerView bound to
   * contentWords and, if words were already revealed, jumps to the last one.
   */
  private void setupContentList() {
    contentContainer.removeAllViews();
    contentRecycler = new RecyclerView(RecordPlayActivity.this);
    contentRecycler.setId(R.id.content_record_button);
    FrameLayout.LayoutParams recyclerLayoutParams
      = new FrameLayout.LayoutParams(
      FrameLayout.LayoutParams.MATCH_PARENT,
      FrameLayout.LayoutParams.MATCH_PARENT);
    contentContainer.addView(contentRecycler, recyclerLayoutParams);
    contentAdapter = new RecordContentAdapter(contentWords);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    contentRecycler.setLayoutManager(layoutManager);
    contentRecycler.setPadding(
      ScreenUtils.dp2px(this, 15),
      ScreenUtils.dp2px(this, 0),
      ScreenUtils.dp2px(this, 15),
      ScreenUtils.dp2px(this, 0));
    contentRecycler.setAdapter(contentAdapter);
    contentRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL
      , ScreenUtils.dp2px(this, 15), getResources().getColor(R.color.transparent)));
    int recyclerCount = contentAdapter.getData().size();
    if (recyclerCount > 0) {
      contentRecycler.scrollToPosition(recyclerCount - 1);
    }
  }

  /**
   * Style 2 view: replaces the container's content with the page-turn layout and shows the last
   * revealed word, if any, in pageTurnText.
   */
  private void setupPageTurnView() {
    contentContainer.removeAllViews();
    pageTurnView = LayoutInflater.from(this).inflate(R.layout.item_record_content_page_turn, null);
    pageTurnText = pageTurnView.findViewById(R.id.tv_content);
    pageTurnText.setId(R.id.page_turn_record_button);
    FrameLayout.LayoutParams layoutParams
      = new FrameLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT);
    layoutParams.setMargins(ScreenUtils.dp2px(this, 27.5f), ScreenUtils.dp2px(this, 0),
      ScreenUtils.dp2px(this, 27.5f), ScreenUtils.dp2px(this, 0));
    contentContainer.addView(pageTurnView, layoutParams);
    int textCount = contentWords.size();
    if (textCount > 0) {
      pageTurnText.setText(contentWords.get(textCount - 1).getContent());
    }
  }

  /**
   * Index into recordInfo.getData() of the next word the tick waits for; reset to 0 on each wrap.
   */
  private int wordIndex;

  /**
   * This downloads the piece's script file to localVideoPath. Only completion continues, into
   * loadContentJson; errors are logged and told in a toast.
   */
  private void startDownload() {
    // Called only from loadPieceData after localVideoPath has been built from pieceData's URL.
    DownloadUtils.Downloader.download(pieceData.getUrl(), localVideoPath
      , 0, false
      , new FileDownloadListener() {

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
          Log.i(LOG_TAG, "pending: ");
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void completed(BaseDownloadTask task) {
          loadContentJson();
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
          Log.i(LOG_TAG, "paused: ");
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
          Log.i(LOG_TAG, "error: ");
          e.printStackTrace();
          ToastUtils.showLongToast(RecordPlayActivity.this, "加载失败，请稍后重试");
        }

        @Override
        protected void warn(BaseDownloadTask task) {
          Log.i(LOG_TAG, "warn: ");
        }
      });
  }

  /**
   * Parses the downloaded file as RecordInfoBean; style 1 or 2 builds its view and starts the
   * tick, any other style starts nothing, and the background prefers bgWebp over bgcover.
   */
  private void loadContentJson() {
    String content = StorageUtils.readFileText(localVideoPath);
    recordInfo = new Gson().fromJson(content, RecordInfoBean.class);
    if (recordInfo.getStyle() == 1) {
      setupContentList();
      playbackHandler.sendEmptyMessage(PLAY);
    } else if (recordInfo.getStyle() == 2) {
      setupPageTurnView();
      playbackHandler.sendEmptyMessage(PLAY);
    }
    if (!TextUtils.isEmpty(recordInfo.getBgWebp())) {
      imageLoader.load(recordInfo.getBgWebp())
        .diskCacheStrategy(DiskCacheStrategy.DATA)
        .into(backgroundImage);
    } else if (!TextUtils.isEmpty(recordInfo.getBgcover())) {
      imageLoader.load(recordInfo.getBgcover())
        .diskCacheStrategy(DiskCacheStrategy.DATA)
        .into(backgroundImage);
    }
  }

  /**
   * Reports READ:START, loads the piece, binds its info, downloads its script unless the screen is
   * finishing, and prepares shareImage; a null body, non-zero result or missing data is ignored.
   */
  private void loadPieceData() {
    if (pieceId != -1) {
      AppStartRequester.fetchAppStartWith("READ:START", "" + pieceId);
      ApiClient.getInstance()
        .getShortAudio(pieceId,
          new JsonResponseCallback<RecordPlayBean>() {
            @Override
            public void onResult(RecordPlayBean datasetRequestBean) {
              if (datasetRequestBean == null
                || datasetRequestBean.getResult() != 0
                || datasetRequestBean.getData() == null) {
                return;
              }
              pieceData = datasetRequestBean.getData();
              bindPieceInfo();
              if (!TextUtils.isEmpty(pieceData.getUrl())) {
                // The script is saved under recordVideo in external storage with the URL's last
                // path segment as its file name.
                videoFileName = datasetRequestBean.getData().getUrl().substring(datasetRequestBean.getData().getUrl().lastIndexOf("/") + 1);
                localVideoPath = Environment.getExternalStorageDirectory()
                  + File.separator
                  + "recordVideo"
                  + File.separator
                  + videoFileName;
                Log.i(LOG_TAG, "onSuccess: " + localVideoPath);
                Log.i(LOG_TAG, "onSuccess: " + isDestroyed() + isFinishing());
                if (isDestroyed() || isFinishing()) {
                  return;
                }
                startDownload();
              }
              if (!TextUtils.isEmpty(pieceData.getImage())) {
                shareImage = new UMImage(RecordPlayActivity.this, pieceData.getImage());
              } else {
                // Without a piece image the launcher icon is shared instead.
                shareImage = new UMImage(RecordPlayActivity.this, R.mipmap.ic_launcher);
              }
            }

            @Override
            public void onError(int errorNo, String errorMessage) {

            }
          });
    }
  }

  /**
   * Replaces danmuList in place with the server's list and starts the one-second cycle; an empty
   * or failed answer leaves the cycle unstarted.
   */
  private void loadDanmu() {
    ApiClient.getInstance()
      .getDanmu(pieceId, new JsonResponseCallback<DanmuBean>() {
        @Override
        public void onResult(DanmuBean danmuBean) {
          if (danmuBean != null
            && danmuBean.getResult() == 0
            && danmuBean.getData() != null
            && danmuBean.getData().size() > 0) {
            danmuList.clear();
            danmuList.addAll(danmuBean.getData());
            playbackHandler.sendEmptyMessageDelayed(SHOW_DANMU, 1000);
          }
        }

        @Override
        public void onError(int errorNo, String errorMessage) {

        }
      });
  }

  /**
   * 绑定数据
   */
  private void bindPieceInfo() {
    // Author image falls back to the empty-head icon when the piece has none.
    if (TextUtils.isEmpty(pieceData.getAuthor_image())) {
      imageLoader.load(R.mipmap.icon_empty_head)
        .dontAnimate()
        .into(profileImage);
    } else {
      imageLoader
        .load(pieceData.getAuthor_image())
        .dontAnimate()
        .into(profileImage);
    }
    if (!TextUtils.isEmpty(pieceData.getAuthor())) {
      authorNameText.setText(pieceData.getAuthor());
    }
    // A liked piece gets the red icon and highlight colour; an unliked one the white default.
    if (pieceData.getIs_like() == 0) {
      Drawable likeDrawable = getResources().getDrawable(R.mipmap.icon_record_like);
      likeDrawable.setBounds(0, 0, ScreenUtils.dp2px(this, 35), ScreenUtils.dp2px(this, 35));
      likeText.setCompoundDrawables(null, likeDrawable, null, null);
      likeText.setTextColor(getResources().getColor(R.color.white));
    } else {
      Drawable likeDrawable = getResources().getDrawable(R.mipmap.icon_record_like_red);
      likeDrawable.setBounds(0, 0, ScreenUtils.dp2px(this, 35), ScreenUtils.dp2px(this, 35));
      likeText.setCompoundDrawables(null, likeDrawable, null, null);
      likeText.setTextColor(getResources().getColor(R.color.volume_progress));
    }
    if (pieceData.getIs_sub() == 0) {
      followText.setVisibility(View.VISIBLE);
    } else {
      followText.setVisibility(View.INVISIBLE);
    }
    // Each count shows its number, or its label text when zero.
    if (pieceData.getLike_count() != 0) {
      likeText.setText("" + pieceData.getLike_count());
    } else {
      likeText.setText("点赞");
    }
    titleText.setText(pieceData.getTitle());
    if (pieceData.getChallenge_piece_count() == 0) {
      repeatCountText.setVisibility(View.GONE);
    } else {
      repeatCountText.setVisibility(View.VISIBLE);
      repeatCountText.setText(pieceData.getChallenge_piece_count() + "人在玩");
    }
    groupText.setText(pieceData.getTopic_name());
    if (pieceData.getShare_count() != 0) {
      shareText.setText("" + pieceData.getShare_count());
    } else {
      shareText.setText("分享");
    }
    if (pieceData.getComment_count() != 0) {
      commentText.setText("" + pieceData.getComment_count());
    } else {
      commentText.setText("评论");
    }

    // Challenge status 2 hides all four repeat controls; any other status only makes repeatText
    // visible.
    if(pieceData.getChallenge_status()!= 2){
      repeatText.setVisibility(View.VISIBLE);
    }else{
      repeatText.setVisibility(View.INVISIBLE);
      repeatIcon.setVisibility(View.INVISIBLE);
      repeatNameText.setVisibility(View.INVISIBLE);
      repeatCountText.setVisibility(View.INVISIBLE);
    }

    // Rounds the length down to a multiple of 100 so it matches the tick's 100 ms steps, e.g.
    // 12345 becomes 12300; a non-positive length leaves the max to onPrepared.
    if (pieceData.getTime_length() > 0) {
      progressBar.setMax(pieceData.getTime_length() / 100 * 100);
    }
  }

  /**
   * likeRequesting is reset on error, on a non-zero result and when the user is sent to log in.
   * After a successful like, further calls do nothing for the rest of this screen.
   */
  private void likePiece() {
    if (!likeRequesting) {
      likeRequesting = true;
      if (prefs.getBoolean("islogin", false)) {
        ApiClient.getInstance().likePiece(pieceData.getId(),
          new JsonResponseCallback<FollowResultBean>() {
            @Override
            public void onResult(FollowResultBean followResultBean) {
              if (followResultBean != null
                && followResultBean.getResult() == 0) {
                pieceData.setIs_like(1);
                Drawable likeDrawable = getResources().getDrawable(R.mipmap.icon_record_like_red);
                likeDrawable.setBounds(0, 0, ScreenUtils.dp2px(RecordPlayActivity.this, 35), ScreenUtils.dp2px(RecordPlayActivity.this, 35));
                likeText.setCompoundDrawables(null, likeDrawable, null, null);

                // Shows the previously loaded count plus one; pieceData's like_count itself is not
                // changed.
                likeText.setText("" + (pieceData.getLike_count() + 1));
                likeText.setTextColor(getResources().getColor(R.color.volume_progress));
                sendActionDanmu(3);
              } else {
                likeRequesting = false;
              }
            }

            @Override
            public void onError(int errorNo, String errorMessage) {
              likeRequesting = false;
            }
          });
      } else {
        likeRequesting = false;
        startActivity(new Intent(this, UserLoginActivity.class));
      }
    }
  }

  /**
   * Subscribes to the author when logged in, otherwise opens login; success hides the follow
   * button and posts a follow danmu (type 5).
   */
  private void followAuthor() {
    if (pieceData != null) {
      if (prefs.getBoolean("islogin", false)) {
        ApiClient.getInstance()
          .subscribeAuthor(pieceData.getAuthor_id(),
            new JsonResponseCallback<FollowResultBean>() {
              @Override
              public void onResult(FollowResultBean followResultBean) {
                if (followResultBean != null
                  && followResultBean.getResult() == 0) {
                  followText.setVisibility(View.INVISIBLE);
                  ToastUtils.showLongToast(RecordPlayActivity.this, "关注成功！");
                  sendActionDanmu(5);
                }
              }

              @Override
              public void onError(int errorNo, String errorMessage) {
                ToastUtils.showLongToast(RecordPlayActivity.this, "添加关注失败");
              }
            });
      } else {
        startActivity(new Intent(this, UserLoginActivity.class));
      }
    }
  }

  /**
   * Action danmu carry no text of their own; sendDanmu picks one from a resource array by type.
   */
  private void sendActionDanmu(int type) {
    sendDanmu(type, "");
  }

  /**
   * Builds a danmu for the current user and shows it at once in the scrolling view, then reports
   * it to the server; type 2 keeps the given text, 3 to 6 draw a random line from their array, and
   * 3 and 6 are skipped when the user is the piece's author.
   */
  private void sendDanmu(final int type, String content) {
    // Any exception, such as a null pieceData or a userId that is not a number for parseInt, is
    // caught and only printed.
    try {
      Random random = new Random();
      if (type == 3) {
        if (("" + pieceData.getAuthor_id()).equals(userId)) {
          return;
        } else {
          String[] likeArray = getResources().getStringArray(R.array.like_array);
          content = likeArray[random.nextInt(likeArray.length)];
        }
      } else if (type == 4) {
        String[] shareArray = getResources().getStringArray(R.array.share_array);
        content = shareArray[random.nextInt(shareArray.length)];
      } else if (type == 5) {
        String[] followArray = getResources().getStringArray(R.array.follow_array);
        content = followArray[random.nextInt(followArray.length)];
      } else if (type == 6) {
        if (("" + pieceData.getAuthor_id()).equals(userId)) {
          return;
        } else {
          String[] againArray = getResources().getStringArray(R.array.again_array);
          content = againArray[random.nextInt(againArray.length)];
        }
      }
      DanmuBean.Danmu danmu = new DanmuBean.Danmu();
      // Without a stored userId the danmu is marked with user id -1 and the name "我".
      if (TextUtils.isEmpty(userId)) {
        danmu.setUser_id(-1);
        danmu.setUser_name("我");
      } else {
        danmu.setUser_id(Integer.parseInt(userId));
      }
      danmu.setDanmu_type(type);
      danmu.setDanmu_text(content);
      danmu.setAvatar(prefs.getString("avatar", ""));
      showDanmu(danmu);
      // The request carries only pieceId and type; the text is used for the local display.
      ApiClient.getInstance().addDanmu(pieceId, type
        , new DownloadCallback() {
        });
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Asks the media scanner to index the given paths using the application context; completion is
   * only logged.
   */
  public static void scanMediaFiles(Context context, String... paths) {
    MediaScannerConnection.scanFile(context.getApplicationContext(), paths, null,
      new MediaScannerConnection.MediaScannerConnectionClient() {
        @Override
        public void onMediaScannerConnected() {
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
          Log.i(LOG_TAG + " -- path ", path);
          Log.i(LOG_TAG + " -- uri", uri.toString());
        }
      });
  }

  /**
   * Sets the icon and loading indicator for the state and drives the handler: paused and loading
   * send PAUSE, which stops the tick and danmu cycle, while playing sends PLAY and SHOW_DANMU. Any
   * other value is ignored.
   */
  private void setPlayState(int playState) {
    if (playState == STATE_PAUSED) {
      playIcon.setVisibility(View.VISIBLE);
      loadingView.setVisibility(View.INVISIBLE);
      playbackHandler.sendEmptyMessage(PAUSE);
      this.playState = playState;
    } else if (playState == STATE_PLAYING) {
      playIcon.setVisibility(View.INVISIBLE);
      loadingView.setVisibility(View.INVISIBLE);
      playbackHandler.sendEmptyMessage(PLAY);
      playbackHandler.sendEmptyMessage(SHOW_DANMU);
      this.playState = playState;
    } else if (playState == STATE_LOADING) {
      playIcon.setVisibility(View.INVISIBLE);
      loadingView.setVisibility(View.VISIBLE);
      playbackHandler.sendEmptyMessage(PAUSE);
      this.playState = playState;
    }
  }

  /**
   * Records in resumeState whether the player was actually playing, so onResume restarts only in
   * that case, then pauses it and switches to the paused state. With no player, resumeState keeps
   * its previous value.
   */
  private void pausePlayback() {
    if (mediaPlayer != null) {
      if (mediaPlayer.isPlaying()) {
        resumeState = STATE_PLAYING;
      } else {
        resumeState = STATE_PAUSED;
      }
      mediaPlayer.pause();
    }
    setPlayState(STATE_PAUSED);
  }

  private boolean isPlaying() {
    return mediaPlayer != null && mediaPlayer.isPlaying();
  }

  /**
   * Three cases once the piece and script are loaded: no player creates one and prepares it
   * asynchronously, a stopped player starts and seeks to audioPosition, a playing one only seeks.
   * An empty audiopath does nothing.
   */
  private void startPlayback() {
    if (pieceData != null && recordInfo != null) {
      String audiopath = recordInfo.getAudiopath();
      if (!TextUtils.isEmpty(audiopath)) {
        if (mediaPlayer == null) {
          mediaPlayer = new MediaPlayer();
          try {
            // The audio is played through the app's HttpProxyCacheServer URL, so it is cached
            // locally while it streams.
            final HttpProxyCacheServer proxy = MyApp.getProxy(this);
            final String proxyUrl = proxy.getProxyUrl(audiopath);
            proxy.registerCacheListener(this, audiopath);
            mediaPlayer.setDataSource(proxyUrl);
            final long startTime = System.currentTimeMillis();
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
              @Override
              public void onPrepared(MediaPlayer mp) {
                Log.i(LOG_TAG, "onPrepared: " + (System.currentTimeMillis() - startTime));
                if (mediaPlayer != null) {
                  Log.i(LOG_TAG, "RecordPlayActivity: onPrepared -> ");
                  Log.i(LOG_TAG, "RecordPlayActivity: mMediaPlayer.getDuration() -> " + mediaPlayer.getDuration());
                  Log.i(LOG_TAG, "RecordPlayActivity: proxyUrl -> " + proxyUrl);
                  // The player's duration sets the bar max only when the server gave no length,
                  // rounded down to a multiple of 100 as in bindPieceInfo.
                  if (pieceData.getTime_length() <= 0) {
                    progressBar.setMax(mediaPlayer.getDuration() / 100 * 100);
                  }
                  mediaPlayer.start();
                  setPlayState(STATE_PLAYING);
                }
              }
            });
            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
              @Override
              public boolean onInfo(MediaPlayer mp, int what, int extra) {
                Log.i(LOG_TAG, "onInfo: " + what + ":" + extra);
                // 701 and 702 are MediaPlayer's buffering start and end codes; buffering shows the
                // loading state and stops the tick until playback resumes.
                if (701 == what) {
                  setPlayState(STATE_LOADING);
                } else if (702 == what) {
                  Log.i(LOG_TAG, "onInfo: RecordPlayActivity -> MEDIA_INFO_BUFFERING_END");
                  setPlayState(STATE_PLAYING);
                }
                return false;
              }
            });
          } catch (IOException ex) {
            ex.printStackTrace();
            setPlayState(STATE_PAUSED);
            releaseMediaPlayer();
          }
        } else if (!mediaPlayer.isPlaying()) {
          Log.i(LOG_TAG, "RecordPlayActivity: isPlaying -> ");
          mediaPlayer.start();
          // Seeking to the tick's counter keeps the audio in step with the words already shown.
          mediaPlayer.seekTo(audioPosition);
        } else {
          mediaPlayer.seekTo(audioPosition);
        }
      }
    }
  }

  private void createSampleDanmus() {
    List<DanmuBean.Danmu> danmu = new ArrayList<>();
    DanmuBean.Danmu danmuBean1 = new DanmuBean.Danmu();
    danmuBean1.setDanmu_text("这是一条弹幕啦啦啦1");
    danmuBean1.setDanmu_type(6);
    danmuBean1.setUser_name("你好1");
    DanmuBean.Danmu danmuBean2 = new DanmuBean.Danmu();
    danmuBean2.setDanmu_text("这是一条弹幕啦啦啦2");
    danmuBean2.setDanmu_type(2);
    danmuBean2.setUser_name("你好1");
    DanmuBean.Danmu danmuBean3 = new DanmuBean.Danmu();
    danmuBean3.setDanmu_text("这是一条弹幕啦啦啦3");
    danmuBean3.setDanmu_type(3);
    danmuBean3.setUser_name("你好");
    DanmuBean.Danmu danmuBean4 = new DanmuBean.Danmu();
    danmuBean4.setDanmu_text("这是一条弹幕啦啦啦4");
    danmuBean4.setDanmu_type(4);
    danmuBean4.setUser_name("你好");
    DanmuBean.Danmu danmuBean5 = new DanmuBean.Danmu();
    danmuBean5.setDanmu_text("这是一条弹幕啦啦啦5");
    danmuBean5.setDanmu_type(5);
    danmuBean5.setUser_name("你好");
    DanmuBean.Danmu danmuBean6 = new DanmuBean.Danmu();
    danmuBean6.setDanmu_text("这是一条弹幕啦啦啦6");
    danmuBean6.setDanmu_type(1);
    danmuBean6.setUser_name("你好");
    danmu.add(danmuBean1);
    danmu.add(danmuBean2);
    danmu.add(danmuBean3);
    danmu.add(danmuBean4);
    danmu.add(danmuBean5);
    danmu.add(danmuBean6);
    Collections.shuffle(danmu);
  }

  /**
   * Setting the field to null lets startPlayback and the PLAY tick build a fresh player later.
   */
  private void releaseMediaPlayer() {
    if (mediaPlayer != null) {
      mediaPlayer.stop();
      mediaPlayer.reset();
      mediaPlayer.release();
      mediaPlayer = null;
      Log.i(LOG_TAG, "release: RecordPlayActivity");
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Only a pause that caught the player playing restarts it; the first resume finds -1 and
    // leaves startup to loadContentJson.
    if (resumeState == STATE_PLAYING) {
      playbackHandler.sendEmptyMessage(PLAY);
      startPlayback();
      setPlayState(STATE_PLAYING);
    }
    MobclickAgent.onResume(this);
  }

  @Override
  protected void onPause() {
    // Stops the tick before pausing the player, then pausePlayback records resumeState for
    // onResume.
    playbackHandler.sendEmptyMessage(PAUSE);
    pausePlayback();
    super.onPause();
    MobclickAgent.onPause(this);
  }

  @Override
  public void onBackPressed() {
    // goType 2 opens the main screen before closing this one; any other value only closes it.
    if (goType == 2) {
      startActivity(new Intent(this, NewMainActivity.class));
      finish();
    } else {
      finish();
    }
  }

  @Override
  protected void onDestroy() {
    // Stops every handler chain before releasing the player, proxy listener and danmu factories,
    // so no queued tick or danmu runs against released objects.
    playbackHandler.sendEmptyMessage(PAUSE);
    playbackHandler.removeMessages(HIDE_SUCCESS_TIP);
    playbackHandler.removeMessages(HIDE_RECOMMEND);
    playbackHandler.removeMessages(SHOW_DANMU);
    releaseMediaPlayer();
    MyApp.getProxy(this).unregisterCacheListener(this);
    // Nulling the factories makes showDanmu and showTopDanmu do nothing for any call that still
    // arrives.
    if (danmuManager != null) {
      danmuManager.release();
      danmuManager = null;
    }
    if (topDanmuManager != null) {
      topDanmuManager.release();
      topDanmuManager = null;
    }
    EventBus.getDefault().unregister(this);
    super.onDestroy();
    Log.i(LOG_TAG, "onDestroy: RecordPlayActivity");
  }

  @Override
  public void onCacheAvailable(File file, String url, int percentsAvailable) {
    Log.i(LOG_TAG, "onCacheAvailable: " + file);
  }

  /**
   * 初始化
   */
  private void initInvitaList() {
    // Horizontal list backed by invitaList; loadInvitations refills it each time the share sheet
    // opens.
    LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    invitaAdapter = new InvitaThreeAdapter(getApplicationContext(), invitaList);
    invitaRecycler.setLayoutManager(layoutManager);
    invitaRecycler.setAdapter(invitaAdapter);
  }

  /**
   * This replaces the contents of invitaList, which is shared with the adapter.
   */
  private void loadInvitations() {
    // An answer with no users leaves the previous list in place.
    ApiClient.getInstance()
      .listInvitableUsers(pieceId
        , new JsonResponseCallback<NewInvitationBean>() {
          @Override
          public void onResult(NewInvitationBean invitationBean) {
            if (invitationBean.getResult() == 0
              && (invitationBean.getData() != null && invitationBean.getData().size() > 0)) {
              invitaList.clear();
              invitaList.addAll(invitationBean.getData());
              invitaAdapter.notifyDataSetChanged();
            }
          }

          @Override
          public void onError(int errorNo, String errorMessage) {

          }
        });
  }

  /**
   * Tapping a user reports the click, then invites them once if logged in; invite_flag 0 marks a
   * user not yet invited, and success sets it to 1 and redraws that row only.
   */
  private void setupInvitaClick() {
    invitaAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
      @Override
      public void onItemClick(View view, final int position) {
        AppStartRequester.fetchAppStart("V118:54:" + pieceId);
        if (prefs.getBoolean("islogin", false)) {
          if (invitaList.get(position).getInvite_flag() == 0) {
            invitedUserId = invitaList.get(position).getUser_id();
            int reasonType = invitaList.get(position).getInvite_reson();
            ApiClient.getInstance().inviteUser(pieceId, invitedUserId, reasonType, new JsonResponseCallback<ClickZanBean>() {
              @Override
              public void onResult(ClickZanBean clickZanBean) {

                if (clickZanBean.getResult() == 0) {
                  invitaList.get(position).setInvite_flag(1);
                  invitaAdapter.notifyItemChanged(position);
                  ToastUtils.showLongToast(RecordPlayActivity.this, "邀请成功");
                }

              }

              @Override
              public void onError(int errorNo, String errorMessage) {

              }
            });
          }

        } else {
          startActivity(new Intent(getApplicationContext(), UserLoginActivity.class));
        }

      }
    });
  }

  /**
   * Delivered on the main thread; text from the event is sent as a user danmu of type 2.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(SendDanmuEvent event) {
    if (event != null) {
      sendDanmu(2, event.getText());
    }
  }

  /**
   * Shows a centred dialog with a transparent background whose window content is replaced by the
   * inflated finish layout; its button dismisses it.
   */
  private void showDownloadFinishDialog() {
    View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_down_finish, null);
    downloadFinishDialog = new AlertDialog.Builder(
      this)
      .create();
    downloadFinishDialog.show();
    downloadFinishDialog.setCancelable(false);
    downloadFinishDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

    downloadFinishDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    getWindowManager().getDefaultDisplay();
    WindowManager.LayoutParams p = downloadFinishDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
    WindowManager.LayoutParams lp = p;
    downloadFinishDialog.getWindow().setAttributes(lp);
    downloadFinishDialog.getWindow().setGravity(Gravity.CENTER);
    downloadFinishDialog.setCanceledOnTouchOutside(true);
    downloadFinishDialog.getWindow().setContentView(view);

    View tvDownFinish = view.findViewById(R.id.tv_down_finish);

    tvDownFinish.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        downloadFinishDialog.dismiss();
      }
    });
  }

  /**
   * Type 1 danmu from the cycle go to the top view; the null check covers calls after onDestroy.
   */
  private void showTopDanmu(DanmuBean.Danmu danmu) {
    if (topDanmuManager != null) {
      topDanmuManager.showDanmu(danmu);
    }
  }

  /**
   * All other danmu, including the local ones from sendDanmu, go to the scrolling view without the
   * flag set.
   */
  private void showDanmu(DanmuBean.Danmu danmu) {
    if (danmuManager != null) {
      danmuManager.showDanmu(danmu, false);
    }
  }
}
