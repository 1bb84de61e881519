/*
 * Shows an invitation screen for one piece: a two-page ViewPager built from the piece id, plus
 * buttons that share the piece to five social channels through the ShareUtils helper. onCreate
 * runs bindViews before the other setup steps, because they all use the view fields it fills.
 * Intent extras supply the share title, link, image and piece id, and the piece id also goes to
 * the pager adapter. Clicks are routed in onClick to sharing, tab selection or closing the screen.
 * While the screen is resumed, app bar offset changes post an expanded or collapsed EventBus event
 * and switch between the white and black top bars.
 */
package com.quarimex.cowherdhastalk.ui.invitation;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.InvitaContactPagerAdapter;
import com.quarimex.cowherdhastalk.model.InvitationAppBarExpandedEvent;
import com.quarimex.cowherdhastalk.utils.AppStartRequester;
import com.quarimex.cowherdhastalk.utils.ShareUtils;
import com.quarimex.cowherdhastalk.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own click and app-bar offset listener, so every view listener registered here ends
 * up in onClick or onOffsetChanged.
 */
public class InvitationActivity extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener,View.OnClickListener {

    private AppBarLayout appBarLayout;

    private ImageView qqButton;

    private ImageView qqZoneButton;

    private ImageView wechatButton;

    private ImageView wechatMomentsButton;

    private ImageView weiboButton;

    private RelativeLayout whiteTopLayout;

    private RelativeLayout blackTopLayout;

    private ImageView whiteBackButton;

    private ImageView blackBackButton;

    private TextView blackBackText;

    private TextView whiteBackText;

    private LinearLayout tabLayout;

    private TextView inviteTab;

    private TextView recommendTab;

    private ViewPager viewPager;

    /**
     * Screen density, read in initListeners; it converts the 45 dp threshold in onOffsetChanged
     * into pixels.
     */
    private float density;

    /**
     * Two-element buffer allocated once and refilled by getLocationInWindow on each delayed check;
     * index 1 holds the tab strip's y position in window pixels.
     */
    private int[] location;

    /**
     * Defaults to 0 when the launching intent has no piece_id extra; used in the share tracking
     * string and passed to the pager adapter.
     */
    private int pieceId;

    private String shareUrl;
    private String shareTitle;
    /**
     * Not null after initShareData, which falls back to the launcher icon when the share_img extra
     * is null or empty.
     */
    private UMImage shareImage;

    private UMShareListener shareListener;

