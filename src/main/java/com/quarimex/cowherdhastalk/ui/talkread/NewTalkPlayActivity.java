/*
 * Shows a chat-style story one line per tap, then a closing area with likes, follow, tags, hot
 * comments and series navigation. onCreate binds views, reads the story id and login prefs, and
 * sets up the list; then it asks the server for the story's details. The script file is
 * downloaded, or taken from an existing database row, and loadTalkFromCache turns it into
 * realList, with showList as the prefix already on screen. advanceOnTap grows showList and
 * switches scene background and music; at the last line it adds the end footers. The lifecycle
 * methods keep a seconds counter, save position, time and tap counts to the database on pause, and
 * pause or release the single MediaPlayer.
 */
package com.quarimex.cowherdhastalk.ui.talkread;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.listener.OnItemChildClickListener;
import com.quarimex.cowherdhastalk.adapter.base.listener.OnItemClickListener;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.holidaycheck.permissify.PermissifyActivity;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.wingsofts.byeburgernavigationview.ByeBurgerBehavior;
import com.quarimex.cowherdhastalk.ApiConfig;
import com.quarimex.cowherdhastalk.GlideUtils;
import com.quarimex.cowherdhastalk.MyApp;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.HotCommentAdapter;
import com.quarimex.cowherdhastalk.adapter.TalkAdapter;
import com.quarimex.cowherdhastalk.bean.AppStartBean;
import com.quarimex.cowherdhastalk.bean.CheckLikeBean;
import com.quarimex.cowherdhastalk.bean.FollowResultBean;
import com.quarimex.cowherdhastalk.bean.FollowStatBean;
import com.quarimex.cowherdhastalk.bean.MustShareBean;
import com.quarimex.cowherdhastalk.bean.NewCommentBean;
import com.quarimex.cowherdhastalk.bean.PieceGetDetailBean;
import com.quarimex.cowherdhastalk.bean.SenceContentBean;
import com.quarimex.cowherdhastalk.bean.StoryNextBean;
import com.quarimex.cowherdhastalk.bean.StringEvent;
import com.quarimex.cowherdhastalk.bean.TalkBean;
import com.quarimex.cowherdhastalk.bean.TestDataBean;
import com.quarimex.cowherdhastalk.bean.commentpackage.HotCommentPositionBean;
import com.quarimex.cowherdhastalk.bean.commentpackage.SendCommtentBean;
import com.quarimex.cowherdhastalk.bean.dbtable.NewTalkTable;
import com.quarimex.cowherdhastalk.bean.dbtable.TotalClickTable;
import com.quarimex.cowherdhastalk.dao.TalkTableDao;
import com.quarimex.cowherdhastalk.dao.TotalClickDao;
import com.quarimex.cowherdhastalk.event.FollowAuthorEvent;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.makestory.ui.CallActivity;
import com.quarimex.cowherdhastalk.ui.MustShareActivity;
import com.quarimex.cowherdhastalk.ui.PhotoViewActivity;
import com.quarimex.cowherdhastalk.ui.ShowWebActivity;
import com.quarimex.cowherdhastalk.ui.aboutcomment.AllCommentActivity;
import com.quarimex.cowherdhastalk.ui.author.NewUserDetailActivity;
import com.quarimex.cowherdhastalk.ui.main.NewMainActivity;
import com.quarimex.cowherdhastalk.ui.makestory.NewImageDetailActivity;
import com.quarimex.cowherdhastalk.ui.report.ReportActivity;
import com.quarimex.cowherdhastalk.ui.sencondtype.SencondTypeActivity;
import com.quarimex.cowherdhastalk.ui.serialize.NewSerializeActivity;
import com.quarimex.cowherdhastalk.ui.talkplay.MorePopupWindow;
import com.quarimex.cowherdhastalk.ui.talkplay.MusicImageView;
import com.quarimex.cowherdhastalk.ui.useractivity.UserLoginActivity;
import com.quarimex.cowherdhastalk.utils.AppStartRequester;
import com.quarimex.cowherdhastalk.utils.DeviceInfo;
import com.quarimex.cowherdhastalk.utils.DownloadUtils;
import com.quarimex.cowherdhastalk.utils.ScreenUtils;
import com.quarimex.cowherdhastalk.utils.ShareUtils;
import com.quarimex.cowherdhastalk.utils.StorageUtils;
import com.quarimex.cowherdhastalk.utils.ToastUtils;
import com.quarimex.cowherdhastalk.widget.DividerItemDecoration;
import com.quarimex.cowherdhastalk.widget.dialog.BindPhoneDialog;
import com.quarimex.cowherdhastalk.widget.snackbarwidget.TSnackbar;
import com.quarimex.cowherdhastalk.widget.theme.ThemeModeUtil;
import com.quarimex.cowherdhastalk.widget.theme.ThemeSwitcher;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.KotlinNullPointerException;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * The popup-menu callbacks onSwitchTheme, onShareClick, onReportClick and onReadAgainClick come
 * from MorePopupWindow.OnItemClickListener. onCacheAvailable comes from CacheListener, because
 * playBgm registers this activity with the caching proxy.
 */
