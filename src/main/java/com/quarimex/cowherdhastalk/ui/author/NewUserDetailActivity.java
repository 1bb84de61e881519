/*
 * Shows an author's profile page, with a header of avatar, cover, counts and follow state and a
 * three-page ViewPager below it, and adapts it to whether the signed-in user is that author.
 * onCreate binds views, reads the intent and stored login values, and starts one author request;
 * showAuthor then fills the header, the share texts and the tab titles, and creates the pager
 * adapter once. Clicks, pager changes, bus events and the story fragment's count callback all end
 * in switchTab or in the overlay layouts, so these share the span fields and the pending ids.
 * Follow, blacklist, delete, chat, share and cover upload each make one ApiClient call whose
 * callback updates the views.
 */
package com.quarimex.cowherdhastalk.ui.author;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.impl.customization.DefaultP2PSessionCustomization;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.quarimex.cowherdhastalk.ApiConfig;
import com.quarimex.cowherdhastalk.GlideImageEngine;
import com.quarimex.cowherdhastalk.GlideRequests;
import com.quarimex.cowherdhastalk.GlideUtils;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.AuthorPagerAdapter;
import com.quarimex.cowherdhastalk.bean.AuthorBean;
import com.quarimex.cowherdhastalk.bean.Bean;
import com.quarimex.cowherdhastalk.bean.ChatPermission;
import com.quarimex.cowherdhastalk.bean.ClickZanBean;
import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean;
import com.quarimex.cowherdhastalk.bean.FollowResultBean;
import com.quarimex.cowherdhastalk.bean.ReturnUrl;
import com.quarimex.cowherdhastalk.bean.StringEvent;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.login.AccountStore;
import com.quarimex.cowherdhastalk.model.CloseUserDetailEvent;
import com.quarimex.cowherdhastalk.model.SayMenuRequestedEvent;
import com.quarimex.cowherdhastalk.model.SayDeletedEvent;
import com.quarimex.cowherdhastalk.model.PersonalCoverChangedEvent;
import com.quarimex.cowherdhastalk.ui.FollowStoryActivity;
import com.quarimex.cowherdhastalk.ui.ShowWebActivity;
import com.quarimex.cowherdhastalk.ui.followfragment.FansListActivity;
import com.quarimex.cowherdhastalk.ui.main.SelectTypeActivity;
import com.quarimex.cowherdhastalk.ui.report.ReportActivity;
import com.quarimex.cowherdhastalk.ui.talkread.NewTalkPlayActivity;
import com.quarimex.cowherdhastalk.ui.useractivity.UserEditorActivity;
import com.quarimex.cowherdhastalk.ui.useractivity.UserLoginActivity;
import com.quarimex.cowherdhastalk.utils.AppStartRequester;
import com.quarimex.cowherdhastalk.utils.FrescoImageLoader;
import com.quarimex.cowherdhastalk.utils.ScreenUtils;
import com.quarimex.cowherdhastalk.utils.ShareUtils;
import com.quarimex.cowherdhastalk.utils.ToastUtils;
import com.quarimex.cowherdhastalk.record.ui.LoadingDialog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens for app-bar offset changes to swap between two top bars, handles every clickable view in
 * one switch on the view id, and takes the liked-count callback from the story fragment.
 */