    //0是微信分享，1是朋友圈，2是qq分享，3是空间，4是微博
    private int shareChannel = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);

        // bindViews must come first because every later step dereferences the view fields it sets.
        bindViews();
        // Styles the recommend tab (index 1) as selected to match setCurrentItem(1) in
        // initShareData. The page listener is attached only later in initListeners, so that first
        // selection fires no onPageSelected and would leave the tabs unstyled without this call.
        initTabStyles();
        initShareData();
        initListeners();
    }

    private void bindViews() {
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout_toolbar);
        qqButton = (ImageView) findViewById(R.id.iv_share_qq);
        qqZoneButton = (ImageView) findViewById(R.id.iv_share_qq_zone);
        wechatButton = (ImageView) findViewById(R.id.iv_share_wechat);
        wechatMomentsButton = (ImageView) findViewById(R.id.iv_share_wechat_moments);
        weiboButton = (ImageView) findViewById(R.id.iv_share_weibo);
        whiteTopLayout = (RelativeLayout) findViewById(R.id.rl_invitation_white_top);
        blackTopLayout = (RelativeLayout) findViewById(R.id.rl_invitation_black_top);
        whiteBackButton = (ImageView) findViewById(R.id.iv_white_back);
        blackBackButton = (ImageView) findViewById(R.id.iv_black_back);
        blackBackText = (TextView) findViewById(R.id.tv_black_back);
        whiteBackText = (TextView) findViewById(R.id.tv_white_back);
        tabLayout = (LinearLayout) findViewById(R.id.ll_invitation_tab);
        inviteTab = (TextView) findViewById(R.id.tv_yaoqing);
        recommendTab = (TextView) findViewById(R.id.tv_tuiijan);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    private void initTabStyles() {
        inviteTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_bottom_unselect);
        recommendTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_bottom_selector);
        recommendTab.setTextColor(Color.parseColor("#fe7b5d"));
        inviteTab.setTextColor(Color.parseColor("#999999"));
    }

    private void initShareData() {
        Intent intent = getIntent();
        shareTitle = intent.getStringExtra("share_title");
        shareUrl = intent.getStringExtra("share_url");
        pieceId = intent.getIntExtra("piece_id",0);
        String shareImg = intent.getStringExtra("share_img");
        if (!TextUtils.isEmpty(shareImg)) {
            shareImage = new UMImage(this,shareImg);
        }else {
            shareImage = new UMImage(this,R.mipmap.ic_launcher);
        }

        // The adapter gets the piece id from the extra, or 0 when the extra is missing.
        InvitaContactPagerAdapter adapter = new InvitaContactPagerAdapter(getSupportFragmentManager(),pieceId);
        viewPager.setAdapter(adapter);
        // Opens on the second page; the matching tab styling comes from initTabStyles, not from
        // the page listener.
        viewPager.setCurrentItem(1);
    }

    private void initListeners() {
        density = getResources().getDisplayMetrics().density;
        location = new int[2];

        blackBackButton.setOnClickListener(this);
        whiteBackButton.setOnClickListener(this);
        whiteBackText.setOnClickListener(this);
        blackBackText.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        qqZoneButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        wechatMomentsButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        inviteTab.setOnClickListener(this);
        recommendTab.setOnClickListener(this);

        // Keeps the tab strip in step with swipes: each page the user settles on restyles its tab
        // through selectTab.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                if (position == 0) {
                    // Sent each time the first page becomes selected, whether it was reached by a
                    // swipe or by tapping its tab.
                    AppStartRequester.fetchAppStart("V118:66");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // One listener shared by all five share buttons; each callback shows a toast made of the
        // SHARE_MEDIA value followed by a success, failure or cancel message.
        shareListener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                ToastUtils.showToast(InvitationActivity.this, share_media + "分享成功啦");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                ToastUtils.showToast(InvitationActivity.this, share_media + "分享失败啦");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                ToastUtils.showToast(InvitationActivity.this, share_media + "分享取消啦");
            }
        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_share_qq:
                //qq
                shareChannel = 2;
                // Sends pieceId and channel joined by a comma; for example, piece 57 shared to QQ
                // sends "57,2". The call is made before the share starts, so it does not depend on
                // how the share ends.
                AppStartRequester.fetchAppStartWith("SHARE:PIECE",pieceId + ","+ shareChannel);
                // All five branches pass the same title prefix, description, link and image; only
                // the SHARE_MEDIA target and the channel number differ. A missing share_title
                // extra leaves shareTitle null, and the string concatenation then renders it as
                // the text null.
                ShareUtils.ShareHelper.shareUtils.share(this, SHARE_MEDIA.QQ, shareListener
                        , "我想让你来一段这个：" + shareTitle, "特别想听到你录的版本", shareUrl, shareImage);
                break;

            case R.id.iv_share_qq_zone:
                //qq空间
                shareChannel = 3;
                AppStartRequester.fetchAppStartWith("SHARE:PIECE",pieceId + ","+ shareChannel);
                ShareUtils.ShareHelper.shareUtils.share(this, SHARE_MEDIA.QZONE,shareListener
                        , "我想让你来一段这个：" + shareTitle, "特别想听到你录的版本", shareUrl, shareImage);
                break;

            case R.id.iv_share_wechat:
                //微信
                shareChannel = 0;
                AppStartRequester.fetchAppStartWith("SHARE:PIECE",pieceId + ","+ shareChannel);
                ShareUtils.ShareHelper.shareUtils.share(this, SHARE_MEDIA.WEIXIN,shareListener
                        , "我想让你来一段这个：" + shareTitle, "特别想听到你录的版本", shareUrl, shareImage);
                break;

            case R.id.iv_share_wechat_moments:
                //微信朋友圈
                shareChannel = 1;
                AppStartRequester.fetchAppStartWith("SHARE:PIECE",pieceId + ","+ shareChannel);
                ShareUtils.ShareHelper.shareUtils.share(this, SHARE_MEDIA.WEIXIN_CIRCLE,shareListener
                        , "我想让你来一段这个：" + shareTitle, "特别想听到你录的版本", shareUrl, shareImage);
                break;

            case R.id.iv_share_weibo:
                //微博
                shareChannel = 4;
                AppStartRequester.fetchAppStartWith("SHARE:PIECE",pieceId + ","+ shareChannel);
                ShareUtils.ShareHelper.shareUtils.share(this, SHARE_MEDIA.SINA, shareListener
                        , "我想让你来一段这个：" + shareTitle, "特别想听到你录的版本", shareUrl, shareImage);
                break;

            case R.id.iv_white_back:
            case R.id.tv_white_back:
            case R.id.iv_black_back:
            case R.id.tv_black_back:
                // The back arrows and back labels on both the white and black top bars all close
                // the screen.
                finish();
                break;

            case R.id.tv_yaoqing:
                // selectTab moves the pager itself, so a tab tap and a swipe end in the same
                // state.
                selectTab(0);
                break;

            case R.id.tv_tuiijan:
                selectTab(1);
                break;
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // An offset of 0 means the app bar is fully expanded; any other offset, from a partial or
        // full collapse, posts false.
        if (verticalOffset == 0) {
            EventBus.getDefault().post(new InvitationAppBarExpandedEvent(true));
        }else {
            EventBus.getDefault().post(new InvitationAppBarExpandedEvent(false));
        }
        
        // Each offset callback schedules one check 100 ms later. The no-argument Handler binds to
        // the current thread's looper, which here is the main thread that delivers offset changes,
        // so the runnable can touch views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tabLayout.getLocationInWindow(location);
                // The status bar height comes from the platform dimen; if it cannot be found, -1
                // stays, and the threshold becomes 45 dp minus one pixel.
                int resourceId = getResources().getIdentifier("status_bar_height", "dimen","android");
                int statusBarHeight = -1;
                if (resourceId > 0) {
                    statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                }
                // Example: with density 3 and a 72 px status bar the threshold is 72 + 135 = 207
                // px, so a tab strip at y 200 shows the black bar and one at y 400 shows the white
                // bar.
                if (location[1] <= statusBarHeight + 45 * density) {
                    blackTopLayout.setVisibility(View.VISIBLE);
                    whiteTopLayout.setVisibility(View.GONE);
                }else {
                    blackTopLayout.setVisibility(View.GONE);
                    whiteTopLayout.setVisibility(View.VISIBLE);
                }
            }
        }, 100);
    }

    /**
     * Moves the pager and restyles both tabs, with the selected one getting the orange colour and
     * the selector drawable. When the page really changes, setCurrentItem fires onPageSelected,
     * which calls this method again with the same position; that second pass only reapplies the
     * same styles.
     */
    private void selectTab(int position) {
        if (position == 0) {
            viewPager.setCurrentItem(0);
            inviteTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_bottom_selector);
            recommendTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_bottom_unselect);
            inviteTab.setTextColor(Color.parseColor("#fe7b5d"));
            recommendTab.setTextColor(Color.parseColor("#999999"));
        }else {
            viewPager.setCurrentItem(1);
            recommendTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_bottom_selector);
            inviteTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_bottom_unselect);
            recommendTab.setTextColor(Color.parseColor("#fe7b5d"));
            inviteTab.setTextColor(Color.parseColor("#999999"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attached here and detached in onPause, so offset events are only handled while the
        // activity is in the foreground.
        appBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        appBarLayout.removeOnOffsetChangedListener(this);
    }
}