public class NewTalkPlayActivity extends PermissifyActivity implements View.OnClickListener, CacheListener, MorePopupWindow.OnItemClickListener {
    private RelativeLayout rlFooter;
    private CircleImageView placeholderImg;
    private MusicImageView placeholderMusicImg;
    private ImageView ivFirstEnter;
    private LinearLayout placeholderSendComment;
    private EditText etPlaceholderContent;
    private TextView tvPlcaeholderSend;
    private String userId;
    private String token;
    /**
     * Story id from the launching intent, 0 when the extra is absent. Every server call, stat
     * report and sharing record on this screen uses it.
     */
    private int piece_id;
    /**
     * Launch-mode extra. Only the value 2 is acted on: onBackPressed then opens the main screen
     * instead of just finishing.
     */
    private int goType;
    /**
     * Only read in onBackPressed. Together with series membership, an unfollowed author and a
     * logged-in user, it decides whether the follow dialog appears on leaving.
     */
    private boolean isFirstRead;
    private View emptyView;
    /**
     * Series id from the detail response. Any value above 0 marks the story as part of a series:
     * it shows the catalog button, the previous/next row in the footer, and routes back navigation
     * to the series screen.
     */
    private int isSeries;
    private String story_author_picture_url;
    private String authorName;
    private String coverText;
    private String desc;
    private String share_url;
    private ImageView ivEmptyClick;
    private FrameLayout flClickArea;
    private String bgmPath;
    private String sceneBgmPath;
    private Class<? extends ByeBurgerBehavior> behaviorClass;
    private Class<?> parentClass;
    private Field[] parentFields;
    private Field parentField;
    private Class<?> childClass;
    private Field[] childFields;
    private Field childField;
    /**
     * Local file for the downloaded script: the SD card path, then "hooked", then talkFileName.
     * The download listener reads it back after completion.
     */
    private String savePath;
    /**
     * Taps that advanced the story in this session and are not yet folded into storyClick. onPause
     * adds them to the global total and resets this to 0.
     */
    private int clickNumber;
    private View footView;
    private RecyclerView footer_recycler;
    private LinearLayout ll_show_more_comment;
    private LinearLayout empty_linearlayout;
    private View view_line;
    private TextView tv_comment_counts;
    private LinearLayout ll_hotcomment_top;
    private RelativeLayout rl_go_previous;
    private TextView tvPreviousStory;
    private ImageView iv_go_previous;
    private RelativeLayout rl_go_next;
    private TextView tv_next_story;
    private String pictcure_url;
    private int like_count;
    private int comment_count;
    private String authorImage;
    private String authorIcon;
    private int authorAtion;
    private String authorParams;
    private boolean isHasCircle;
    private SharedPreferences sp;
    private boolean isFirstEnterSerial;
    /**
     * Last path segment of the script URL. It is the key for every TalkTableDao lookup and update.
     * It stays null when the detail response has no URL.
     */
    private String talkFileName;
    private List<NewTalkTable> talk;
    /**
     * Parsed script JSON. It holds the characters, the content items, the optional scenes, the
     * background and the story-wide music.
     */
    private TalkBean listTalk;
    /**
     * Tap count stored in the database row at load time. advanceOnTap writes clickNumber plus this
     * value, so the stored count keeps growing across sessions.
     */
    private int storyClick;
    private int talkVersion;
    private boolean needShare;
    private boolean inProgress;
    private String coverUrl;
    private String coverTitle;
    private String coverAuthorImage;
    private String coverAuthor;
    private String coverPieceId;
    private View clickFooter;
    private ImageView ivComment;
    /**
     * Set on every scene switch in advanceOnTap. The branch for a scene without its own music
     * clears it when it falls back to the story-wide track.
     */
    private boolean sceneChanged;
    private ImageView iv_go_next;
    private View giveFiveLayout;
    private HashMap<String, String> eventMap;
    /**
     * Like state from the server, 1 liked and 0 not. The footer and onResume read it;
     * isCurrentStat holds the state toggled locally after the footer is built.
     */
    private int likeStat;
    private ImageView ivFollowDay;
    private ImageView ivFollowZan;
    private int isCurrentStat;
    private TextView tvZanCount;
    private LinearLayout.LayoutParams layoutParams;
    private LinearLayout ll_talkplay_bottom_tag;
    /**
     * Tracks whether the comment box holds any text. The TextWatcher keeps it current, and
     * onSendClick ignores taps while it is false.
     */
    private boolean sendBtnIsUsable;
    private View snackbarView;
    private Dialog dialog;
    private Dialog followDialog;
    private View headView;
    private String currentBgmName;
    private String lastBgmName;
    private int bottomPosition;
    private LinearLayoutManager layoutManager;
    private BindPhoneDialog bindPhoneDialog;
    private TextView tvCommentContent;
    private ImageView bg;
    private RecyclerView recyclerView;
    private ImageView ivFloatButton0;
    private ProgressBar probar;
    private RelativeLayout rlShare;
    private ImageView ivBackace;
    private RelativeLayout rlAuthorTop;
    private CircleImageView ivAuthorHead;
    private TextView tvAuthorName;
    private ImageView ivTopStart;
    private ImageView ivSetBtn;
    /**
     * Keeps the seconds timer running. onStop clears it so the handler stops rescheduling itself;
     * onRestart sets it again.
     */
    private boolean isTalkPlay = true;
    /**
     * Follow status from getAuthorSubStatus. It is -1 until that reply arrives, and 0 means not
     * followed, the only value that shows the follow button or the follow dialog.
     */
    private int isFollowWho = -1;
    /**
     * Index in realList of the last line on screen. It is also the progress bar value and the read
     * position saved on pause. It starts at 0, so the first line is shown without any tap.
     */
    private int tempPosition = 0;
    /**
     * Seconds counted by the seconde handler since the last flush in onPause. onPause adds it to
     * the seconds stored for the story.
     */
    private int second = 0;
    /**
     * Parallel tag lists from the detail response: tagsList holds ids and tagsName the matching
     * display names, at the same index.
     */
    List<String> tagsList = new ArrayList<String>();
    List<String> tagsName = new ArrayList<String>();
    /**
     * readNumber is the server read count shown in the footer. lastReadNumber is the position
     * stored in the database, used to restore progress.
     */
    private int readNumber = 0;
    private int lastReadNumber = 0;
    /**
     * One-second ticker. Message 0 increments second and reposts itself after 1000 ms while
     * isTalkPlay is true, so about 90 seconds on screen gives second = 90. Once isTalkPlay is
     * false the chain stops at the next tick.
     */
    Handler seconde = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (isTalkPlay) {
                        second = second + 1;
                        sendMessageDelayed(obtainMessage(0), 1000);//每间隔1秒执行一次
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * -1 until the detail arrives. The values -1 and 0 hide the follow button in the footer.
     */
    private int authorId = -1;
    /**
     * View-type code for the adapter, chosen per line in loadTalkFromCache from the script style,
     * the character side and name, and the cover flag.
     */
    private String talkType = "";
    private String coverTextHead = "";
    private String headImg = "";
    /**
     * Makes sure the end footers are built only once per reading. onReadAgainClick sets it back to
     * true.
     */
    private boolean showReadingComplete = true;
    /**
     * Backing list for the hot-comment adapter shown inside the footer. loadHotComments clears and
     * refills it in place, so the adapter keeps the same list.
     */
    List<HotCommentPositionBean> mRealList = new ArrayList<>();
    HotCommentAdapter adapter = new HotCommentAdapter(R.layout.hot_comment_recycler_layout, mRealList);
    /**
     * Schedules removeFooterTask. onDestroy removes the pending task so the swap never runs after
     * the screen is gone.
     */
    Handler handlerMiniT = new Handler();
    /**
     * Neighbour stories in the series, filled by getNextSeriesPiece. They stay 0 when there is no
     * neighbour, and the matching row is disabled then.
     */
    private int previousStoryId = 0;
    private int nextStoryId = 0;
    List<TalkBean.ContentBean> listBean = new ArrayList<TalkBean.ContentBean>();
    /**
     * realList holds every line of the story in reading order. showList is the prefix on screen,
     * and adapterMe draws showList. Because showList is always a prefix, index i names the same
     * item in both.
     */
    private List<SenceContentBean> realList = new ArrayList<>();
    private List<SenceContentBean> showList = new ArrayList<>();
    TalkAdapter adapterMe = new TalkAdapter(showList);
    /**
     * The single background-music player. Each new track gets a fresh instance, because
     * setDataSource works only on an idle player. After releasePlayer it is null.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    private List<String> sceneList = new ArrayList<>();

    /**
     * 文章下载完成后存入数据库并加载
     */
    FileDownloadListener talkDownloadListener = new FileDownloadListener() {
        @Override
        protected void pending(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void progress(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void completed(com.liulishuo.filedownloader.BaseDownloadTask task) {
            // The downloaded file is read whole into a string. It is stored as the row's content,
            // and loadTalkFromCache parses that content as the script JSON.
            String content = StorageUtils.readFileToString(savePath);
            // Any row with the same file name is deleted before the new row is added.
            // loadTalkFromCache then reads the fresh content through get(0) of the name lookup.
            if (TalkTableDao.quaryName(NewTalkPlayActivity.this, talkFileName).size() > 0) {
                TalkTableDao.del(NewTalkPlayActivity.this, talkFileName);
                TalkTableDao.add(new NewTalkTable(-1, false, like_count, comment_count, story_author_picture_url,
                        authorName, System.currentTimeMillis(), false, true, 0, 0, 0, piece_id, talkFileName,
                        savePath, pictcure_url, coverText, content), NewTalkPlayActivity.this);
            } else {
                TalkTableDao.add(new NewTalkTable(-1, false, like_count, comment_count, story_author_picture_url,
                        authorName, System.currentTimeMillis(), false, true, 0, 0, 0, piece_id, talkFileName,
                        savePath, pictcure_url, coverText, content), NewTalkPlayActivity.this);
            }
            // The list is rebuilt through runOnUiThread, so the adapter and views are touched on
            // the main thread. Parse errors are also caught inside loadTalkFromCache.
            NewTalkPlayActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        loadTalkFromCache();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        protected void paused(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void error(com.liulishuo.filedownloader.BaseDownloadTask task, Throwable e) {

        }

        @Override
        protected void warn(com.liulishuo.filedownloader.BaseDownloadTask task) {
        }
    };

    FileDownloadListener bgmDownloadListener = new FileDownloadListener() {
        @Override
        protected void pending(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void progress(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void completed(com.liulishuo.filedownloader.BaseDownloadTask task) {
            try {
                playBgm(listTalk.getBgm().getAutoPlay(), bgmPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void paused(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void error(com.liulishuo.filedownloader.BaseDownloadTask task, Throwable e) {

        }

        @Override
        protected void warn(com.liulishuo.filedownloader.BaseDownloadTask task) {
        }
    };

    FileDownloadListener sceneBgmListener = new FileDownloadListener() {
        @Override
        protected void pending(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void progress(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void completed(com.liulishuo.filedownloader.BaseDownloadTask task) {
            sceneList.add(currentBgmName);
            String senceBgm = showList.get(showList.size() - 1).getSenceBgm();
            if (!TextUtils.isEmpty(senceBgm)) {
                String fileName = senceBgm.substring(senceBgm.lastIndexOf(48));
                String filePath = getExternalFilesDir("bgm").getPath() + File.separator + "scene"
                        + File.separator + fileName;
                for (int i = 0; i < sceneList.size(); i++) {
                    if (sceneList.get(i).equals(fileName)) {
                        if (isPlaying()) {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = new MediaPlayer();
                        }
                        playBgm(showList.get(showList.size() - 1).getAutomPlay(), filePath);
                    }
                }
            }
        }

        @Override
        protected void paused(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void error(com.liulishuo.filedownloader.BaseDownloadTask task, Throwable e) {

        }

        @Override
        protected void warn(com.liulishuo.filedownloader.BaseDownloadTask task) {
        }
    };

    /**
     * Replaces the loading footer with the hot-comment footer, then scrolls to tempPosition + 2.
     * Position 0 is the header and the last line sits at tempPosition + 1, so this is the first
     * footer.
     */
    Runnable removeFooterTask = new Runnable() {
        @Override
        public void run() {
            adapterMe.removeFooterView(footView);
            addHotCommentFooter();
            recyclerView.smoothScrollToPosition(tempPosition + 2);
        }
    };

    /**
     * 分享给好友 空间 朋友圈
     */
    View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            UMImage image;
            // The story cover is used as the share image when there is one; otherwise the launcher
            // icon is used.
            if (!TextUtils.isEmpty(pictcure_url)) {
                image = new UMImage(NewTalkPlayActivity.this, pictcure_url);
            } else {
                image = new UMImage(NewTalkPlayActivity.this, R.mipmap.ic_launcher);
            }
            switch (view.getId()) {
                case R.id.tv_wxcircle_share:
                    ShareUtils.ShareHelper.shareUtils.share(NewTalkPlayActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, umShareListener,
                            coverText + "by" + authorName, desc, share_url, image);
                    // The platform index follows the id: WeChat 0, WeChat Moments 1, QQ 2, QQ Zone
                    // 3, Weibo 4. For example, story 42 shared to QQ Zone reports "42,3".
                    reportRead("SHARE:PIECE", piece_id + ",1");
                    MobclickAgent.onEvent(NewTalkPlayActivity.this, "read_story_share_wxc");
                    dialog.dismiss();
                    break;
                case R.id.tv_wx_share:
                    ShareUtils.ShareHelper.shareUtils.share(NewTalkPlayActivity.this, SHARE_MEDIA.WEIXIN, umShareListener,
                            coverText + "by" + authorName, desc, share_url, image);
                    reportRead("SHARE:PIECE", piece_id + ",0");
                    MobclickAgent.onEvent(NewTalkPlayActivity.this, "read_story_share_wx");
                    dialog.dismiss();
                    break;
                case R.id.tv_qq_what:
                    ShareUtils.ShareHelper.shareUtils.share(NewTalkPlayActivity.this, SHARE_MEDIA.QQ, umShareListener,
                            coverText + "by" + authorName, desc, share_url, image);
                    reportRead("SHARE:PIECE", piece_id + ",2");
                    MobclickAgent.onEvent(NewTalkPlayActivity.this, "read_story_share_qq");
                    dialog.dismiss();
                    break;
                case R.id.tv_qqzone_share:
                    ShareUtils.ShareHelper.shareUtils.share(NewTalkPlayActivity.this, SHARE_MEDIA.QZONE, umShareListener,
                            coverText + "by" + authorName, desc, share_url, image);
                    reportRead("SHARE:PIECE", piece_id + ",3");
                    MobclickAgent.onEvent(NewTalkPlayActivity.this, "read_story_share_qzone");
                    dialog.dismiss();
                    break;
                case R.id.tv_wb_share:
                    ShareUtils.ShareHelper.shareUtils.share(NewTalkPlayActivity.this, SHARE_MEDIA.SINA, umShareListener,
                            "@示例阅读APP", coverText + "by" + authorName, share_url, image);
                    reportRead("SHARE:PIECE", piece_id + ",4");
                    MobclickAgent.onEvent(NewTalkPlayActivity.this, "read_story_share_wb");
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 分享方式回调监听
     */
    UMShareListener umShareListener = new UMShareListener() {
        // Each share outcome shows a toast with the platform name and the result.
        @Override
        public void onResult(SHARE_MEDIA media) {
            ToastUtils.showToast(NewTalkPlayActivity.this, media + "分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA media, Throwable t) {
            ToastUtils.showToast(NewTalkPlayActivity.this, media + "分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA media) {
            ToastUtils.showToast(NewTalkPlayActivity.this, media + "分享取消啦");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is registered and applied before super.onCreate and setContentView, so the
        // inflated layout takes the day or night attributes.
        ThemeSwitcher.getInstance().register(this, R.attr.class).applyTheme(this, R.style.DayTheme, R.style.NightTheme);

        super.onCreate(savedInstanceState);
        // The full-screen flag and the portrait lock are set before the layout is attached.
        setupWindow();
        setContentView(R.layout.activity_new_talk_play);

        // Order matters: initData reads piece_id and creates clickFooter inside setupRecycler.
        // loadTalkDetail needs piece_id, and setListeners attaches a listener to clickFooter.
        bindViews();
        initData();
        loadTalkDetail();
        setListeners();
    }

    private void setupWindow() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void bindViews() {
        bg = (ImageView) findViewById(R.id.bg);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        ivFloatButton0 = (ImageView) findViewById(R.id.iv_float_button_0);
        probar = (ProgressBar) findViewById(R.id.progress_bar);
        rlShare = (RelativeLayout) findViewById(R.id.rlShare);
        flClickArea = (FrameLayout) findViewById(2131821144);
        ivBackace = (ImageView) findViewById(R.id.backace);
        rlAuthorTop = (RelativeLayout) findViewById(2131821149);
        ivAuthorHead = (CircleImageView) findViewById(2131821150);
        tvAuthorName = (TextView) findViewById(2131821151);
        ivComment = (ImageView) findViewById(R.id.iv_comment);
        ivTopStart = (ImageView) findViewById(R.id.iv_top_start);
        tvCommentContent = (TextView) findViewById(R.id.tv_comment_content);
        ivSetBtn = (ImageView) findViewById(R.id.ivSetBtn);
        rlFooter = (RelativeLayout) findViewById(R.id.floatLayout);
        placeholderImg = (CircleImageView) findViewById(R.id.catalog_image_view);
        placeholderMusicImg = (MusicImageView) findViewById(R.id.music_image_view);
        ivFirstEnter = (ImageView) findViewById(R.id.iv_first_enter);
        placeholderSendComment = (LinearLayout) findViewById(R.id.sendll);
        etPlaceholderContent = (EditText) findViewById(R.id.etPlcaeholderContent);
        tvPlcaeholderSend = (TextView) findViewById(R.id.tvPlcaeholderSend);
    }

    private void setListeners() {
        // Taps on the footer below the last line also advance the story, the same as taps on the
        // click area and on list items.
        clickFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advanceOnTap();
            }
        });
        flClickArea.setOnClickListener(this);
        ivBackace.setOnClickListener(this);
        rlAuthorTop.setOnClickListener(this);
        ivSetBtn.setOnClickListener(this);
        placeholderImg.setOnClickListener(this);
        placeholderMusicImg.setOnClickListener(this);
        tvPlcaeholderSend.setOnClickListener(this);
        ivComment.setOnClickListener(this);
        // position indexes realList directly. Since showList is a prefix of realList, it names the
        // item that was tapped.
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Tapping any of the three image slots opens the full image, but only when the
                    // line carries an image URL.
                    case R.id.iv_wx_left_image:
                        if (!TextUtils.isEmpty(realList.get(position).getImg())) {
                            startActivity(new Intent(getApplicationContext(), NewImageDetailActivity.class).putExtra("image_url", realList.get(position).getImg()));
                        }
                        break;
                    case R.id.iv_content_center_image:
                        if (!TextUtils.isEmpty(realList.get(position).getImg())) {
                            startActivity(new Intent(getApplicationContext(), NewImageDetailActivity.class).putExtra("image_url", realList.get(position).getImg()));
                        }
                        break;
                    case R.id.iv_wx_right_image:
                        //展示图片
                        if (!TextUtils.isEmpty(realList.get(position).getImg())) {
                            startActivity(new Intent(getApplicationContext(), NewImageDetailActivity.class).putExtra("image_url", realList.get(position).getImg()));
                        }
                        break;
                    case R.id.text_content_wx_left:
                        // A type-1 line with a non-empty value opens CallActivity with that value
                        // as the recording URL, type 5, and the speaker's name and avatar.
                        if (realList.get(position).getType() == 1) {
                            if (!TextUtils.isEmpty(realList.get(position).getTypeValue())) {
                                startActivity(new Intent(getApplicationContext(), CallActivity.class).putExtra("record_url", realList.get(position).getTypeValue()).putExtra("type", 5).putExtra("name", realList.get(position).getName()).putExtra("profile_photo", realList.get(position).getHeadImage()));
                            }
                        }
                        break;
                    case R.id.text_wx_content_right:
                        if (realList.get(position).getType() == 1) {
                            if (!TextUtils.isEmpty(realList.get(position).getTypeValue())) {
                                startActivity(new Intent(getApplicationContext(), CallActivity.class).putExtra("record_url", realList.get(position).getTypeValue()).putExtra("type", 5).putExtra("name", realList.get(position).getName()).putExtra("profile_photo", realList.get(position).getHeadImage()));
                            }
                        }
                        break;
                    case R.id.rl_inner_center:
                    case R.id.rl_inner_left:
                    case R.id.rl_inner_right:
                        // Inner-story links act only on lines without an image. The stored id is
                        // parsed as an int and opens a new instance of this screen with goType 1.
                        if (TextUtils.isEmpty(realList.get(position).getImg())) {
                            if (!TextUtils.isEmpty(realList.get(position).getInnerStoryId())) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("piece_id", Integer.valueOf(realList.get(position).getInnerStoryId()));
                                bundle.putInt("goType", 1);
                                startActivity(new Intent(NewTalkPlayActivity.this, NewTalkPlayActivity.class).putExtras(bundle));
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // A tap on any list item reveals the next line.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                advanceOnTap();
            }
        });
        etPlaceholderContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text enables sending and turns the label orange. Clearing the box
                // greys it out. onSendClick checks the flag.
                if (s.length() > 0) {
                    sendBtnIsUsable = true;
                    tvPlcaeholderSend.setTextColor(Color.parseColor("#FF6E1F"));
                } else {
                    sendBtnIsUsable = false;
                    tvPlcaeholderSend.setTextColor(Color.parseColor("#939393"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 初始化所有的数据
     */
    private void initData() {
        // Registers for StringEvent messages in onEventMainThread. onDestroy unregisters.
        EventBus.getDefault().register(this);
        bindPhoneDialog = new BindPhoneDialog(this, 3);
        // Day mode shows the story background image; night mode hides it.
        int themeType = ThemeModeUtil.getThemeMode(this);
        if (themeType == ThemeModeUtil.MODE_DAY) {
            ThemeSwitcher.switchToDay(this, R.style.DayTheme);
            bg.setVisibility(View.VISIBLE);
        } else if (themeType == ThemeModeUtil.MODE_NIGHT) {
            ThemeSwitcher.switchToNight(this, R.style.NightTheme);
            bg.setVisibility(View.GONE);
        }
        // Starts the seconds ticker. It runs until onStop clears isTalkPlay.
        Message msg = seconde.obtainMessage(0);
        seconde.sendMessageDelayed(msg, 1000);//每间隔1秒执行一次

        // The "Cookie" preferences hold the login flag, the phone and the first-series-entry flag
        // that this screen reads later.
        sp = getSharedPreferences("Cookie", 0);
        userId = sp.getString("userId", "");
        token = sp.getString("token", "");
        // Missing extras fall back to 0 for the id and goType and to false for isFirstRead.
        piece_id = getIntent().getIntExtra("piece_id", 0);
        Log.i("piece_id", "" + piece_id);
        goType = getIntent().getIntExtra("goType", 0);
        isFirstRead = getIntent().getBooleanExtra("isFirstRead", false);
        setupRecycler();
    }

    private void setupRecycler() {
        /**
         * 设置RecyclerView为一列展示
         */
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Footer and header are inflated without being attached. clickFooter is added before any
        // end footer, so it stays first until it is removed.
        clickFooter = getLayoutInflater().inflate(R.layout.clickfooter, recyclerView, false);
        headView = getLayoutInflater().inflate(R.layout.talk_head_layout, recyclerView, false);
        ivEmptyClick = (ImageView) clickFooter.findViewById(R.id.iv_empty_click);
        emptyView = getLayoutInflater().inflate(R.layout.empty_view_two, (ViewGroup) recyclerView.getParent(), false);
        adapterMe.setActivity(this);
        recyclerView.setAdapter(adapterMe);
        adapterMe.addFooterView(clickFooter);
        adapterMe.addHeaderView(headView);
        // The progress layout serves as the empty view until lines arrive. A failed detail reply
        // replaces it with emptyView.
        adapterMe.setEmptyView(R.layout.dioalog_progress_layout, (ViewGroup) recyclerView.getParent());
    }

    /**
     * 通过文章id请求文章内容
     */
    private void loadTalkDetail() {
        // READ:START is reported before the fetch, so an open is counted even when loading fails.
        reportRead("READ:START", "" + piece_id);

        ApiClient.getInstance().getPiece(piece_id, new JsonResponseCallback<PieceGetDetailBean>() {
            @Override
            public void onResult(PieceGetDetailBean response) {
                // Only result 0 with data counts as success. Every field below is copied before
                // the file step so the download listener and the footers can use it.
                if (response.getResult() == 0 && response.getData() != null) {
                    tagsList = response.getData().getTags_list();
                    readNumber = response.getData().getRead_count();
                    tagsName = response.getData().getTag_names_list();
                    authorId = response.getData().getAuthor_id();
                    isSeries = response.getData().getSeries_id();
                    story_author_picture_url = response.getData().getAuthor_image();
                    authorName = response.getData().getAuthor();
                    coverText = response.getData().getTitle();
                    desc = response.getData().getDesc();
                    share_url = response.getData().getShare_url();
                    pictcure_url = response.getData().getImage();
                    like_count = response.getData().getLike_count();
                    comment_count = response.getData().getComment_count();
                    authorImage = response.getData().getGrade_image();
                    authorIcon = response.getData().getIcon();
                    authorAtion = response.getData().getAction();
                    authorParams = response.getData().getAction_params();
                    // loadFollowStat uses authorId, so it must run after authorId is assigned
                    // above.
                    loadFollowStat();
                    if (!TextUtils.isEmpty(authorIcon)) {
                        Glide.with(getApplication()).load(authorIcon).into(ivTopStart);
                    }

                    // Counts of 99 and up are capped. For example, 120 shows "99+" and 42 shows
                    // "42".
                    if (comment_count >= 99) {
                        tvCommentContent.setText("99+");
                    } else {
                        tvCommentContent.setText("" + comment_count);
                    }
                    isHasCircle = response.getData().getAuthor_id() != -1;
                    tvAuthorName.setText(authorName);

                    // The file name is the URL after its last slash, so a path ending "a/b/c.json"
                    // gives "c.json". Without a URL, talkFileName stays null.
                    if (!TextUtils.isEmpty(response.getData().getUrl())) {
                        talkFileName = response.getData().getUrl().substring(response.getData().getUrl().lastIndexOf("/") + 1);
                    }

                    // For series stories, the first visit ever shows the hint image for 2 seconds.
                    // The flag is then saved so the hint does not come back.
                    if (isSeries > 0) {
                        isFirstEnterSerial = sp.getBoolean("isFirstEnter", false);
                        placeholderImg.setVisibility(View.VISIBLE);
                        //首次进入显示提示
                        if (!isFirstEnterSerial) {
                            ivFirstEnter.setVisibility(View.VISIBLE);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ivFirstEnter.setVisibility(View.GONE);
                                }
                            }, 2000);
                            isFirstEnterSerial = true;
                            saveFirstEnter(isFirstEnterSerial);
                        }
                    }
                    if (!isFinishing()) {
                        //存储路径
                        savePath = StorageUtils.getSdCardPath() + "hooked" + File.separator + talkFileName;

                        // The script is downloaded when either the local file or its database row
                        // is missing. When both exist, the cached row is loaded straight away.
                        if (!StorageUtils.isPathExistsSafe(savePath) || TalkTableDao.quaryName(NewTalkPlayActivity.this, talkFileName).isEmpty()) {
                            // With no URL to download, it falls back to whatever row the lookup
                            // finds.
                            if (TextUtils.isEmpty(response.getData().getUrl())) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            loadTalkFromCache();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                // The download ends in talkDownloadListener.completed, which
                                // stores the row and then loads it.
                                DownloadUtils.Downloader.download(response.getData().getUrl(), savePath, 0, false, talkDownloadListener);
                            }
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        loadTalkFromCache();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                        try {
                            GlideUtils.withContext(getApplicationContext()).load(story_author_picture_url).placeholder(R.mipmap.icon_empty_head).dontAnimate().into(ivAuthorHead);
                        } catch (Exception e) {

                        }
                    }
                } else {
                    // Any non-zero result or missing data shows the empty layout instead of the
                    // spinner.
                    adapterMe.setEmptyView(emptyView);
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });

        // Hot comments and like status are requested at once with the detail, without waiting for
        // it.
        loadHotComments();
        loadLikeStatus();
    }

    private void loadLikeStatus() {
        ApiClient.getInstance().checkPieceLiked(piece_id, new JsonResponseCallback<CheckLikeBean>() {
            @Override
            public void onResult(CheckLikeBean response) {
                if (response.getResult() == 0) {
                    // The like state is stored only on result 0. Otherwise the default 0 remains,
                    // so the footer shows the "not liked" icon.
                    likeStat = response.getData();
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * 获取热评
     */
    private void loadHotComments() {
        // Asks for hot comments with the argument 3. addHotCommentFooter shows the "more comments"
        // row only when comment_count is above 3.
        ApiClient.getInstance().listHotComments(piece_id, 3, new JsonResponseCallback<NewCommentBean>() {
            @Override
            public void onResult(NewCommentBean response) {
                if (response.getResult() == 0) {
                    // Clearing first keeps repeated calls, after posting a comment or on refresh
                    // events, from duplicating entries. The loop index is stored as each comment's
                    // position.
                    mRealList.clear();
                    for (int i = 0; i < response.getData().size(); i++) {

                        mRealList.add(new HotCommentPositionBean(response.getData().get(i).getComment_id(), response.getData().get(i).getComment_time(), response.getData().get(i).getContent(), response.getData().get(i).getLike(), response.getData().get(i).getLike_count(), i, response.getData().get(i).getUser_avatar(), response.getData().get(i).getUser_id(), response.getData().get(i).getUser_name(), response.getData().get(i).getAuthor(), response.getData().get(i).getReply_user(), response.getData().get(i).getPrev_user(), response.getData().get(i).getReply_id(), response.getData().get(i).getPrev_user_name(), response.getData().get(i).getReply_user_name(), response.getData().get(i).getReply_content(), response.getData().get(i).getPrev_author(),response.getData().get(i).getReply_author()));
                    }
                    // The adapter is shared with the footer list, so a footer that already exists
                    // updates in place.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    private void openPhotoView(Context context, ImageView view, String imgUrl) {
        Intent intent = new Intent(context, PhotoViewActivity.class);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        intent.putExtra("left", location[0]);
        intent.putExtra("top", location[1]);
        intent.putExtra("height", view.getHeight());
        intent.putExtra("width", view.getWidth());
        intent.putExtra("imgUrl", imgUrl);
        context.startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * 保存首次进入系列
     */
    private void saveFirstEnter(boolean isFirstEnter) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isFirstEnter", isFirstEnter);
        // commit writes at once and blocks, so the flag is stored before the hint's timer even
        // fires.
        editor.commit();
    }

    private void loadFollowStat() {

        ApiClient.getInstance().getAuthorSubStatus(authorId, new JsonResponseCallback<FollowStatBean>() {
            @Override
            public void onResult(FollowStatBean response) {
                // The status is taken from the reply without checking its result code.
                isFollowWho = response.getData();
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * 从数据库读取文章内容并整理成展示列表
     */
    private void loadTalkFromCache() {
        try {
            // The name lookup is expected to return one row, and get(0) reads it. An empty result
            // throws IndexOutOfBoundsException, which the first catch below swallows, leaving the
            // list empty.
            talk = TalkTableDao.quaryName(this, talkFileName);
            Gson gson = new Gson();
            Type type = new TypeToken<TalkBean>() {
            }.getType();
            listTalk = gson.fromJson(talk.get(0).getTalk_content(), type);
            // The stored read_count is the last shown position from onPause; it drives the restore
            // below.
            lastReadNumber = talk.get(0).getRead_count();
            storyClick = talk.get(0).getStory_click();
            if (!isFinishing() && !TextUtils.isEmpty(listTalk.getBg())) {
                GlideUtils.withContext(getApplicationContext()).load(listTalk.getBg()).dontAnimate().into(bg);
            }
            talkVersion = listTalk.getVersion();
            // Characters are indexed by id. A missing color defaults to "#333333" and a missing
            // image to an empty string.
            HashMap<Integer, TestDataBean> characterMap = new HashMap<>();
            for (int i = 0; i < listTalk.getCharacters().size(); i++) {
                TalkBean.CharactersBean character = listTalk.getCharacters().get(i);
                characterMap.put(character.getId(), new TestDataBean(character.getId(), character.getName(),
                        TextUtils.isEmpty(character.getColor()) ? "#333333" : character.getColor(),
                        character.isRight(),
                        TextUtils.isEmpty(character.getImg()) ? "" : character.getImg()));
            }
            // With scenes, the scenes form the outer loop and the content the inner loop. Lines
            // are grouped by scene order and keep their script order within a scene. Scenes [A, B]
            // with content [b1, a1, a2] give [a1, a2, b1]. A line whose scene code matches no
            // scene is left out.
            if (listTalk.mScenes != null && listTalk.mScenes.size() > 0) {
                // 按场景顺序整理对话
                for (int i = 0; i < listTalk.mScenes.size(); i++) {
                    for (int j = 0; j < listTalk.getContent().size(); j++) {
                        TalkBean.ContentBean content = listTalk.getContent().get(j);
                        if (listTalk.mScenes.get(i).mSceneId == content.mSceneCode) {
                            // A cover item (F == 1) updates the cover fields. They are fields, so
                            // this item and every later item carry these values until another
                            // cover item appears.
                            if (content.getF() == 1) {
                                coverUrl = content.getP().getImage();
                                coverTitle = content.getP().getTitle();
                                coverAuthorImage = content.getP().getAuthor_image();
                                coverAuthor = content.getP().getAuthor();
                                coverPieceId = content.getP().getId();
                            }
                            // needShare and inProgress are only ever set to true here. Once a line
                            // has the flag, every later line is built with it as well.
                            if (content.isS()) {
                                needShare = true;
                            }
                            if (content.isIng()) {
                                inProgress = true;
                            }
                            TestDataBean character = characterMap.get(content.getC());
                            if (!TextUtils.isEmpty(character.getHeadImage())) {
                                // headImg keeps the last non-empty character image, so a character
                                // without an image shows the previous speaker's avatar.
                                headImg = character.getHeadImage();
                            }
                            // Style 1 yields "4" for a nameless speaker and "1" otherwise. Style 3
                            // yields 108/107/106 for cover items and 102/4/103 for other lines, by
                            // right side, no name, or otherwise. Other styles yield "3" for the
                            // right side, "4" for no name, and "2" otherwise. For example, style
                            // 3, not a cover, right side gives "102".
                            if (listTalk.getStyle() == 1) {
                                if (TextUtils.isEmpty(character.getName())) {
                                    talkType = "4";
                                } else {
                                    talkType = "1";
                                }
                            } else if (listTalk.getStyle() == 3) {
                                if (content.getF() == 1) {
                                    if (character.getRight()) {
                                        talkType = "108";
                                    } else if (TextUtils.isEmpty(character.getName())) {
                                        talkType = "107";
                                    } else {
                                        talkType = "106";
                                    }
                                } else if (character.getRight()) {
                                    talkType = "102";
                                } else if (TextUtils.isEmpty(character.getName())) {
                                    talkType = "4";
                                } else {
                                    talkType = "103";
                                }
                            } else if (character.getRight()) {
                                talkType = "3";
                            } else if (TextUtils.isEmpty(character.getName())) {
                                talkType = "4";
                            } else {
                                talkType = "2";
                            }
                            // Scene background, music URL and autoplay come from the enclosing
                            // scene. Type and value come from the line's extension fields.
                            realList.add(new SenceContentBean(talkVersion, talkType, needShare, inProgress,
                                    TextUtils.isEmpty(content.getImg()) ? "" : content.getImg(), headImg,
                                    character.getId(), character.getName(), character.getColor(), content.getD(),
                                    coverUrl, coverTitle, coverAuthorImage, coverAuthor, coverPieceId,
                                    content.mSceneCode, content.mAudio,
                                    listTalk.mScenes.get(i).mSceneBg, listTalk.mScenes.get(i).mSceneBgm.mSceneBgmUrl,
                                    listTalk.mScenes.get(i).mSceneBgm.mSceneBgmAutoplay,
                                    content.mExtensionType, content.mExtensionValue));
                        }
                    }
                }
            } else {
                // Without scenes, lines keep script order. Scene id, background and music stay 0
                // or empty, so advanceOnTap never sees a scene change.
                for (int i = 0; i < listTalk.getContent().size(); i++) {
                    TalkBean.ContentBean content = listTalk.getContent().get(i);
                    if (content.getF() == 1) {
                        coverUrl = content.getP().getImage();
                        coverTitle = content.getP().getTitle();
                        coverAuthorImage = content.getP().getAuthor_image();
                        coverAuthor = content.getP().getAuthor();
                        coverPieceId = content.getP().getId();
                    }
                    if (content.isS()) {
                        needShare = true;
                    }
                    if (content.isIng()) {
                        inProgress = true;
                    }
                    TestDataBean character = characterMap.get(content.getC());
                    if (!TextUtils.isEmpty(character.getHeadImage())) {
                        headImg = character.getHeadImage();
                    }
                    if (listTalk.getStyle() == 1) {
                        if (TextUtils.isEmpty(character.getName())) {
                            talkType = "4";
                        } else {
                            talkType = "1";
                        }
                    } else if (listTalk.getStyle() == 3) {
                        if (content.getF() == 1) {
                            if (character.getRight()) {
                                talkType = "108";
                            } else if (TextUtils.isEmpty(character.getName())) {
                                talkType = "107";
                            } else {
                                talkType = "106";
                            }
                        } else if (character.getRight()) {
                            talkType = "102";
                        } else if (TextUtils.isEmpty(character.getName())) {
                            talkType = "4";
                        } else {
                            talkType = "103";
                        }
                    } else if (character.getRight()) {
                        talkType = "3";
                    } else if (TextUtils.isEmpty(character.getName())) {
                        talkType = "4";
                    } else {
                        talkType = "2";
                    }
                    realList.add(new SenceContentBean(talkVersion, talkType, needShare, inProgress,
                            TextUtils.isEmpty(content.getImg()) ? "" : content.getImg(), headImg,
                            character.getId(), character.getName(), character.getColor(), content.getD(),
                            coverUrl, coverTitle, coverAuthorImage, coverAuthor, coverPieceId,
                            0, "", "", "", 0, 0, ""));
                }
            }
            // 恢复上次的阅读进度
            if (lastReadNumber != tempPosition) {
                for (int i = 0; i <= lastReadNumber; i++) {
                    showList.add(realList.get(i));
                }
                tempPosition = lastReadNumber;
                // The scroll is delayed 100 ms so the adapter can lay out the restored lines
                // first. tempPosition + 1 is the last line, since the header takes position 0.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.smoothScrollToPosition(tempPosition + 1);
                    }
                }, 100);
                // A reader restored five or more lines in loses the tap footer, so the list ends
                // at the last line.
                if (tempPosition >= 5) {
                    adapterMe.removeFooterView(clickFooter);
                }
            } else {
                // A fresh reading shows only the first line.
                showList.add(realList.get(0));
            }
            // The restored or first line may itself be a call line, or carry scene music and a
            // background, so these are applied as if it had just been revealed.
            openCallIfNeeded();
            playSceneBgm();
            if (!TextUtils.isEmpty(showList.get(showList.size() - 1).getSenceBg())) {
                Glide.with(getApplicationContext()).load(showList.get(showList.size() - 1).getSenceBg()).into(bg);
            }
            // The bar's maximum is the last content index. With 20 lines the maximum is 19, and it
            // fills when tempPosition reaches 19.
            probar.setMax(listTalk.getContent().size() - 1);
            probar.setProgress(tempPosition);
            adapterMe.notifyDataSetChanged();
        } catch (IndexOutOfBoundsException | JsonSyntaxException e) {
        } catch (KotlinNullPointerException e) {
            // This exception type gets a feedback toast. Index and JSON errors above, and any
            // other exception, are ignored and leave whatever was built so far.
            ToastUtils.showToast(getApplicationContext(), "当篇文章可能出了问题,请反馈给我们~");
        } catch (Exception e) {
        }
    }

    private void openCallIfNeeded() {
        // Only the last shown line is checked. The extras are read from realList at the same
        // index, which is the same item because showList is a prefix.
        if (showList.get(showList.size() - 1).getType() == 1 && !TextUtils.isEmpty(showList.get(showList.size() - 1).getTypeValue())) {
            startActivity(new Intent(getApplicationContext(), CallActivity.class)
                    .putExtra("record_url", realList.get(showList.size() - 1).getTypeValue()).putExtra("type", 5)
                    .putExtra("name", realList.get(showList.size() - 1).getName())
                    .putExtra("profile_photo", realList.get(showList.size() - 1).getHeadImage()));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131821144:
                // The click area is disabled at once. advanceOnTap turns it back on after 500 ms,
                // which throttles taps. At the end of the story it stays off and showEndFooter
                // hides it.
                flClickArea.setClickable(false);
                advanceOnTap();
                break;
            case R.id.backace:
                onBackPressed();
                break;
            case 2131821149: {
                // The top author row and the footer avatar open the same profile. Only the
                // analytics "type" value tells them apart.
                eventMap = new HashMap<>();
                eventMap.put("type", "top");
                MobclickAgent.onEvent(this, "click_author_name", eventMap);
                startActivity(new Intent(this, NewUserDetailActivity.class).putExtra("author_id", authorId));
                break;
            }
            case R.id.ivSetBtn:
                try {
                    // The menu's item callbacks come back to this activity. It is anchored to the
                    // share bar, shifted by the screen width.
                    MorePopupWindow popupWindow = new MorePopupWindow(this);
                    popupWindow.setOnWindowItemClickListener(this);
                    popupWindow.showAsDropDown(rlShare, ScreenUtils.getScreenWidth(this), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_comment:
                startActivity(new Intent(this, AllCommentActivity.class).putExtra("piece_id", piece_id)
                        .putExtra("commentcount", comment_count));
                break;
            // The catalog button opens the series screen and closes this one.
            case R.id.catalog_image_view:
                startActivity(new Intent(this, NewSerializeActivity.class).putExtra("serise_id", isSeries));
                finish();
                break;
            case R.id.music_image_view:
                // The icon state drives the toggle. PLAY pauses the player and shows PAUSE. PAUSE
                // resumes the current player, or after a release builds a new one and starts the
                // last shown line's scene music.
                if (placeholderMusicImg.getStatus() == MusicImageView.Status.PLAY) {
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                        try {
                            setMusicStatus(placeholderMusicImg, MusicImageView.Status.PAUSE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (placeholderMusicImg.getStatus() == MusicImageView.Status.PAUSE) {
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    } else {
                        mediaPlayer = new MediaPlayer();
                        try {
                            if (showList.size() > 0 && !TextUtils.isEmpty(showList.get(showList.size() - 1).getSenceBgm())) {
                                playBgm(showList.get(showList.size() - 1).getAutomPlay(), showList.get(showList.size() - 1).getSenceBgm());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        setMusicStatus(placeholderMusicImg, MusicImageView.Status.PLAY);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.tvPlcaeholderSend:
                onSendClick();
                break;
            case R.id.ci_author_head_image: {
                eventMap = new HashMap<>();
                eventMap.put("type", "bottom");
                MobclickAgent.onEvent(this, "click_author_name", eventMap);
                startActivity(new Intent(this, NewUserDetailActivity.class).putExtra("author_id", authorId));
                break;
            }
            case R.id.iv_focus_stat:
                followAuthor();
                break;
            case R.id.iv_start_bottom:
                // The grade badge action: 1 opens authorParams as a web page, 2 as a story id, 3
                // as an author id, and 4 as a web page without a title bar.
                switch (authorAtion) {
                    case 1:
                        startActivity(new Intent(this, ShowWebActivity.class).putExtra("url", authorParams));
                        break;
                    case 2:
                        startActivity(new Intent(this, NewTalkPlayActivity.class)
                                .putExtra("piece_id", Integer.parseInt(authorParams)));
                        break;
                    case 3:
                        startActivity(new Intent(this, NewUserDetailActivity.class).putExtra("author_id", Integer.parseInt(authorParams)));
                        break;
                    case 4:
                        startActivity(new Intent(this, ShowWebActivity.class).putExtra("url", authorParams)
                                .putExtra("title_bar", false));
                        break;
                    default:
                        break;
                }
                break;
            case R.id.iv_click_zan:
                onLikeClick();
                break;
            // Previous and next replace this screen with the neighbour story. The ids come from
            // the series lookup in addHotCommentFooter.
            case R.id.rl_go_previous:
                startActivity(new Intent(this, NewTalkPlayActivity.class).putExtra("piece_id", previousStoryId));
                finish();
                break;
            case R.id.rl_go_next:
                startActivity(new Intent(this, NewTalkPlayActivity.class).putExtra("piece_id", nextStoryId));
                finish();
                break;
            case R.id.ll_show_more_comment:
                startActivity(new Intent(this, AllCommentActivity.class).putExtra("piece_id", piece_id)
                        .putExtra("commentcount", comment_count));
                break;
            default:
                break;
        }
    }

    private void onSendClick() {
        // The checks run in order: text present, logged in, phone bound, not blank, at most 300
        // characters. A 301-character comment gets the length snackbar. The send label is disabled
        // until the reply arrives.
        if (sendBtnIsUsable) {
            if (sp.getBoolean("islogin", false)) {
                if (TextUtils.isEmpty(sp.getString("phone", ""))) {
                    bindPhoneDialog.show();
                } else if (TextUtils.isEmpty(etPlaceholderContent.getText().toString())) {
                    showSnackbar("不能发送空内容", "#ffffff", "#ff0000");
                } else if (etPlaceholderContent.getText().toString().length() > 300) {
                    showSnackbar("内容不能超过300字", "#ffffff", "#ff0000");
                } else {
                    tvPlcaeholderSend.setClickable(false);
                    sendComment();
                }
            } else {
                startActivity(new Intent(this, UserLoginActivity.class));
            }
        }
    }

    private void sendComment() {
        ApiClient.getInstance().addComment(piece_id, etPlaceholderContent.getText().toString(), new JsonResponseCallback<SendCommtentBean>() {
            @Override
            public void onResult(SendCommtentBean response) {
                // Result 0 reloads the hot comments and clears the box. Result 1004 asks for a new
                // login, and any other result is shown as a wording warning. Every path re-enables
                // the send label.
                if (response.getResult() == 0) {
                    showSnackbar("评论发表成功", "#333333", "#C2D23C");
                    loadHotComments();
                    etPlaceholderContent.setText("");
                    tvPlcaeholderSend.setClickable(true);
                } else if (response.getResult() == 1004) {
                    showSnackbar("请重新登录", "#ffffff", "#ff0000");
                    tvPlcaeholderSend.setClickable(true);
                } else {
                    showSnackbar("请不要带敏感词汇", "#ffffff", "#ff0000");
                    tvPlcaeholderSend.setClickable(true);
                }
            }

            @Override
            public void onError(int code, String msg) {
                showSnackbar("发送失败,请稍后重试", "#ffffff", "#ff0000");
                tvPlcaeholderSend.setClickable(true);
            }
        });
    }

    private void showSnackbar(String text, String textColor, String backgroundColor) {
        // The snackbar is attached to the content root. Both colors are hex strings for
        // Color.parseColor, so a bad string throws.
        TSnackbar snackbar = TSnackbar.make(findViewById(android.R.id.content), text, TSnackbar.LENGTH_LONG);
        snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(Color.parseColor(backgroundColor));
        ((TextView) snackbarView.findViewById(R.id.snackbar_text)).setTextColor(Color.parseColor(textColor));
        snackbar.show();
    }

    private void startBgm() throws IllegalAccessException {
        playTalkBgm();
    }

    private void playTalkBgm() {
        if (listTalk.getBgm() != null) {
            playBgm(listTalk.getBgm().getAutoPlay(), listTalk.getBgm().getUrl());
        }
    }

    private void playSceneBgm() throws IllegalAccessException {
        try {
            // The scene music of the last shown line is used. A playing track is stopped, released
            // and replaced before playBgm gives it a new source.
            if (!TextUtils.isEmpty(showList.get(showList.size() - 1).getSenceBgm())) {
                String senceBgm = showList.get(showList.size() - 1).getSenceBgm();
                Log.i("currenttt", senceBgm);
                if (isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = new MediaPlayer();
                }
                playBgm(showList.get(showList.size() - 1).getAutomPlay(), senceBgm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放背景音，autoPlay为0时通过缓存代理播放
     */
    private void playBgm(int autoPlay, String url) {
        // Nothing runs while the activity is finishing. autoPlay 0 streams the track in a loop;
        // any other value only shows the PAUSE icon, and the user starts it from the music button.
        if (!isFinishing()) {
            if (autoPlay == 0) {
                try {
                    if (mediaPlayer != null) {
                        mediaPlayer.setLooping(true);
                        // The track goes through the app's caching proxy, so it is saved while it
                        // streams. This activity listens for cache progress until onDestroy
                        // unregisters it.
                        HttpProxyCacheServer proxy = MyApp.getProxy(this);
                        proxy.registerCacheListener(this, url);
                        String proxyUrl = proxy.getProxyUrl(url);
                        mediaPlayer.setDataSource(proxyUrl);
                        // Preparation runs off the main thread. Playback starts and the icon turns
                        // to PLAY only once onPrepared fires.
                        mediaPlayer.prepareAsync();
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                try {
                                    setMusicStatus(placeholderMusicImg, MusicImageView.Status.PLAY);
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                }
                                mediaPlayer.start();
                            }
                        });
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mediaPlayer.start();
                            }
                        });
                        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                            @Override
                            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                try {
                                    // Buffering start shows the loading animation and buffering
                                    // end restores PLAY. Returning false leaves other info events
                                    // to the player's defaults.
                                    if (MediaPlayer.MEDIA_INFO_BUFFERING_START == what) {
                                        setMusicStatus(placeholderMusicImg, MusicImageView.Status.DOWNLOAD);
                                    } else if (MediaPlayer.MEDIA_INFO_BUFFERING_END == what) {
                                        setMusicStatus(placeholderMusicImg, MusicImageView.Status.PLAY);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return false;
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    setMusicStatus(placeholderMusicImg, MusicImageView.Status.PAUSE);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void setMusicStatus(MusicImageView view, MusicImageView.Status status) throws IllegalAccessException {
        // Only INVISIBLE is turned visible. A GONE icon stays hidden.
        if (view.getVisibility() == View.INVISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        if (status == MusicImageView.Status.PLAY) {
            view.setStatus(MusicImageView.Status.PLAY);
            view.setImageResource(R.mipmap.icon_play);
        } else if (status == MusicImageView.Status.PAUSE) {
            view.setStatus(MusicImageView.Status.PAUSE);
            view.setImageResource(R.mipmap.icon_pause);
        } else if (status == MusicImageView.Status.DOWNLOAD) {
            view.setStatus(MusicImageView.Status.DOWNLOAD);
            // The loading state goes through Glide, so the resource can play as an animation,
            // unlike the static icons set for PLAY and PAUSE.
            Glide.with(getApplicationContext()).load(Integer.valueOf(R.mipmap.icon_music_loading)).into(view);
        }
    }

    /**
     * 点击屏幕显示下一句
     */
    private void advanceOnTap() {
        try {
            // The first tap removes the tap hint. onReadAgainClick shows it again.
            if (ivFloatButton0.getVisibility() == View.VISIBLE) {
                ivFloatButton0.setVisibility(View.GONE);
            }
            // At positions 0, 5, 10 and so on, the share bar and the bottom bar slide back in
            // through their scroll behaviour.
            if (tempPosition % 5 == 0) {
                ByeBurgerBehavior.from(rlShare).show();
                ByeBurgerBehavior.from(rlFooter).show();
            }
            if (listTalk.getContent() != null && listTalk.getContent().size() != 0 && listTalk.getContent() != null
                    && listTalk.getContent().size() > 0) {
                // 需要分享后才能继续阅读
                if (listTalk.getContent().get(tempPosition).isS()
                        && ((NewTalkTable) TalkTableDao.quaryName(this, talkFileName).get(0)).getShare()) {
                    // When the current line carries the S flag and the stored row's share flag is
                    // true, the share screen opens instead of the next line. tempPosition does not
                    // move, so the next tap checks again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            flClickArea.setClickable(true);
                        }
                    }, 500);
                    Intent intent = new Intent(this, MustShareActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("content", new MustShareBean(desc, pictcure_url, coverText, share_url, talkFileName));
                    bundle.putInt("piece_id", piece_id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                } else if (listTalk.getContent().size() - 1 != tempPosition && listTalk.getContent().size() > tempPosition) {
                    tempPosition++;
                    clickNumber++;
                    // The stored tap count becomes this session's taps plus the count read at
                    // load.
                    TalkTableDao.updateItemClick(this, talkFileName, "" + (clickNumber + storyClick));
                    try {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                flClickArea.setClickable(true);
                            }
                        }, 500);
                        // Inserting at tempPosition appends, because showList already holds
                        // indices 0 to tempPosition - 1.
                        showList.add(tempPosition, realList.get(tempPosition));
                        adapterMe.notifyDataSetChanged();
                        // A newly shown call line opens CallActivity with its recording, the same
                        // as the tap handler in setListeners.
                        if (realList.get(tempPosition).getType() == 1 && !TextUtils.isEmpty(realList.get(tempPosition).getTypeValue())) {
                            startActivity(new Intent(getApplicationContext(), CallActivity.class)
                                    .putExtra("record_url", showList.get(showList.size() - 1).getTypeValue()).putExtra("type", 5)
                                    .putExtra("name", showList.get(showList.size() - 1).getName())
                                    .putExtra("profile_photo", showList.get(showList.size() - 1).getHeadImage()));
                        }
                        // The list scrolls only from the third line on, so the first lines keep
                        // their place under the header.
                        if (tempPosition >= 2) {
                            recyclerView.smoothScrollToPosition(tempPosition + 1);
                        }
                        // 切换场景时更换背景图和背景音
                        if (tempPosition > 0 && realList.get(tempPosition).getSenceId() != realList.get(tempPosition - 1).getSenceId()) {
                            if (!TextUtils.isEmpty(realList.get(tempPosition).getSenceBg())) {
                                GlideUtils.withContext(getApplicationContext()).load(realList.get(tempPosition).getSenceBg())
                                        .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(1500)).into(bg);
                            }
                            sceneChanged = true;
                            if (!TextUtils.isEmpty(realList.get(tempPosition).getSenceBgm())) {
                                String senceBgm = realList.get(tempPosition).getSenceBgm();
                                // When the next scene has the same music, the method returns
                                // early. This skips restarting the track; the progress bar is
                                // updated before returning.
                                if (senceBgm.equals(realList.get(tempPosition - 1).getSenceBgm())) {
                                    probar.setProgress(tempPosition);
                                    return;
                                }
                                // The player is stopped if playing, then always released and
                                // replaced, so setDataSource runs on a new idle player.
                                if (mediaPlayer.isPlaying()) {
                                    mediaPlayer.stop();
                                }
                                mediaPlayer.release();
                                mediaPlayer = new MediaPlayer();
                                playBgm(realList.get(tempPosition).getAutomPlay(), senceBgm);
                            } else {
                                if (mediaPlayer.isPlaying()) {
                                    mediaPlayer.stop();
                                }
                                mediaPlayer.release();
                                mediaPlayer = new MediaPlayer();
                                if (sceneChanged) {
                                    sceneChanged = false;
                                    try {
                                        playBgm(listTalk.getBgm().getAutoPlay(), listTalk.getBgm().getUrl());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (showReadingComplete) {
                    showReadingComplete = false;
                    ivEmptyClick.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                showEndFooter();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 200);
                    ByeBurgerBehavior.from(rlShare).hide();
                }
                probar.setProgress(tempPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showEndFooter() {
        // The like/follow footer goes in first. If hot comments exist, a loading footer shows for
        // 1500 ms before removeFooterTask swaps in the comment footer; otherwise the comment
        // footer is added at once.
        setupGiveFiveFooter();
        footView = getLayoutInflater().inflate(R.layout.dialog_loading_layout, recyclerView, false);
        if (mRealList.isEmpty()) {
            addHotCommentFooter();
        } else {
            adapterMe.addFooterView(footView);
            handlerMiniT.postDelayed(removeFooterTask, 1500);
        }
        recyclerView.smoothScrollToPosition(tempPosition + 2);
        // The tap area is hidden and the comment box appears, so taps no longer advance the story.
        flClickArea.setVisibility(View.GONE);
        placeholderSendComment.setVisibility(View.VISIBLE);
    }

    private void addHotCommentFooter() {
        View hotCommentFooter = getLayoutInflater().inflate(R.layout.recycler_foot_layout, recyclerView, false);
        adapterMe.addFooterView(hotCommentFooter);
        footer_recycler = (RecyclerView) hotCommentFooter.findViewById(R.id.footer_recycler_view);
        ll_show_more_comment = (LinearLayout) hotCommentFooter.findViewById(R.id.ll_show_more_comment);
        empty_linearlayout = (LinearLayout) hotCommentFooter.findViewById(R.id.empty_linearlayout);
        view_line = hotCommentFooter.findViewById(R.id.view_line);
        tv_comment_counts = (TextView) hotCommentFooter.findViewById(R.id.tv_comment_counts);
        ll_hotcomment_top = (LinearLayout) hotCommentFooter.findViewById(R.id.ll_hotcomment_top);
        rl_go_previous = (RelativeLayout) hotCommentFooter.findViewById(R.id.rl_go_previous);
        iv_go_previous = (ImageView) hotCommentFooter.findViewById(R.id.iv_go_previous);
        tvPreviousStory = (TextView) hotCommentFooter.findViewById(R.id.tv_previous_story);
        rl_go_next = (RelativeLayout) hotCommentFooter.findViewById(R.id.rl_go_next);
        tv_next_story = (TextView) hotCommentFooter.findViewById(R.id.tv_next_story);
        iv_go_next = (ImageView) hotCommentFooter.findViewById(R.id.iv_go_next);
        // The layout manager is set once; the same footer list keeps the manager it already has.
        if (footer_recycler.getLayoutManager() == null) {
            footer_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        }
        footer_recycler.setAdapter(adapter);
        footer_recycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL, 1, R.color.red));
        tv_comment_counts.setText(comment_count + "条");
        adapter.setEmptyView(R.layout.hot_comment_empty_view, (ViewGroup) recyclerView.getParent());
        // With no hot comments, the empty view fills the list. Tapping it sends a logged-out user
        // to login, and the "more" row and divider are hidden.
        if (mRealList.isEmpty()) {
            View emptyCommentView = getLayoutInflater().inflate(R.layout.hot_comment_empty_view, (ViewGroup) footer_recycler.getParent(), false);
            adapter.setEmptyView(emptyCommentView);
            empty_linearlayout.setVisibility(View.VISIBLE);
            ll_show_more_comment.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);

            emptyCommentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!sp.getBoolean("islogin", false)) {
                        startActivity(new Intent(getApplicationContext(), UserLoginActivity.class));
                    }
                }
            });

        } else {
            empty_linearlayout.setVisibility(View.VISIBLE);
            // With comments, the "more" row and divider appear only when the total is above the
            // three shown, and they replace the empty layout. For example, 2 comments keep the
            // empty layout visible and 5 show the "more" row.
            if (comment_count > 3) {
                ll_show_more_comment.setVisibility(View.VISIBLE);
                view_line.setVisibility(View.VISIBLE);
                empty_linearlayout.setVisibility(View.GONE);
            }
        }
        if (isSeries > 0) {
            ll_hotcomment_top.setVisibility(View.VISIBLE);

            // The reply lists the previous story at index 0 and the next at index 1; null means no
            // neighbour. Each row is enabled, coloured and given an arrow to match.
            ApiClient.getInstance().getNextSeriesPiece(isSeries, piece_id, new JsonResponseCallback<StoryNextBean>() {
                @Override
                public void onResult(StoryNextBean response) {
                    if (response.getData().size() > 0) {
                        rl_go_previous.setEnabled(response.getData().get(0) != null);
                        if (response.getData().get(0) != null) {
                            previousStoryId = response.getData().get(0).getId();
                            tvPreviousStory.setTextColor(Color.parseColor("#333333"));
                            iv_go_previous.setImageResource(R.mipmap.icon_black_left);
                        } else {
                            tvPreviousStory.setTextColor(Color.parseColor("#999999"));
                            iv_go_previous.setImageResource(R.mipmap.icon_gray_left);

                        }
                        rl_go_next.setEnabled(response.getData().get(1) != null);
                        if (response.getData().get(1) != null) {
                            nextStoryId = response.getData().get(1).getId();
                            tv_next_story.setTextColor(Color.parseColor("#333333"));
                            iv_go_next.setImageResource(R.mipmap.icon_black_right);
                        } else {
                            tv_next_story.setTextColor(Color.parseColor("#999999"));
                            iv_go_next.setImageResource(R.mipmap.icon_gray_right);

                        }
                    } else {

                        rl_go_next.setEnabled(false);
                        rl_go_previous.setEnabled(false);
                    }
                }

                @Override
                public void onError(int code, String msg) {

                }
            });
        } else {
            ll_hotcomment_top.setVisibility(View.GONE);

        }
        rl_go_previous.setOnClickListener(this);
        rl_go_next.setOnClickListener(this);

        ll_show_more_comment.setOnClickListener(this);
        // Tapping any child view of a hot comment opens the full comment list.
        footer_recycler.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                startActivity(new Intent(NewTalkPlayActivity.this, AllCommentActivity.class).putExtra("piece_id", piece_id).putExtra("commentcount", comment_count));

            }
        });
    }

    private void setupGiveFiveFooter() {
        giveFiveLayout = getLayoutInflater().inflate(R.layout.give_five_layout, recyclerView, false);
        tvZanCount = (TextView) giveFiveLayout.findViewById(R.id.tv_zan_count);
        ivFollowZan = (ImageView) giveFiveLayout.findViewById(R.id.iv_click_zan);
        CircleImageView tvGiveFiveRight = (CircleImageView) giveFiveLayout.findViewById(R.id.ci_author_head_image);
        TextView tv_play_author_name = (TextView) giveFiveLayout.findViewById(R.id.tv_play_author_name);
        ivFollowDay = (ImageView) giveFiveLayout.findViewById(R.id.iv_focus_stat);
        TextView tvAuthorDesc = (TextView) giveFiveLayout.findViewById(R.id.tv_bottom_desc);
        ll_talkplay_bottom_tag = (LinearLayout) giveFiveLayout.findViewById(R.id.ll_talkplay_bottom_tag);
        TextView tv_talk_read_count = (TextView) giveFiveLayout.findViewById(R.id.tv_talk_read_count);
        ImageView ivAnchor = (ImageView) giveFiveLayout.findViewById(R.id.iv_anchor);
        ImageView ivStartBottom = (ImageView) giveFiveLayout.findViewById(R.id.iv_start_bottom);

        tvAuthorDesc.setText(desc);
        GlideUtils.withActivity(this).load(story_author_picture_url).placeholder(R.mipmap.icon_empty_head).dontAnimate().into(tvGiveFiveRight);
        tv_play_author_name.setText(authorName);
        // Author ids -1 and 0 hide the follow button, and the isFollowWho check below keeps it
        // hidden for them.
        if (authorId == -1 || authorId == 0) {
            ivFollowDay.setVisibility(View.GONE);
        }
        tvZanCount.setText(like_count + "人点了赞");
        // The local like state starts from the server value. requestLike and requestCancelLike
        // then toggle it.
        isCurrentStat = likeStat;
        isHasCircle = authorId != -1;
        // The follow button shows only when the author is known to be not followed (0). The -1 of
        // an unanswered status request keeps it hidden.
        if (isFollowWho == 0 && authorId != -1 && authorId != 0) {//未被关注状态
            ivFollowDay.setVisibility(View.VISIBLE);
        } else {
            ivFollowDay.setVisibility(View.GONE);
        }
        ivStartBottom.setOnClickListener(this);
        tvGiveFiveRight.setOnClickListener(this);
        ivFollowDay.setOnClickListener(this);
        ivFollowZan.setOnClickListener(this);
        // When the author has a grade image, it replaces the anchor icon and becomes clickable,
        // leading to the action set in authorAtion.
        if (!TextUtils.isEmpty(authorImage)) {
            ivAnchor.setVisibility(View.GONE);
            ivStartBottom.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext()).load(authorImage).into(ivStartBottom);
        } else {
            ivAnchor.setVisibility(View.VISIBLE);
            ivStartBottom.setVisibility(View.GONE);
        }
        addTagViews(tagsList, tagsName);
        // Read counts above 100000 are capped. For example, 250000 shows "阅读 100000+" and 900
        // shows "阅读900".
        if (readNumber > 100000) {
            tv_talk_read_count.setText("阅读 100000+");
        } else {
            tv_talk_read_count.setText("阅读" + readNumber);
        }

        // A logged-out user always sees the "not liked" icon, whatever the server state.
        if (sp.getBoolean("islogin", false)) {
            if (likeStat == 0) {
                ivFollowZan.setImageResource(R.mipmap.icon_talkplay_no_zan);

            } else if (likeStat == 1) {
                ivFollowZan.setImageResource(R.mipmap.icon_talkplay_zan);

            }
        } else {
            ivFollowZan.setImageResource(R.mipmap.icon_talkplay_no_zan);
        }
        adapterMe.addFooterView(giveFiveLayout);

    }

    private void followAuthor() {
        // Only a logged-in user can follow. The button hides when any reply arrives, and for
        // series stories a FollowAuthorEvent carries the author id to other listeners.
        if (sp.getBoolean("islogin", false)) {
            ApiClient.getInstance().subscribeAuthor(authorId, new JsonResponseCallback<FollowResultBean>() {
                @Override
                public void onResult(FollowResultBean response) {

                    try {
                        ToastUtils.showToast(getApplicationContext(), "关注成功");
                        ivFollowDay.setVisibility(View.GONE);

                        if (isSeries > 0) {
                            EventBus.getDefault().post(new FollowAuthorEvent(authorId));
                        }
                        AppStartRequester.fetchAppStart("V118:73:" + piece_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int code, String msg) {

                }
            });

        } else {
            startActivity(new Intent(this, UserLoginActivity.class));

        }
    }

    /**
     * 点赞
     */
    private void onLikeClick() {
        if (sp.getBoolean("islogin", false)) {

            // The current local state picks the request. The like button is disabled until the
            // reply, so a double tap cannot send two requests.
            if (isCurrentStat == 1) {
                ivFollowZan.setEnabled(false);
                requestCancelLike();
            } else {
                ivFollowZan.setEnabled(false);
                requestLike();

            }


        } else {
            startActivity(new Intent(this, UserLoginActivity.class));
        }
    }

    private void requestCancelLike() {
        ApiClient.getInstance().unlikePiece(piece_id, new JsonResponseCallback<FollowResultBean>() {
            @Override
            public void onResult(FollowResultBean response) {
                ivFollowZan.setEnabled(true);
                if (response.getResult() == 0) {
                    isCurrentStat = 0;

                    ivFollowZan.setEnabled(true);
                    ivFollowZan.setImageResource(R.mipmap.icon_talkplay_no_zan);
                    // The count never drops below zero: 5 becomes 4, and 0 stays 0.
                    if (like_count == 0) {

                        tvZanCount.setText(like_count + "人点了赞");
                    } else {
                        like_count = like_count - 1;
                        Log.i("likecount", like_count + "cancel");
                        tvZanCount.setText(like_count + "人点了赞");
                    }

                    ToastUtils.showToast(getApplicationContext(), "取消赞成功");
                }
            }

            @Override
            public void onError(int code, String msg) {
                ivFollowZan.setEnabled(true);
            }
        });
    }

    private void requestLike() {
        ApiClient.getInstance().likePiece(piece_id, new JsonResponseCallback<FollowResultBean>() {
            @Override
            public void onResult(FollowResultBean response) {
                ivFollowZan.setEnabled(true);
                if (response.getResult() == 0) {
                    isCurrentStat = 1;
                    ivFollowZan.setEnabled(true);

                    ivFollowZan.setImageResource(R.mipmap.icon_talkplay_zan);

                    // A successful like adds one to the count and shows the liked icon; failures
                    // only re-enable the button.
                    like_count = like_count + 1;
                    Log.i("likecount", like_count + "add");

                    tvZanCount.setText(like_count + "人点了赞");
                    ToastUtils.showToast(getApplicationContext(), "点赞成功");
                }

            }

            @Override
            public void onError(int code, String msg) {
                ivFollowZan.setEnabled(true);
            }
        });
    }

    /**
     * 添加标签
     */
    private void addTagViews(final List<String> tagsUrl, final List<String> tagsName) {
        // Each tag's index is stored as its view tag, so the click handler finds the matching id
        // and name. An entry with an empty id or name is inflated but not added to the row.
        for (int i = 0; i < tagsUrl.size(); i++) {

            RelativeLayout rl = (RelativeLayout) View.inflate(getApplicationContext(), R.layout.item_talk_end_tag, null);

            TextView tagItem = (TextView) rl.findViewById(R.id.tv_item_talk_tag);
            tagItem.setText(tagsName.get(i));
            tagItem.setTag(i);
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 20, 0);
            rl.setLayoutParams(layoutParams);
            tagItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();
                    try {
                        startActivity(new Intent(getApplication(), SencondTypeActivity.class).putExtra("tag_id", tagsUrl.get(tag)).putExtra("titlename", tagsName.get(tag)));
                    } catch (Exception e) {
                        ToastUtils.showToast(getApplicationContext(), "无法点击");
                    }
                }
            });
            if (!(tagsUrl.get(i).equals("")) && !(tagsName.get(i).equals(""))) {
                ll_talkplay_bottom_tag.addView(rl, ll_talkplay_bottom_tag.getChildCount());
            }
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        try {

            isTalkPlay = true;
            // Pending ticks are removed before a new one is posted, so only one chain of
            // one-second messages runs.
            seconde.removeMessages(0);
            Message msg = seconde.obtainMessage(0);
            seconde.sendMessageDelayed(msg, 1000);//每间隔1秒执行一次
            // READ:RESUME sends the id, the position, and the stored seconds plus the seconds
            // counted since the last pause.
            reportRead("READ:RESUME",""+piece_id+","+tempPosition+","+(((NewTalkTable) TalkTableDao.quaryName(NewTalkPlayActivity.this, talkFileName).get(0)).getSeconde_time()+second));

            // Music resumes only if the icon still shows PLAY, so a track the user paused stays
            // paused.
            if (mediaPlayer != null&& placeholderMusicImg.getStatus() == MusicImageView.Status.PLAY) {
                mediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        try {
            // While the like footer exists, its icon is redrawn from the login flag and likeStat,
            // since the user may have logged in or out elsewhere.
            if (giveFiveLayout != null) {
                if (sp.getBoolean("islogin", false)) {
                    if (likeStat == 0) {
                        ivFollowZan.setImageResource(R.mipmap.icon_talkplay_no_zan);
                    } else {
                        ivFollowZan.setImageResource(R.mipmap.icon_talkplay_zan);
                    }
                } else {
                    ivFollowZan.setImageResource(R.mipmap.icon_talkplay_no_zan);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

        try {
            // Nothing is saved until the script has been parsed; before that, the exception from
            // listTalk is caught below.
            if (listTalk.getContent() != null && listTalk.getContent().size() > 0) {
                //阅读整篇文章已完成
                if (tempPosition == listTalk.getContent().size() - 1) {
                    // On the last line, the total seconds are reported, the stored seconds are
                    // reset to 0, and the row is marked finished.
                    reportRead("READ:FINISH",""+piece_id+","+tempPosition+","+(((NewTalkTable) TalkTableDao.quaryName(this, talkFileName).get(0)).getSeconde_time()+second));
                    TalkTableDao.updateSecond(this, talkFileName, 0);
                    TalkTableDao.updateFinish(this, talkFileName, true);
                } else {
                    // Otherwise this session's seconds are added to the stored total and the
                    // counter resets. A stored 120 plus 30 counted saves 150, and 150 is reported.
                    int cumulantTime = ((NewTalkTable) TalkTableDao.quaryName(NewTalkPlayActivity.this, talkFileName).get(0)).getSeconde_time() + second;
                    TalkTableDao.updateSecond(this, talkFileName, cumulantTime);
                    second = 0;
                    reportRead("READ:FINISH",""+piece_id+","+tempPosition+","+((NewTalkTable) TalkTableDao.quaryName(this, talkFileName).get(0)).getSeconde_time());
                }
                // The saved position is what loadTalkFromCache restores as lastReadNumber on the
                // next open.
                TalkTableDao.updateReadCount(this, talkFileName, "" + tempPosition);
                TalkTableDao.updateTime(this, talkFileName, System.currentTimeMillis());
                int localTotalClick = clickNumber;
                // The global click total gains this session's taps on every pause. clickNumber is
                // then moved into storyClick and reset, so later pauses add only new taps.
                TotalClickDao.updateItemClick(this, "" + (((TotalClickTable) TotalClickDao.quary(this).get(0)).getTotalclick() + localTotalClick));
                storyClick += localTotalClick;
                clickNumber = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the flag stops the ticker at its next message. The music is paused, not
        // released, so onRestart can resume it.
        isTalkPlay = false;
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The delayed footer swap is dropped so it cannot touch views after the screen is gone.
        handlerMiniT.removeCallbacks(removeFooterTask);

        MyApp.getProxy(this).unregisterCacheListener(this);
        EventBus.getDefault().unregister(this);
        // Pending ticker messages are removed here only for series stories.
        if (isSeries > 0) {
            if (seconde != null) {
                seconde.removeCallbacksAndMessages(null);
            }
        }
        // Releasing last frees the player and sets the field to null, so any later null check
        // skips playback.
        releasePlayer();
    }

    // 播放中
    public boolean isPlaying() {
        // A null player counts as not playing.
        if (mediaPlayer != null)
            return mediaPlayer.isPlaying();
        return false;
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void reportRead(String action, String params) {
        // The report sends the action, its comma-separated parameters, the install channel and the
        // app version. Replies and errors are ignored.
        ApiClient.getInstance().reportStat(action, params, DeviceInfo.getInstance().getChannel(), ApiConfig.APP_VERSION, new JsonResponseCallback<AppStartBean>() {
            @Override
            public void onResult(AppStartBean response) {

            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    @Override
    public void onSwitchTheme() {
        // The theme flips to the opposite of the stored mode, and the background image shows only
        // in day mode.
        int themeType = ThemeModeUtil.getThemeMode(this);
        if (themeType == ThemeModeUtil.MODE_DAY) {
            ThemeSwitcher.switchToNight(this, R.style.NightTheme);
            bg.setVisibility(View.GONE);
        } else if (themeType == ThemeModeUtil.MODE_NIGHT) {
            ThemeSwitcher.switchToDay(this, R.style.DayTheme);
            bg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onShareClick() {
        showShareDialog();
    }

    @Override
    public void onReportClick() {
        Intent intent = new Intent(NewTalkPlayActivity.this, ReportActivity.class);
        // The report screen gets type 4 and the story id under the "comment_id" extra.
        intent.putExtra("type", 4);
        intent.putExtra("comment_id", piece_id);
        startActivity(intent);
    }

    /**
     * 从头重新阅读
     */
    @Override
    public void onReadAgainClick() {
        try {
            // The saved position is reset to 0 first, so the reload below reads 0 as
            // lastReadNumber and shows only the first line.
            TalkTableDao.updateReadCount(NewTalkPlayActivity.this, talkFileName, "0");
            listBean = new ArrayList<TalkBean.ContentBean>();
            tagsName = new ArrayList<String>();
            tagsList = new ArrayList<String>();
            // New lists replace the old ones, so setNewData must hand the new showList to the
            // adapter; otherwise it would keep drawing the old list.
            realList = new ArrayList<>();
            showList = new ArrayList<>();
            mRealList.clear();
            listTalk = new TalkBean();
            tempPosition = 0;
            clickNumber = 0;
            lastReadNumber = 0;
            isFollowWho = 0;
            placeholderSendComment.setVisibility(View.INVISIBLE);
            // The end-of-story guard, the tap hint, the click area and the hidden comment box are
            // reset, so the ending can be reached and built again.
            showReadingComplete = true;
            ivEmptyClick.setVisibility(View.VISIBLE);
            adapterMe.removeAllFooterView();
            adapterMe.setNewData(showList);
            adapterMe.notifyDataSetChanged();
            recyclerView.removeAllViews();
            recyclerView.removeAllViewsInLayout();
            if (footer_recycler != null) {
                footer_recycler.removeAllViews();
            }
            recyclerView.scrollToPosition(0);
            flClickArea.setVisibility(View.VISIBLE);
            ivFloatButton0.setVisibility(View.VISIBLE);
            flClickArea.setClickable(true);
            // Playing music is stopped and replaced with a fresh player, so the reload can give it
            // a new source.
            if (isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
            }
            loadTalkFromCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showShareDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_to_share, null);
        // The dialog is shown before setContentView on its window, because the window's content is
        // replaced after show. Back does not close it, but a tap outside does.
        dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        view.findViewById(R.id.tv_wxcircle_share).setOnClickListener(shareClickListener);
        view.findViewById(R.id.tv_wx_share).setOnClickListener(shareClickListener);
        view.findViewById(R.id.tv_qqzone_share).setOnClickListener(shareClickListener);
        view.findViewById(R.id.tv_wb_share).setOnClickListener(shareClickListener);
        view.findViewById(R.id.tv_qq_what).setOnClickListener(shareClickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go on to the share SDK so it can deliver its callbacks to umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringEvent event) {
        // "sendComment" and "refreshComment" reload the hot comments, and "loginSuccess" fetches
        // the like state again for the new session.
        if (event.getMsg().equals("sendComment")) {
            loadHotComments();
        } else if (event.getMsg().equals("loginSuccess")) {
            loadLikeStatus();
        } else if (event.getMsg().equals("refreshComment")) {
            loadHotComments();
        }
    }

    private boolean isTouchOutsideEditText(final View view, final MotionEvent event) {
        if (view != null && view instanceof EditText) {
            final int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            view.getLocationInWindow(leftTop);
            final int left = leftTop[0];
            final int top = leftTop[1];
            final int bottom = top + view.getHeight();
            final int right = left + view.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 调用隐藏系统键盘
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            // 获取InputMethodManager
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // 隐藏输入法键盘
            imm.hideSoftInputFromWindow(token, InputMethodManager.RESULT_SHOWN);
        }
    }

    /**
     * 首次阅读且未关注时弹出关注窗口
     */
    private void showFollowDialog(int layoutId) {
        View windowFollow = LayoutInflater.from(this).inflate(layoutId, null);
        followDialog = new AlertDialog.Builder(this).create();
        // Following closes the dialog and moves to the series screen. Cancel does the same without
        // following, so either button leaves this story.
        windowFollow.findViewById(R.id.btn_add_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiClient.getInstance().subscribeAuthor(authorId, new JsonResponseCallback<FollowResultBean>() {
                    @Override
                    public void onResult(FollowResultBean response) {
                        ToastUtils.showToast(getApplicationContext(), "关注成功");
                        followDialog.dismiss();
                        startActivity(new Intent(getApplication(), NewSerializeActivity.class).putExtra("serise_id", isSeries));
                        finish();
                    }

                    @Override
                    public void onError(int code, String msg) {

                    }
                });
            }
        });
        windowFollow.findViewById(R.id.btn_cancel_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                followDialog.dismiss();
                startActivity(new Intent(getApplicationContext(), NewSerializeActivity.class).putExtra("serise_id", isSeries));
                finish();
            }
        });

        followDialog.show();
        followDialog.setCancelable(true);
        followDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        //设置对话框背景透明
        followDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = followDialog.getWindow().getAttributes();
        // The dialog is 80% of the display width; a 1080-pixel-wide display gives 864.
        params.width = (int) (display.getWidth() * 0.8);
        followDialog.getWindow().setAttributes(params);
        followDialog.getWindow().setGravity(Gravity.CENTER);
        followDialog.setCanceledOnTouchOutside(false);
        // The layout is set after show, as in the share dialog, so it replaces the window's
        // default content.
        followDialog.getWindow().setContentView(windowFollow);
    }

    @Override
    public void onBackPressed() {
        // A series story goes back to its series screen. A first read of an unfollowed author by a
        // logged-in user gets the follow dialog first. goType 2 returns to the main screen, and
        // any other launch just finishes.
        if (isSeries > 0) {
            if (isFirstRead && isFollowWho == 0 && sp.getBoolean("islogin", false)) {
                showFollowDialog(R.layout.dialog_add_follow_view);
            } else {
                startActivity(new Intent(this, NewSerializeActivity.class).putExtra("serise_id", isSeries));
                finish();
            }
        } else if (goType == 2) {
            startActivity(new Intent(NewTalkPlayActivity.this, NewMainActivity.class));
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onCacheAvailable(File file, String url, int percent) {

    }
}