public class NewUserDetailActivity extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener, AuthorStoryFragment.OnPieceCountListener {
    /**
     * Static and reassigned in every onCreate, so it points at the most recently created
     * instance until that instance is destroyed.
     */
    private static Context sContext;
    private AppBarLayout appBarLayout;
    private ImageView backButton;
    private ImageView shareIcon;
    private RelativeLayout moreLayout;
    private GlideRequests imageLoader;
    private ViewPager viewPager;
    private ImageView bgImage;
    private SimpleDraweeView gradeBadge;
    private CircleImageView avatarImage;
    private CircleImageView makeStoryButton;
    private ImageView followButton;
    private TextView nameText;
    private TextView signatureText;
    private LinearLayout followLayout;
    private TextView followCountText;
    private LinearLayout fansLayout;
    /**
     * Follow state from the server: 0 means not followed and any other value means followed. It
     * picks the follow icon and whether a click follows or unfollows.
     */
    private int subscribed;
    private TextView fansCountText;
    private TextView likeCountText;
    private RelativeLayout storyLayout;
    private RelativeLayout sayLayout;
    private RelativeLayout likeLayout;
    private SharedPreferences prefs;
    private TextView sayTabText;
    private TextView storyTabText;
    /**
     * Built in showAuthor as a two-character label, a space at index 2, then the digits from index
     * 3. It stays null until the first author response arrives.
     */
    private SpannableString storyTitleSpan;
    private ImageView editButton;
    private AuthorPagerAdapter pagerAdapter;
    /**
     * Taken from the "author_id" extra, defaulting to 0. It is compared as text with the stored
     * userId to decide whether this is the user's own page.
     */
    private int authorId = 0;
    private LinearLayout sayContainer;
    /**
     * Filled by getLocationInWindow in the delayed offset check; it is allocated in setListeners,
     * which always runs before onResume adds the offset listener.
     */
    private int[] locationOnScreen;
    private float density;
    /**
     * Offset for the piece list request: reset to 0 on refresh and moved forward by 20 for a
     * further page, which matches pageSize.
     */
    private int pageStart = 0;
    private int pageSize = 20;
    /**
     * Story count from the last author response, used for the digits in the story tab title.
     */
    private int pieceCount = 0;
    private RelativeLayout bottomLayout;
    private TextView reportTabText;
    private TextView cancelTabText;
    private RelativeLayout deleteSayLayout;
    private TextView deleteSayText;
    private TextView likeTabText;
    private SpannableString likeTitleSpan;
    private RelativeLayout shadowLayout;
    private String userId;
    /**
     * Say id taken from the last SayMenuRequestedEvent; both the delete request and the report
     * screen use whichever id arrived last.
     */
    private int pendingSayId;
    private int pendingPosition;
    private Dialog deleteDialog;
    private TextView reportActionText;
    private String personalCover;
    /**
     * Count reported through onPieceCountChanged. It stays 0 until the fragment reports a positive
     * value, and while it is 0 the like title gets no digit span.
     */
    private int likeCountFromFragment = 0;
    private int likeCount;
    private TextView cancelActionText;
    private String authorName;
    private ImageView privateChatButton;
    /**
     * Static, so it is created by the first instance in the process and kept for later ones.
     */
    private static SessionCustomization sCustomization;
    private RelativeLayout blackTopBar;
    private RelativeLayout topBar;
    private String followTitle;
    private String fansTitle;
    private RelativeLayout coverLayout;
    /**
     * Request code for the cover image picker, checked again in onActivityResult.
     */
    public static final int REQUEST_CODE_PICK_IMAGE = 20000;
    /**
     * Files for the next cover upload; it is cleared at the start of each pick result and then
     * filled either directly or by the image-processing callback.
     */
    private List<File> selectedFiles = new ArrayList<>();
    private LoadingDialog loadingDialog;
    private TextView addBlacklistText;
    private int goType;
    private ImageView editButton2;
    private ImageView shareIcon2;
    private ImageView backButton2;
    private RelativeLayout moreLayout2;
    private TextView topAuthorName;
    /**
     * Badge click target type from the author response (1 to 4, handled in onClick), and
     * actionParams is its argument, a URL or an id in text form.
     */
    private int action = 0;
    private String actionParams;
    /**
     * "fromType" extra: 1 opens the pager on its third page the first time data arrives, and any
     * other value opens the first page.
     */
    private int fromType = 0;
    /**
     * Prefix to which the author id is appended to form the shared link for every share platform.
     */
    private String shareUrlPrefix = "http://share.example/share.html?id=";
    private String shareTitle = "快来看看我的快爽小才华主页！求关注,求点赞!";
    private String shareDesc = "懒癌晚期，什么都没留下...";
    private String shareImage = "";
    private Dialog shareDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: views must exist before initData sets their visibility, initAuthorState
        // needs the userId that initData reads, and setListeners allocates locationOnScreen and
        // density before onResume can trigger the offset check.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_detail);
        sContext = this;
        bindViews();
        initData();
        initAuthorState();
        setListeners();
    }

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.iv_me_back);
        backButton2 = (ImageView) findViewById(R.id.iv_me_back2);
        topBar = (RelativeLayout) findViewById(R.id.rl_me_top);
        blackTopBar = (RelativeLayout) findViewById(R.id.rl_me_black_top);
        moreLayout = (RelativeLayout) findViewById(R.id.rl_me_more);
        moreLayout2 = (RelativeLayout) findViewById(R.id.rl_me_more2);
        shareIcon = (ImageView) findViewById(R.id.iv_me_share);
        shareIcon2 = (ImageView) findViewById(R.id.iv_me_share2);
        viewPager = (ViewPager) findViewById(R.id.author_viewpager);
        makeStoryButton = (CircleImageView) findViewById(R.id.iv_author_make_story);
        bgImage = (ImageView) findViewById(R.id.iv_author_bg);
        avatarImage = (CircleImageView) findViewById(R.id.ci_author_detail_head_image);
        gradeBadge = (SimpleDraweeView) findViewById(R.id.iv_author_start);
        nameText = (TextView) findViewById(R.id.tv_author_detail_name);
        signatureText = (TextView) findViewById(R.id.tv_signature);
        followLayout = (LinearLayout) findViewById(R.id.rl_me_follow);
        followCountText = (TextView) findViewById(R.id.tv_follow_author);
        fansLayout = (LinearLayout) findViewById(R.id.rl_me_fans);
        fansCountText = (TextView) findViewById(R.id.tv_fan_count);
        likeCountText = (TextView) findViewById(R.id.tv_follow_get_like);
        followButton = (ImageView) findViewById(R.id.iv_author_follow);
        storyLayout = (RelativeLayout) findViewById(R.id.rl_author_story);
        sayLayout = (RelativeLayout) findViewById(R.id.rl_author_say);
        likeLayout = (RelativeLayout) findViewById(R.id.rl_author_like);
        storyTabText = (TextView) findViewById(R.id.tv_author_story);
        sayTabText = (TextView) findViewById(R.id.tv_author_say);
        likeTabText = (TextView) findViewById(R.id.tv_author_like);
        editButton = (ImageView) findViewById(R.id.iv_user_author_edit);
        editButton2 = (ImageView) findViewById(R.id.iv_user_author_edit2);
        shadowLayout = (RelativeLayout) findViewById(R.id.rl_shadow);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_author_bottom);
        reportTabText = (TextView) findViewById(R.id.tv_author_report);
        cancelTabText = (TextView) findViewById(R.id.tv_author_cancel);
        deleteSayLayout = (RelativeLayout) findViewById(R.id.rl_delete_say);
        deleteSayText = (TextView) findViewById(R.id.tv_delete_say);
        reportActionText = (TextView) findViewById(R.id.tv_report);
        cancelActionText = (TextView) findViewById(R.id.tv_cancel);
        sayContainer = (LinearLayout) findViewById(R.id.ll_say);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        privateChatButton = (ImageView) findViewById(R.id.iv_private_chat);
        coverLayout = (RelativeLayout) findViewById(R.id.rl_personal_cover);
        addBlacklistText = (TextView) findViewById(R.id.tv_add_blacklist);
        topAuthorName = (TextView) findViewById(R.id.tv_top_author);
    }

    protected void initData() {
        // Login data is read from the "Cookie" preferences; a missing userId becomes "", which
        // never equals a numeric author id, so a signed-out viewer always gets the visitor layout.
        prefs = getSharedPreferences("Cookie", MODE_PRIVATE);
        goType = getIntent().getIntExtra("goType", 0);
        userId = prefs.getString("userId", "");
        authorId = getIntent().getIntExtra("author_id", 0);
        personalCover = prefs.getString("personalCover", "");
        // Own page check by string comparison: userId "42" and authorId 42 give "42".equals("42"),
        // so only then is the make-story button shown.
        if (userId.equals(authorId + "")) {
            makeStoryButton.setVisibility(View.VISIBLE);
        } else {
            makeStoryButton.setVisibility(View.GONE);
        }

        if (sCustomization == null) {
            sCustomization = new DefaultP2PSessionCustomization();
        }

        String accid = AccountStore.getAccount();
        String imToken = AccountStore.getToken();
        // Private chat needs a stored IM account and token and is never offered on the user's own
        // page.
        if (TextUtils.isEmpty(accid) || TextUtils.isEmpty(imToken) || userId.equals(authorId + "")) {
            privateChatButton.setVisibility(View.GONE);
        } else {
            privateChatButton.setVisibility(View.VISIBLE);
        }

        EventBus.getDefault().register(this);

        // Keeping two pages off screen on each side holds all three pages of this pager in memory,
        // so switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(2);
        imageLoader = GlideUtils.withActivity(this);

        // Created once and reused for every cover upload; it is not cancelable, so only the upload
        // callbacks dismiss it.
        loadingDialog = new LoadingDialog(NewUserDetailActivity.this, "图片上传中..", false);
    }

    protected void setListeners() {
        locationOnScreen = new int[2];
        density = getResources().getDisplayMetrics().density;
        backButton.setOnClickListener(this);
        backButton2.setOnClickListener(this);
        gradeBadge.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        moreLayout2.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        shareIcon2.setOnClickListener(this);
        followLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        followButton.setOnClickListener(this);
        makeStoryButton.setOnClickListener(this);
        sayLayout.setOnClickListener(this);
        storyLayout.setOnClickListener(this);
        editButton.setOnClickListener(this);
        editButton2.setOnClickListener(this);
        shadowLayout.setOnClickListener(this);
        reportTabText.setOnClickListener(this);
        cancelTabText.setOnClickListener(this);
        deleteSayText.setOnClickListener(this);
        reportActionText.setOnClickListener(this);
        cancelActionText.setOnClickListener(this);
        privateChatButton.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        coverLayout.setOnClickListener(this);
        addBlacklistText.setOnClickListener(this);

        //设置页面切换监听器
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Passes the stored story count because the callback gets only the position.
                switchTab(pieceCount, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Restyles all three tab titles for the selected position and sends a different
     * AppStartRequester tag per tab, each ending with authorId. Any position other than 0 or 1 is
     * treated as the third tab. The try block also absorbs the null access that occurs if this
     * runs before showAuthor has built the spans.
     */
    private void switchTab(int pieceCount, int position) {
        try {
            if (position == 0) {
                // Setting the pager to the page it already shows does not fire onPageSelected
                // again, so calling this from the listener does not loop.
                viewPager.setCurrentItem(0);
                sayTabText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_bottom_selector);
                sayTabText.setTextColor(Color.parseColor("#fe7b5d"));
                storyTitleSpan.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.tabText1), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The count span runs from index 3 to 3 plus the digit count: with pieceCount 125
                // the text "大作 125" has length 6, giving the span 3 to 6.
                storyTitleSpan.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.tabText2), 3, String.valueOf(pieceCount).length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                storyTabText.setText(this.storyTitleSpan, TextView.BufferType.SPANNABLE);
                storyTabText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_bottom_unselect);
                likeTitleSpan.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.tabText1), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Without a positive count the like title is only the label and a space, length 3,
                // so a span from 3 to 4 would run past its end and throw.
                if (likeCountFromFragment > 0) {
                    likeTitleSpan.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.tabText2), 3, String.valueOf(likeCountFromFragment).length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                likeTabText.setText(this.likeTitleSpan, TextView.BufferType.SPANNABLE);
                likeTabText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_bottom_unselect);

                // Each tab sends its own tag built from a fixed prefix and the author id, so the
                // tag always names the author being viewed.
                AppStartRequester.fetchAppStart("V118:77:" + authorId);
            } else if (position == 1) {
                viewPager.setCurrentItem(1);
                sayTabText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_bottom_unselect);
                sayTabText.setTextColor(Color.parseColor("#999999"));
                storyTitleSpan.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.tabColor1), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                storyTitleSpan.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.tabColor2), 3, String.valueOf(pieceCount).length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                storyTabText.setText(this.storyTitleSpan, TextView.BufferType.SPANNABLE);
                storyTabText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_bottom_selector);
                likeTitleSpan.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.tabText1), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (likeCountFromFragment > 0) {
                    likeTitleSpan.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.tabText2), 3, String.valueOf(likeCountFromFragment).length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                likeTabText.setText(this.likeTitleSpan, TextView.BufferType.SPANNABLE);
                likeTabText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_bottom_unselect);

                AppStartRequester.fetchAppStart("V118:78:" + authorId);
            } else {
                viewPager.setCurrentItem(2);
                sayTabText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_bottom_unselect);
                sayTabText.setTextColor(Color.parseColor("#999999"));
                storyTitleSpan.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.tabText1), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                storyTitleSpan.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.tabText2), 3, String.valueOf(pieceCount).length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                storyTabText.setText(this.storyTitleSpan, TextView.BufferType.SPANNABLE);
                storyTabText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_bottom_unselect);
                likeTitleSpan.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.tabColor1), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (likeCountFromFragment > 0) {
                    likeTitleSpan.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.tabColor2), 3, String.valueOf(likeCountFromFragment).length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                likeTabText.setText(this.likeTitleSpan, TextView.BufferType.SPANNABLE);
                likeTabText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_bottom_selector);

                AppStartRequester.fetchAppStart("V118:79:" + authorId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the owner or visitor layout and the list titles, then starts the first load. The more
     * button is only made visible here for visitors; its default visibility comes from the layout.
     */
    private void initAuthorState() {
        fromType = getIntent().getIntExtra("fromType", 0);
        if (userId.equals(authorId + "")) {
            followButton.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);
            editButton2.setVisibility(View.VISIBLE);
            followTitle = "我的关注";
            fansTitle = "我的粉丝";
        } else {
            followButton.setVisibility(View.VISIBLE);
            moreLayout.setVisibility(View.VISIBLE);
            moreLayout2.setVisibility(View.VISIBLE);
            followTitle = "Ta的关注";
            fansTitle = "Ta的粉丝";
        }
        // Runs once per onCreate with refresh true, so the first request always uses pageStart 0.
        loadAuthor(true);//加载作者信息和内容列表
        AppStartRequester.fetchAppStart("V118:76:" + authorId);
    }

    /**
     * Gives the first drawing of the tab titles once data arrives: first tab selected, story and
     * like titles in their unselected styles. Like switchTab, it pads the like span only when a
     * count has been reported.
     */
    private void updateTabTitles(int pieceCount) {
        try {
            storyTitleSpan.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.tabText1), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            storyTitleSpan.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.tabText2), 3, String.valueOf(pieceCount).length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            storyTabText.setText(this.storyTitleSpan, TextView.BufferType.SPANNABLE);
            storyTabText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_bottom_unselect);

            // Only the icon is changed here; the first tab's text color is left as the layout
            // defines it.
            sayTabText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_bottom_selector);

            likeTitleSpan.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.tabText1), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (likeCountFromFragment > 0) {
                likeTitleSpan.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.tabText2), 3, String.valueOf(likeCountFromFragment).length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            likeTabText.setText(this.likeTitleSpan, TextView.BufferType.SPANNABLE);
            likeTabText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_bottom_unselect);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载作者信息和内容列表
     *
     * @param isRefresh 刷新 or 加载更多
     */
    private void loadAuthor(final boolean isRefresh) {
        // Example: two calls with false after a refresh request offsets 20 and then 40, each
        // asking for pageSize 20 items.
        if (isRefresh) {
            pageStart = 0;//重置page参数
        } else {
            pageStart += 20;
        }

        // The callback runs after the activity may already be showing, so every view it touches
        // must already be bound.
        ApiClient.getInstance().listAuthorPieces(authorId, ApiConfig.apiVersionCode, pageStart, pageSize, new JsonResponseCallback<AuthorBean>() {
            @Override
            public void onResult(AuthorBean authorBean) {
                // A specific error message or missing data closes the page after a toast, so
                // showAuthor can assume getData() is not null. Network errors show a toast and
                // leave the page empty.
                if (authorBean.getMsg().equals("未知错误") || authorBean.getData() == null) {
                    ToastUtils.showToast(NewUserDetailActivity.this, "没有此用户");
                    finish();
                } else {
                    showAuthor(authorBean);//显示作者信息和内容列表
                }
            }
            @Override
            public void onError(int errorCode, String message) {
                ToastUtils.showToast(getApplicationContext(), "加载失败");
            }
        });
    }

    /**
     * 显示作者信息和内容列表
     *
     * @param data 返回数据包装类
     */
    private void showAuthor(AuthorBean data) {
        // Called for each successful response. It rebuilds both tab spans from scratch, which
        // drops any like count shown before until the fragment reports it again.
        pieceCount = data.getData().getPiece_count();
        action = data.getData().getAction();
        actionParams = data.getData().getAction_params();
        String avatar = data.getData().getAvatar();
        String bg_image = data.getData().getBg_image();
        // The share title is the fixed self-promotion text on the user's own page and a line with
        // the author's name otherwise; the description falls back to the field default when there
        // is no signature.
        if (userId.equals(authorId + "")) {
            shareTitle = "快来看看我的快爽小才华主页！求关注,求点赞!";
        } else {
            shareTitle = "我在快爽小才华发现了 " + data.getData().getName() + ",这个人厉害了!";
        }
        shareImage = data.getData().getAvatar();
        if (!TextUtils.isEmpty(data.getData().getSignature())) {
            shareDesc = data.getData().getSignature();
        }
        // Recreating the like span as label plus space means the fragment count must be reapplied
        // through onPieceCountChanged.
        storyTitleSpan = new SpannableString("大作 " + pieceCount);
        likeTitleSpan = new SpannableString("喜欢 ");
        updateTabTitles(pieceCount);
        // Cover image order: the background image if set, else the avatar, else the bundled
        // empty-head image, all loaded through the same transformation chain into bgImage.
        if (!TextUtils.isEmpty(bg_image)) {
            imageLoader.load(bg_image).dontAnimate().transforms(new com.bumptech.glide.load.Transformation[]{new BlurTransformation(30), new CenterCrop()}).into(bgImage);
        } else {
            if (!TextUtils.isEmpty(avatar)) {
                imageLoader.load(avatar).dontAnimate().transforms(new com.bumptech.glide.load.Transformation[]{new BlurTransformation(30), new CenterCrop()}).into(bgImage);
            } else {
                imageLoader.load(Integer.valueOf(R.mipmap.icon_empty_head)).dontAnimate().transforms(new com.bumptech.glide.load.Transformation[]{new BlurTransformation(30), new CenterCrop()}).into(bgImage);
            }
        }
        imageLoader.load(data.getData().getAvatar()).error(R.mipmap.icon_empty_head).into(avatarImage);
        // The badge is hidden when there is no grade image, so its click handler can only fire
        // when a badge was loaded.
        if (!TextUtils.isEmpty(data.getData().getGrade_image())) {
            gradeBadge.setVisibility(View.VISIBLE);
            FrescoImageLoader.loadImage(gradeBadge, data.getData().getGrade_image());
        } else {
            gradeBadge.setVisibility(View.GONE);
        }
        authorName = data.getData().getName();
        nameText.setText(data.getData().getName());
        if (TextUtils.isEmpty(data.getData().getSignature())) {
            // An empty signature shows a fixed placeholder text, which differs from the shorter
            // default used as the share description.
            signatureText.setText("懒癌晚期，什么都没留下呢 o(´^｀)o");
        } else {
            signatureText.setText(data.getData().getSignature());
        }
        // The value is kept so later follow clicks pick the right request without asking the
        // server again.
        subscribed = data.getData().getSub();
        if (subscribed == 0) {
            followButton.setImageResource(R.mipmap.icon_author_add_follow);
        } else {
            followButton.setImageResource(R.mipmap.icon_author_had_follow);
        }
        followCountText.setText(data.getData().getFollow_count() + "");
        fansCountText.setText(data.getData().getFan_count() + "");
        likeCountText.setText(data.getData().getLike_count() + "");
        topAuthorName.setText(data.getData().getName());
        likeCount = data.getData().getLike_count();
        // The adapter is created only once. When fromType is 1, the jump to page 2 fires
        // onPageSelected and restyles the tabs; page 0 is already current, so no callback fires
        // and updateTabTitles' styling stands.
        if (pagerAdapter == null) {
            pagerAdapter = new AuthorPagerAdapter(getSupportFragmentManager(), data.getData().getPieces(), authorId);
            viewPager.setAdapter(pagerAdapter);
            if (fromType == 1) {
                viewPager.setCurrentItem(2);
            } else {
                viewPager.setCurrentItem(0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The shadow, the author bottom sheet and the comment action sheet share one overlay, so
        // each action that ends an interaction hides all three.
        switch (v.getId()) {
            case R.id.rl_shadow:
                shadowLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                deleteSayLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_delete_say:
                // Only opens the confirmation; the request runs from its confirm button with the
                // pendingSayId stored earlier.
                showDeleteStoryDialog(R.layout.del_story_dialog);
                break;
            case R.id.tv_report:
                shadowLayout.setVisibility(View.GONE);
                deleteSayLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                // Report type 2 sends the pending say id, while the author report further
                // below uses type 3 with the author id.
                startActivity(new Intent(getApplicationContext(), ReportActivity.class).putExtra("type", 2).putExtra("comment_id", pendingSayId));
                break;
            case R.id.tv_cancel:
                shadowLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                deleteSayLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_author_start:
                // Action values outside 1 to 4 do nothing. Case 2 parses actionParams as a piece
                // id, and case 4 opens the same web screen as case 1 but with its title bar turned
                // off.
                switch (action) {
                    case 1:
                        startActivity(new Intent(NewUserDetailActivity.this, ShowWebActivity.class).putExtra("url", actionParams));
                        break;
                    case 2:
                        startActivity(new Intent(NewUserDetailActivity.this, NewTalkPlayActivity.class).putExtra("piece_id", Integer.parseInt(actionParams)));
                        break;
                    case 3:
                        // the author page reads "author_id" as an int
                        int targetAuthorId;
                        try {
                            targetAuthorId = Integer.parseInt(actionParams);
                        } catch (NumberFormatException e) {
                            targetAuthorId = 0;
                        }
                        startActivity(new Intent(NewUserDetailActivity.this, NewUserDetailActivity.class).putExtra("author_id", targetAuthorId));
                        break;
                    case 4:
                        startActivity(new Intent(NewUserDetailActivity.this, ShowWebActivity.class).putExtra("url", actionParams).putExtra("title_bar", false));
                        break;
                }
                break;
            case R.id.rl_personal_cover:
                // Only the author may change the cover; the picker result comes back to
                // onActivityResult under REQUEST_CODE_PICK_IMAGE, and its capture option uses the
                // app's file provider authority.
                if (userId.equals(authorId + "")) {
                    Matisse.from(this)
                            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                            .countable(true)
                            .maxSelectable(1)
                            .capture(true)
                            .captureStrategy(new CaptureStrategy(true, "com.quarimex.cowherdhastalk.fileprovider"))
                            .restrictOrientation(-1)
                            .thumbnailScale(0.85f)
                            .imageEngine(new GlideImageEngine())
                            .forResult(REQUEST_CODE_PICK_IMAGE);
                }
                break;
            case R.id.rl_me_follow:
                // Both list screens receive the author id as text, not as an int like the
                // author_id extra.
                startActivity(new Intent(NewUserDetailActivity.this, FollowStoryActivity.class).putExtra("title", followTitle).putExtra("user_id", authorId + ""));
                break;
            case R.id.rl_me_fans:
                startActivity(new Intent(NewUserDetailActivity.this, FansListActivity.class).putExtra("title", fansTitle).putExtra("user_id", authorId + ""));
                break;
            case R.id.iv_author_follow:
                // The login flag is read at click time, so a login finished in another screen
                // counts without reloading this page.
                if (prefs.getBoolean("islogin", false)) {
                    if (subscribed == 0) {
                        addFollow();//关注作者
                    } else {
                        removeFollow();//取消关注作者
                    }
                } else {
                    startActivity(new Intent(NewUserDetailActivity.this, UserLoginActivity.class));
                }
                break;
            case R.id.iv_private_chat:
                if (prefs.getBoolean("islogin", false)) {
                    startPrivateChat();
                } else {
                    startActivity(new Intent(getApplicationContext(), UserLoginActivity.class));
                }
                break;
            case R.id.iv_me_back:
            case R.id.iv_me_back2:
                finish();
                break;
            case R.id.rl_me_more:
            case R.id.rl_me_more2:
                // Opens the author sheet; the say action sheet is shown by the SayMenuRequestedEvent
                // instead.
                shadowLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_user_author_edit:
            case R.id.iv_user_author_edit2:
                startActivity(new Intent(getApplication(), UserEditorActivity.class));
                break;
            case R.id.iv_me_share:
            case R.id.iv_me_share2:
                showShareDialog();//显示分享对话框
                break;

            case R.id.rl_author_say:
                switchTab(pieceCount, 0);
                break;

            case R.id.rl_author_story:
                switchTab(pieceCount, 1);
                break;

            case R.id.rl_author_like:
                switchTab(pieceCount, 2);
                break;
            case R.id.iv_author_make_story:
                if (prefs.getBoolean("islogin", false)) {
                    // The make-story button is only visible on the user's own page, so authorId
                    // here equals the signed-in user's id.
                    startActivity(new Intent(getApplicationContext(), SelectTypeActivity.class).putExtra("userId", authorId).putExtra("fromType", 2));
                } else {
                    startActivity(new Intent(getApplicationContext(), UserLoginActivity.class));
                }
                break;
            case R.id.tv_add_blacklist:
                if (prefs.getBoolean("islogin", false)) {
                    showBlacklistDialog();
                } else {
                    startActivity(new Intent(getApplicationContext(), UserLoginActivity.class));
                }
                // The overlay is hidden whether or not the user was logged in, so the sheet closes
                // even while the dialog or login screen appears.
                shadowLayout.setVisibility(View.GONE);
                deleteSayLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_author_report:
                startActivity(new Intent(getApplicationContext(), ReportActivity.class).putExtra("type", 3).putExtra("comment_id", authorId));
                shadowLayout.setVisibility(View.GONE);
                deleteSayLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_author_cancel:
                shadowLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                deleteSayLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Shows a custom confirmation over an AlertDialog: the dialog is shown first and its window is
     * then styled and given the inflated layout. Replacing the content only after show keeps the
     * dialog's own layout from being installed over it.
     */
    private void showBlacklistDialog() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_delete, null);
        ((TextView) inflate.findViewById(R.id.tv_dialog_title)).setText("确认加入黑名单吗？");
        TextView textView = (TextView) inflate.findViewById(R.id.tv_content);
        textView.setVisibility(View.VISIBLE);
        textView.setText("被拉黑的用户不能关注你，你也不能关注对方，同时，对方在关注信息里产生的动态也会被自动清除");
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setCancelable(false);
        // Clearing this flag lets the dialog window take soft-keyboard focus, which AlertDialog
        // otherwise blocks when it has no editable views.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // Size comes from screen fractions: on a 1080 by 1920 screen the window is 864 wide and
        // 1632 tall.
        attributes.height = (int) (ScreenUtils.getScreenHeight(this) * 0.85);
        attributes.width = (int) (ScreenUtils.getScreenWidth(this) * 0.8);
        dialog.getWindow().setAttributes(attributes);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // With setCancelable(false), Back does not close the dialog, but a touch outside still
        // does.
        dialog.setCanceledOnTouchOutside(true);//触摸Dialog周围的屏幕时，Dialog将消失
        dialog.getWindow().setContentView(inflate);

        TextView tvQue = (TextView) inflate.findViewById(R.id.tv_dialog_que);
        tvQue.setText("加入黑名单");
        tvQue.setTextColor(getResources().getColor(R.color.color_text_selected));
        tvQue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request starts before the dialog closes; its result is reported only by
                // toast.
                addToBlacklist();
                dialog.dismiss();
            }
        });
        inflate.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    private void addToBlacklist() {
        ApiClient.getInstance().blackAuthor(authorId, new JsonResponseCallback<Bean>() {
            @Override
            public void onResult(Bean status) {
                // Result 0 is success; any other result on a non-null response is reported as the
                // author already being blacklisted.
                if (status != null && status.getResult() == 0) {
                    ToastUtils.showLongToast(NewUserDetailActivity.this, "已成功加入黑名单");
                } else if (status != null){
                    ToastUtils.showLongToast(NewUserDetailActivity.this, "对方已经在黑名单中了");
                } else {
                    ToastUtils.showLongToast(NewUserDetailActivity.this, "加入黑名单失败");
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                ToastUtils.showLongToast(NewUserDetailActivity.this, "加入黑名单失败");
            }
        });
    }

    /**
     * Builds the delete confirmation from the given layout with a fixed title and message. The
     * window is styled after show so the inflated content replaces the dialog's own, and its width
     * is 80% of the display.
     */
    private void showDeleteStoryDialog(int layoutResID) {
        View inflate = LayoutInflater.from(this).inflate(layoutResID, null);
        deleteDialog = new AlertDialog.Builder(this).create();
        TextView textView = (TextView) inflate.findViewById(R.id.tv_del_user_list);
        TextView textView1 = (TextView) inflate.findViewById(R.id.tv_del_tip);
        textView.setText("确定删除该说说？");
        textView1.setText("提示");

        inflate.findViewById(R.id.btn_que_del_story).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The request reads pendingSayId when it runs, so it deletes the say from
                // the last action-sheet event.
                deleteStory();
                deleteDialog.dismiss();
            }
        });
        inflate.findViewById(R.id.btn_cancel_del_story).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cancel hides the overlay as well, while confirm leaves it until the delete
                // request succeeds.
                shadowLayout.setVisibility(View.GONE);
                deleteSayLayout.setVisibility(View.GONE);
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
        deleteDialog.setCancelable(true);
        deleteDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);


        deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        Display defaultDisplay1 = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes1 = deleteDialog.getWindow().getAttributes();
        attributes1.width = (int) (defaultDisplay1.getWidth() * 0.8);//设置宽度
        deleteDialog.getWindow().setAttributes(attributes1);
        deleteDialog.getWindow().setGravity(Gravity.CENTER);//设置居中
        // An outside touch is ignored here, but Back still closes the dialog because it is
        // cancelable.
        deleteDialog.setCanceledOnTouchOutside(false);//触摸Dialog周围的屏幕时，Dialog将不会消失，默认为true。
        deleteDialog.getWindow().setContentView(inflate);
    }

    private void deleteStory() {
        // Only result 0 changes anything: the overlay is hidden and a SayDeletedEvent is posted. Any
        // other result and network errors leave the sheet open without a message.
        ApiClient.getInstance().deleteSs(pendingSayId, new JsonResponseCallback<ClickZanBean>() {
            @Override
            public void onResult(ClickZanBean status) {
                if (status.getResult() == 0) {
                    shadowLayout.setVisibility(View.GONE);
                    deleteSayLayout.setVisibility(View.GONE);
                    EventBus.getDefault().post(new SayDeletedEvent());
                }
            }
            @Override
            public void onError(int errorCode, String message) {

            }
        });
    }

    /**
     * 显示分享对话框
     */
    private void showShareDialog() {
        // The dialog holds five platform buttons that all go to shareClickListener, which tells
        // them apart by view id.
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_to_share, null);
        shareDialog = new AlertDialog.Builder(this).create();
        shareDialog.show();
        shareDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        shareDialog.getWindow().setContentView(inflate);
        // Back does not close the share dialog, but a touch outside it does.
        shareDialog.setCancelable(false);//点击屏幕，AlertDialog不消失
        shareDialog.setCanceledOnTouchOutside(true);//触摸Dialog周围的屏幕时，Dialog将消失

        inflate.findViewById(R.id.tv_wxcircle_share).setOnClickListener(shareClickListener);
        inflate.findViewById(R.id.tv_wx_share).setOnClickListener(shareClickListener);
        inflate.findViewById(R.id.tv_qqzone_share).setOnClickListener(shareClickListener);
        inflate.findViewById(R.id.tv_wb_share).setOnClickListener(shareClickListener);
        inflate.findViewById(R.id.tv_qq_what).setOnClickListener(shareClickListener);
    }

    /**
     * Reports the share outcome by toast on the application context, so it does not depend on this
     * activity still being shown.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showToast(NewUserDetailActivity.this.getApplication(), "分享成功了");
        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showToast(NewUserDetailActivity.this.getApplication(), "分享失败了");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showToast(NewUserDetailActivity.this.getApplication(), "分享取消了了");
        }
    };
    /**
     * Every platform gets the same link, prefix plus authorId, and the avatar image, or the
     * launcher icon when the author has no avatar.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UMImage umImage;
            if (TextUtils.isEmpty(shareImage)) {
                umImage = new UMImage(NewUserDetailActivity.this, R.mipmap.ic_launcher);
            } else {
                umImage = new UMImage(NewUserDetailActivity.this, shareImage);
            }
            switch (v.getId()) {
                case R.id.tv_wxcircle_share:
                    ShareUtils.ShareHelper.shareUtils.share(NewUserDetailActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE,
                            umShareListener, shareTitle, shareDesc, shareUrlPrefix + authorId,
                            umImage);
                    shareDialog.dismiss();
                    break;
                case R.id.tv_wx_share:
                    ShareUtils.ShareHelper.shareUtils.share(NewUserDetailActivity.this, SHARE_MEDIA.WEIXIN, umShareListener,
                            shareTitle, shareDesc, shareUrlPrefix + authorId,
                            umImage);
                    shareDialog.dismiss();
                    break;
                case R.id.tv_qq_what:
                    ShareUtils.ShareHelper.shareUtils.share(NewUserDetailActivity.this, SHARE_MEDIA.QQ, umShareListener,
                            shareTitle, shareDesc, shareUrlPrefix + authorId,
                            umImage);
                    shareDialog.dismiss();
                    break;
                case R.id.tv_qqzone_share:
                    ShareUtils.ShareHelper.shareUtils.share(NewUserDetailActivity.this, SHARE_MEDIA.QZONE, umShareListener,
                            shareTitle, shareDesc, shareUrlPrefix + authorId,
                            umImage);
                    shareDialog.dismiss();
                    break;
                // The Weibo share sends a fixed handle text in the title position and the page's
                // share title as its description, unlike the other platforms.
                case R.id.tv_wb_share:
                    ShareUtils.ShareHelper.shareUtils.share(NewUserDetailActivity.this, SHARE_MEDIA.SINA, umShareListener,
                            "@快爽APP", shareTitle, shareUrlPrefix + authorId,
                            umImage);
                    shareDialog.dismiss();
                    break;
            }

        }
    };

    /**
     * 关注作者
     */
    private void addFollow() {
        // On result 0 the local state and icon switch to followed; otherwise the server message is
        // toasted if present. Network errors are silent and leave the old state.
        ApiClient.getInstance().subscribeAuthor(authorId, new JsonResponseCallback<FollowResultBean>() {
            @Override
            public void onResult(FollowResultBean result) {
                Log.i("foresullrr", result.getResult() + "");
                if (result.getResult() == 0) {
                    subscribed = 1;
                    ToastUtils.showToast(getApplicationContext(), "添加关注成功");
                    followButton.setImageResource(R.mipmap.icon_author_had_follow);
                } else {
                    if (!TextUtils.isEmpty(result.getMsg())) {
                        ToastUtils.showToast(getApplicationContext(), result.getMsg());
                    }
                }
            }
            @Override
            public void onError(int errorCode, String message) {

            }
        });
    }

    /**
     * 取消关注作者
     */
    private void removeFollow() {
        // Only result 0 changes the state and the icon; other results and errors leave the page as
        // it was.
        ApiClient.getInstance().unsubscribeAuthor(authorId, new JsonResponseCallback<FollowResultBean>() {
            @Override
            public void onResult(FollowResultBean result) {
                if (result.getResult() == 0) {
                    subscribed = 0;
                    ToastUtils.showToast(getApplicationContext(), "取消关注成功");
                    followButton.setImageResource(R.mipmap.icon_author_add_follow);
                }
            }
            @Override
            public void onError(int errorCode, String message) {

            }
        });
    }

    /**
     * eventbus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SayMenuRequestedEvent event) {
        // The position and the say id are kept for the delete or report step. The user id is
        // compared with the signed-in userId: a match shows delete, anything else shows report.
        pendingPosition = event.getPosition();
        pendingSayId = event.getSayId();
        deleteSayLayout.setVisibility(View.VISIBLE);
        shadowLayout.setVisibility(View.VISIBLE);
        if (userId.equals(event.getUserId() + "")) {
            deleteSayText.setVisibility(View.VISIBLE);
            reportActionText.setVisibility(View.GONE);
        } else {
            deleteSayText.setVisibility(View.GONE);
            reportActionText.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseUserDetailEvent event) {
        finish();
    }

    /**
     * Reloads the cover from the event's coverUrl without the transformation chain used in showAuthor
     * and setPersonalCover.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PersonalCoverChangedEvent event) {
        if (event != null && userId.equals(authorId + "")) {
            imageLoader.load(event.coverUrl).into(bgImage);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringEvent event) {
        if (event != null && userId.equals(authorId + "")) {
            if (event.getMsg().equals("NameChange")) {
                String name = prefs.getString("name", "");
                nameText.setText(name);
            } else if (event.getMsg().equals("signature")) {
                String signature = prefs.getString("signature", "");
                signatureText.setText(signature);
            } else if (event.getMsg().equals("HeadChange")) {
                String avatar = prefs.getString("avatar", "");
                imageLoader.load(avatar).into(avatarImage);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bus call in initData, so the subscriber methods above stop receiving
        // events once the page is destroyed.
        EventBus.getDefault().unregister(this);
        if (sContext == this) {
            sContext = null;
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The check runs 100 ms after each offset change so it reads positions after layout has
        // settled; every change queues its own delayed run.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sayContainer.getLocationInWindow(locationOnScreen);
                int statusBarHeight = -1;
                // If the status bar height resource is not found, the height stays -1 and the
                // threshold is just 45 dp minus one pixel.
                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                }
                // The dark top bar appears once the say container reaches the bottom of the top
                // bar: with density 3 and a 72 px status bar the threshold is 72 + 135 = 207 px.
                if (locationOnScreen[1] <= statusBarHeight + 45 * density) {
                    blackTopBar.setVisibility(View.VISIBLE);
                    topBar.setVisibility(View.GONE);
                } else {
                    blackTopBar.setVisibility(View.GONE);
                    topBar.setVisibility(View.VISIBLE);
                }
            }
        }, 100);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The offset listener is active only while the page is resumed, so no delayed check is
        // queued while it is in the background.
        appBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        appBarLayout.removeOnOffsetChangedListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first picked path decides the route: a path containing ".gif" is uploaded as it
        // is, and any other path sends the whole list to the com.zxy.tiny chain and uploads in its
        // callback.
        if (NewUserDetailActivity.REQUEST_CODE_PICK_IMAGE == requestCode && resultCode == RESULT_OK) {
            // 设置个人封面
            List<String> list = Matisse.obtainPathResult(data);
            for (String url : list) {
                Log.i("123456 -> --", url);
            }
            if (list != null && list.size() > 0) {
                String s = list.get(0);
                try {
                    com.zxy.tiny.Tiny.FileCompressOptions options = new com.zxy.tiny.Tiny.FileCompressOptions();
                    // Cleared first so files from an earlier pick are never uploaded again.
                    selectedFiles.clear();
                    if (s.contains(".gif")) {
                        selectedFiles.add(new File(s));
                        // Each route checks that the page is still alive before showing the dialog
                        // and uploading, since the callback can arrive late.
                        if (!isFinishing() && !isDestroyed()) {
                            loadingDialog.show();
                            uploadSelectedImages();
                        }
                    } else {
                        com.zxy.tiny.Tiny.getInstance().source(list.toArray(new String[list.size()])).batchAsFile().withOptions(options).batchCompress(new com.zxy.tiny.callback.FileBatchCallback() {
                            @Override
                            public void callback(boolean isSuccess, String[] outfiles, Throwable t) {
                                // On success every output file is added. The upload then runs
                                // either way, so a failed callback uploads an empty list.
                                if (isSuccess) {
                                    for (int i = 0; i < outfiles.length; i++) {
                                        selectedFiles.add(new File(outfiles[i]));
                                        Log.i("123456", outfiles[i]);
                                    }
                                }
                                if (!isFinishing() && !isDestroyed()) {
                                    loadingDialog.show();
                                    uploadSelectedImages();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // If building or starting the processing chain throws, whatever is in
                    // selectedFiles by then is uploaded anyway.
                    if (!isFinishing() && !isDestroyed()) {
                        loadingDialog.show();
                        uploadSelectedImages();
                    }
                }
            }
        }
    }

    /**
     * Uploads selectedFiles and passes only the first returned URL to setPersonalCover, which then
     * owns dismissing the dialog; a bad or empty response and network errors dismiss it here.
     */
    private void uploadSelectedImages() {
        ApiClient.getInstance().uploadImages(selectedFiles, new JsonResponseCallback<ReturnUrl>() {
            @Override
            public void onResult(ReturnUrl status) {
                if (status.getResult() == 0 && status.getData() != null && status.getData().size() > 0) {
                    String s = status.getData().get(0);
                    setPersonalCover(s);
                } else {
                    if (!isFinishing() && !isDestroyed()) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                Log.i("123456", message);
                if (!isFinishing() && !isDestroyed()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * On result 0 it announces the new cover on the bus, shows it, stores it under "personalCover"
     * with a synchronous commit, then dismisses the dialog and confirms.
     */
    private void setPersonalCover(final String coverUrl) {
        ApiClient.getInstance().updateBgImage(coverUrl, new JsonResponseCallback<ConnectedJavaBean>() {
            @Override
            public void onResult(ConnectedJavaBean bean) {
                if (bean != null && bean.getResult() == 0) {
                    EventBus.getDefault().post(new PersonalCoverChangedEvent(coverUrl));
                    imageLoader.load(coverUrl).transforms(new com.bumptech.glide.load.Transformation[]{new BlurTransformation(30), new CenterCrop()}).into(bgImage);
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putString("personalCover", coverUrl);
                    edit.commit();
                    if (!isFinishing() && !isDestroyed()) {
                        loadingDialog.dismiss();
                        ToastUtils.showLongToast(NewUserDetailActivity.this, "设置成功");
                    }
                } else if (!isFinishing() && !isDestroyed()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                if (!isFinishing() && !isDestroyed()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * The fragment's count becomes the like-tab number, not the story count, which is kept in
     * this.pieceCount.
     */
    @Override
    public void onPieceCountChanged(int pieceCount) {
        likeCountFromFragment = pieceCount;
        // A count of 0 keeps the old like title. For example, 7 builds "喜欢 7", whose span runs
        // from 3 to 4, and the current tab is restyled.
        if (likeCountFromFragment > 0) {
            likeTitleSpan = new SpannableString("喜欢 " + likeCountFromFragment);
            switchTab(this.pieceCount, viewPager.getCurrentItem());
        }
    }

    private void startPrivateChat() {
        // The chat opens only on result 0 with a non-empty account and token, using the returned
        // account, the author id and the name shown in the header. Two specific result codes get
        // their own toasts, and other results and errors do nothing.
        ApiClient.getInstance().getChatPermission(authorId, new JsonResponseCallback<ChatPermission>() {
            @Override
            public void onResult(ChatPermission chatPermission) {
                if(chatPermission.getResult() == 0){
                    if(!TextUtils.isEmpty(chatPermission.getData().getAccid()) &&
                            !TextUtils.isEmpty(chatPermission.getData().getIm_token())){
                        NimUIKit.startP2PSession(getApplicationContext(),chatPermission.getData().getAccid(),authorId,nameText.getText().toString());
                    }
                }else if(chatPermission.getResult() == 80010){
                    ToastUtils.showToast(getApplicationContext(),"已拉黑的人无法聊天");
                }else if(chatPermission.getResult() == 80011){
                    ToastUtils.showToast(getApplicationContext(),"无法聊天");
                }
            }

            @Override
            public void onError(int errorCode, String message) {

            }
        });
    }
}
