/*
 * Shows one series: it fetches the series' pieces and header data from the API, fills a
 * RecyclerView plus an inflated header view, and routes taps to piece playback, author pages, tag
 * lists, login or a share dialog. onCreate runs its setup steps in a fixed order, and setupList
 * ends by calling loadPieces. A successful load hands the response to bindSerialize, which caches
 * the share fields, authorId and newPieceId, then calls loadFollowState. The pieces list is shared
 * with the adapter and refilled in place. followState is written by loadFollowState, follow and
 * unfollow and read by the follow-icon click. Login state is always read as the "islogin" boolean
 * from the "Cookie" preferences, and a "loginSuccess" StringEvent reloads everything.
 */
package com.quarimex.cowherdhastalk.ui.serialize;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.quarimex.cowherdhastalk.ApiConfig;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.SerializeAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.bean.AppStartBean;
import com.quarimex.cowherdhastalk.bean.FollowResultBean;
import com.quarimex.cowherdhastalk.bean.FollowStatBean;
import com.quarimex.cowherdhastalk.bean.SerializeBean;
import com.quarimex.cowherdhastalk.bean.StringEvent;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.ui.author.NewUserDetailActivity;
import com.quarimex.cowherdhastalk.ui.sencondtype.SencondTypeActivity;
import com.quarimex.cowherdhastalk.ui.talkread.NewTalkPlayActivity;
import com.quarimex.cowherdhastalk.ui.useractivity.UserLoginActivity;
import com.quarimex.cowherdhastalk.utils.DeviceInfo;
import com.quarimex.cowherdhastalk.utils.FrescoImageLoader;
import com.quarimex.cowherdhastalk.utils.ShareUtils;
import com.quarimex.cowherdhastalk.utils.TimeUtils;
import com.quarimex.cowherdhastalk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public   class NewSerializeActivity extends AppCompatActivity  implements View.OnClickListener{
    /**
     * Read from the "serise_id" extra in initData, with 0 when the extra is missing; whatever
     * value results is sent to listSeriesPieces unchanged.
     */
    private int serialId = 0;
    private RecyclerView recyclerView;
    private ImageView backButton,  shareButton;
    private TextView noLoginTip;
    private RelativeLayout bottomBar;
    private TextView currentName;
    private RelativeLayout topShareBar,compactShareBar;
    private ImageView compactBackButton,compactShareButton;
    private View divider;
    private TextView numOneStoryText;
    private SerializeAdapter adapter;

    /**
     * The adapter is built over this exact list instance in setupList, so loadPieces clears and
     * refills it in place; assigning a new list here would leave the adapter showing the old one.
     */
    private List<SerializeBean.DataBean.PiecesBean> pieces = new ArrayList<>();
    /**
     * Copied from the series response in bindSerialize; the bottom-bar click starts playback only
     * while it is greater than 0.
     */
    private int newPieceId = 0;
    /**
     * Both tag lists are replaced wholesale by bindSerialize with the bean's list versions before
     * being passed to addTags.
     */
    private List<String> tagIds = new ArrayList<>();
    private List<String> tagNames = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    /**
     * Inflated once in initData, searched for header widgets in bindSerialize, and attached to the
     * adapter in loadPieces' onFinish.
     */
    private View headerView;
    private LayoutInflater inflater;

    private SimpleDraweeView bgImage;
    private SimpleDraweeView coverImage;
    private TextView nameText;
    private LinearLayout tagContainer;
    private SimpleDraweeView authorHead,starIcon;
    private TextView authorName;
    private ImageView followIcon;
    private TextView authorDesc;
    private TextView changeTime;
    private TextView likeCount;
    private TextView fansCount;

    /**
     * 0 means not following and any other value means following, matching the icon choice in
     * loadFollowState; the follow-icon click calls follow when 0 and unfollow otherwise, and
     * follow/unfollow set it to 1/0 only after a result of 0.
     */
    int followState;

    private Dialog shareDialog;
    /**
     * The share fields below are filled by bindSerialize from the series response and read by
     * shareClickListener when a platform is picked.
     */
    private String imageUrl;
    private String shareDesc;
    private String shareUrl;
    private int authorId;


    private SharedPreferences prefs;

    /**
     * Builds the share image from imageUrl, falling back to the launcher icon when it is empty,
     * then maps the tapped dialog view id to a SHARE_MEDIA target. Four targets send pieceName as
     * title and shareDesc as text; the tv_wb_share case sends a fixed handle as title and
     * pieceName as text. Each handled case dismisses the dialog, and an id matching no case leaves
     * it open.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            UMImage image;
            if (TextUtils.isEmpty(imageUrl)) {
                image = new UMImage(NewSerializeActivity.this, R.mipmap.ic_launcher); //本地文件
            } else {
                image = new UMImage(NewSerializeActivity.this, imageUrl);//网络图片
            }
            switch (view.getId()) {
                case R.id.tv_wxcircle_share:
                    ShareUtils.ShareHelper.shareUtils.share(NewSerializeActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, shareListener, pieceName, shareDesc, shareUrl, image);
                    shareDialog.dismiss();
                    break;
                case R.id.tv_wx_share:
                    ShareUtils.ShareHelper.shareUtils.share(NewSerializeActivity.this, SHARE_MEDIA.WEIXIN, shareListener, pieceName, shareDesc, shareUrl, image);
                    shareDialog.dismiss();
                    break;
                case R.id.tv_qq_what:
                    ShareUtils.ShareHelper.shareUtils.share(NewSerializeActivity.this, SHARE_MEDIA.QQ, shareListener, pieceName, shareDesc, shareUrl, image);
                    shareDialog.dismiss();
                    break;
                case R.id.tv_qqzone_share:
                    ShareUtils.ShareHelper.shareUtils.share(NewSerializeActivity.this, SHARE_MEDIA.QZONE, shareListener, pieceName, shareDesc, shareUrl, image);
                    shareDialog.dismiss();
                    break;
                case R.id.tv_wb_share:
                    ShareUtils.ShareHelper.shareUtils.share(NewSerializeActivity.this, SHARE_MEDIA.SINA, shareListener, "@ExampleApp", pieceName, shareUrl, image);
                    shareDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Only reports the outcome with a toast per callback; no field is changed whatever the
     * platform returns.
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showToast(getApplication(), "分享成功了");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showToast(getApplication(), "分享失败了");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showToast(getApplication(), "分享取消了了");
        }
    };



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_serialzie);
        initViews();
        initData();
        setupList();
        bindListeners();
    }


    /**
     * Only activity-level views are looked up here; the header widgets live inside headerView and
     * are looked up later in bindSerialize.
     */
    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_serialize);
        backButton = (ImageView) findViewById(R.id.iv_serialize_back);
        shareButton = (ImageView) findViewById(R.id.share_read_icon);
        noLoginTip = (TextView) findViewById(R.id.tv_no_login_stat);
        bottomBar = (RelativeLayout) findViewById(R.id.rl_serialize_bottom);
        currentName = (TextView) findViewById(R.id.tv_serialize_current_name);
        topShareBar = (RelativeLayout) findViewById(R.id.rl_share1);
        compactShareBar = (RelativeLayout) findViewById(R.id.rl_share2);
        compactBackButton = (ImageView) findViewById(R.id.iv_serialize_back2);
        compactShareButton = (ImageView) findViewById(R.id.iv_serialize_share2);
        divider = findViewById(R.id.view_series_line);
        numOneStoryText = (TextView) findViewById(R.id.tv_num_one_story);
    }
    protected void initData() {
        // This preferences file is the single source of the "islogin" flag checked in
        // bindSerialize, loadFollowState and the follow-icon click.
        prefs = getSharedPreferences("Cookie", MODE_PRIVATE);
        EventBus.getDefault().register(this);
        // The extra key is spelled "serise_id" and must match the sender exactly; a mismatch
        // yields the default 0.
        serialId = getIntent().getIntExtra("serise_id", 0);
        reportEvent("V118:36");

        inflater = LayoutInflater.from(getApplication());
        // Inflated with a null parent, so the header's root layout parameters are not applied at
        // inflate time; it is attached to the list later through the adapter.
        headerView = inflater.inflate(R.layout.layout_headview_series, null);


    }
    /**
     * Attaches the adapter to the still-empty pieces list, refreshes once, then starts the
     * asynchronous fetch that fills it.
     */
    private void setupList() {
        adapter = new SerializeAdapter(this, pieces);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        loadPieces();
    }
    private void bindListeners() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        compactBackButton.setOnClickListener(this);
        compactShareButton.setOnClickListener(this);
        noLoginTip.setOnClickListener(this);
        bottomBar.setOnClickListener(this);
        numOneStoryText.setOnClickListener(this);

        // Converts the 44 dp threshold below into pixels; for example, at density 3.0 the bars
        // switch at a scroll offset of 132 px.
        final float scale = getResources().getDisplayMetrics().density;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            // Overwritten on every onScrolled call, so it holds only the latest absolute offset,
            // never a running sum.
            int scrollOffset = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // computeVerticalScrollOffset gives the distance from the top of the content
                // rather than the per-event dy, so scrolling back above 44 dp always restores the
                // top bar.
                scrollOffset = recyclerView.computeVerticalScrollOffset();
                if (scrollOffset >= 44 * scale) {
                    topShareBar.setVisibility(View.GONE);
                    compactShareBar.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                } else {
                    compactShareBar.setVisibility(View.GONE);
                    topShareBar.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.GONE);
                }
            }
        });


        // Opens playback with the id of the piece at the tapped position and finishes this
        // activity, removing it from the back stack.
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                startActivity(new Intent(NewSerializeActivity.this,NewTalkPlayActivity.class)
                        .putExtra("piece_id",pieces.get(position).getId()));
                finish();
            }

        });

    }
    private void loadPieces() {
        ApiClient.getInstance().listSeriesPieces(serialId,
                new JsonResponseCallback<SerializeBean>() {
                    @Override
                    public void onResult(SerializeBean bean) {
                        // Data is bound only when result is 0 and at least one piece came back;
                        // otherwise the header widgets and share fields keep their previous values
                        // and the list keeps its current entries. bindSerialize runs before the
                        // pieces are appended.
                        if (bean.getResult() == 0 && bean.getData().getPieces().size()>0) {
                           bindSerialize(bean);
                            // Cleared right before the refill and the notify below, so a reload,
                            // such as after login, does not duplicate entries.
                            pieces.clear();
                            pieces.addAll(bean.getData().getPieces());
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(int responseCode, String msg) {

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The header is attached here, outside the result check in onResult, once:
                        // a reload (after login) finds it attached already.
                        if (adapter.getHeaderLayoutCount() == 0) {
                            adapter.addHeaderView(headerView);//header之后一定要刷新一遍
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Sets the login-dependent bottom area, then the header widgets, share fields, tags and texts,
     * and finally requests the follow state. Logged out: only the login tip shows. Logged in: the
     * bottom bar or numOneStoryText shows, depending on new_piece_id.
     */
    private void bindSerialize(SerializeBean bean) {
        //判断登录过了沒

        try {
            if (prefs.getBoolean("islogin",false)) {
                noLoginTip.setVisibility(View.GONE);
                // Example: a new_piece_id of 0 shows numOneStoryText, whose click plays the last
                // entry in pieces; 57 shows the bottom bar, whose click plays piece 57.
                if (bean.getData().getNew_piece_id()<=0) {
                    numOneStoryText.setVisibility(View.VISIBLE);
                    bottomBar.setVisibility(View.GONE);
                } else {
                    numOneStoryText.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.VISIBLE);
                }
            } else {
                noLoginTip.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.GONE);
                numOneStoryText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Every bind searches the same headerView, so a reload updates the same widgets instead of
        // creating new ones.
        bgImage = (SimpleDraweeView) headerView.findViewById(R.id.iv_serialize_bg);
        coverImage = (SimpleDraweeView)headerView. findViewById(R.id.iv_serialize_cover);
        nameText = (TextView)headerView. findViewById(R.id.tv_serialize_name);
        tagContainer = (LinearLayout)headerView. findViewById(R.id.ll_bottom_tag);
        authorHead = (SimpleDraweeView) headerView.findViewById(R.id.iv_serialize_head);
        starIcon = (SimpleDraweeView) headerView.findViewById(R.id.iv_serialize_star);
        authorName = (TextView) headerView.findViewById(R.id.tv_author_name);
        followIcon = (ImageView) headerView.findViewById(R.id.iv_follow_stat);
        authorDesc = (TextView) headerView.findViewById(R.id.tv_author_desc);
        changeTime = (TextView) headerView.findViewById(R.id.tv_change_time);
        likeCount = (TextView) headerView.findViewById(R.id.tv_like_count);
        fansCount = (TextView) headerView.findViewById(R.id.tv_fans_count);


        //分享数据
        imageUrl = bean.getData().getImage();
        Log.i("shdahr", String.valueOf(imageUrl));
        // The fixed fallback text is used only for sharing; authorDesc below still shows the raw
        // description, empty or not.
        shareDesc = TextUtils.isEmpty(bean.getData().getDesc()) ? "简介为空" : bean.getData().getDesc();
        shareUrl = bean.getData().getShare_url();
        authorId = bean.getData().getAuthor_id();
        // Cached for the bottom-bar click, which needs it after this method returns.
        newPieceId = bean.getData().getNew_piece_id();

        // Header click listeners are set here because these widgets only become available after
        // the headerView lookups above.
        followIcon.setOnClickListener(this);
        authorName.setOnClickListener(this);
        authorHead.setOnClickListener(this);

        //加载图片
        FrescoImageLoader.loadBlurredImage(bgImage,bean.getData().getImage(),10,30);
        // Background and cover both load the same series image; only the background call passes
        // the two extra numeric arguments.
        FrescoImageLoader.loadImage(coverImage,bean.getData().getImage());
        FrescoImageLoader.loadImage(authorHead,bean.getData().getAuthor_image());
        // With no icon URL nothing is loaded, so starIcon keeps whatever it showed before.
        if (!TextUtils.isEmpty(bean.getData().getIcon())) {
            FrescoImageLoader.loadImage(starIcon,bean.getData().getIcon());
        }

        //标签
        tagContainer.removeAllViews();
        // The container was emptied just above, so a reload whose series has no tags ends with no
        // tags rather than the old ones. Tags are built only when both raw tag strings are
        // non-empty.
        if (!TextUtils.isEmpty(bean.getData().getTag_names()) && !TextUtils.isEmpty(bean.getData().getTags())) {

            tagNames = bean.getData().getTag_names_list();
            tagIds  = bean.getData().getTags_list();
            addTags(tagIds,tagNames);
        }
        //名字等
        if (TextUtils.isEmpty(bean.getData().getName())) {
            // pieceName also serves as the share title, so an untitled series still gets a fixed
            // non-empty title.
            pieceName = "无标题";
        } else {
            pieceName = bean.getData().getName();
        }
        nameText.setText(pieceName);
        authorName.setText(bean.getData().getAuthor());
        authorDesc.setText(bean.getData().getDesc());
        changeTime.setText(TimeUtils.formatRelativeTime(bean.getData().getUpdate_time()));
        // The like counter shows read_count; appending "" converts the number to text.
        likeCount.setText(bean.getData().getRead_count()+"");
        fansCount.setText(bean.getData().getFollowers()+"");
        currentName.setText(bean.getData().getNew_piece_name());
        // Called last, after authorId has been updated from this response.
        loadFollowState(authorId);
    }

    /**
     * When logged out, sets the not-followed icon without any request and leaves followState
     * unchanged. When logged in, it stores the returned state and picks the icon only on result 0;
     * errors change nothing.
     */
    private void loadFollowState(int authorId) {
        if (prefs.getBoolean("islogin",false)) {
            ApiClient.getInstance().getAuthorSubStatus(authorId,
                    new JsonResponseCallback<FollowStatBean>() {
                        @Override
                        public void onResult(FollowStatBean bean) {
                            if (bean.getResult() == 0) {
                                followState = bean.getData();
                                if (bean.getData()==0) {
                                    //未关注
                                    followIcon.setImageResource(R.mipmap.icon_concerned_author);
                                } else {
                                    //已关注
                                    followIcon.setImageResource(R.mipmap.icon_serialize_hadfollow);
                                }
                            }
                        }

                        @Override
                        public void onError(int responseCode, String msg) {

                        }
                    });
        } else {
            //未登录，默认加载成未关注
            followIcon.setImageResource(R.mipmap.icon_concerned_author);
        }
    }
    /**
     * Shared across loop iterations in addTags and left holding the last tag; clicks do not depend
     * on it, because each listener reads its index from the clicked view's tag.
     */
    TextView tagView;
    /**
     * Set in bindSerialize and read as the share title or text by shareClickListener.
     */
    String pieceName;
    /**
     * Walks ids by index and reads names at the same index, so names needs at least ids.size()
     * entries. Pairs with an empty id or empty name are skipped, and each kept pair becomes one
     * inflated tag appended to tagContainer.
     */
    private void addTags(final List<String> ids, final List<String> names) {
        if (ids.size()>0 && names.size()>0) {
            for (int i = 0; i < ids.size(); i++) {
                if (!TextUtils.isEmpty(ids.get(i)) && !TextUtils.isEmpty(names.get(i))) {
                    RelativeLayout item = (RelativeLayout) View.inflate(getApplicationContext(), R.layout.item_piece_tag, null);
                        tagView = (TextView) item.findViewById(R.id.tv_tag_name);
                    tagView.setText(names.get(i));
                    // The index is stored on the view because the loop variable i changes, so it
                    // is not effectively final and cannot be captured by the anonymous listener.
                    tagView.setTag(i);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The 20 is in raw pixels, not dp, so the visible gap between tags varies with
                    // screen density.
                    lp.setMargins(0, 0, 20, 0);
                    item.setLayoutParams(lp);

                    tagView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Example: tapping the tag built at index 2 sends ids.get(2) as
                            // "tag_id" and names.get(2) as "titlename".
                            final int mPosition = (int)v.getTag();
                            Intent intent = new Intent(getApplicationContext(), SencondTypeActivity.class);
                            intent.putExtra("tag_id", ids.get(mPosition));
                            intent.putExtra("titlename", names.get(mPosition));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                    if (!TextUtils.isEmpty(ids.get(i)) && !TextUtils.isEmpty(names.get(i))) {
                        // Inserting at getChildCount appends at the end, so tags keep the order of
                        // the ids list.
                        tagContainer.addView(item,tagContainer.getChildCount());
                    }
                }
            }
        }
    }

    /**
     * Sends the stat with an empty second argument plus the channel and API version; both
     * callbacks are empty, so a failed report is neither retried nor shown.
     */
    private void reportEvent(String event) {
        ApiClient.getInstance().reportStat(event, "", DeviceInfo.getInstance().getChannel(), ApiConfig.apiVersionName, new JsonResponseCallback<AppStartBean>() {
            @Override
            public void onResult(AppStartBean appStartBean) {

            }

            @Override
            public void onError(int responseCode, String msg) {

            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_serialize_back2:
                onBackPressed();
                break;
            case R.id.iv_serialize_back:
                onBackPressed();
                break;
            case R.id.share_read_icon:
                showShareDialog();
                break;
            case R.id.iv_serialize_share2:
                showShareDialog();
                break;
            case R.id.tv_no_login_stat:
                startActivity(new Intent(this, UserLoginActivity.class));
                break;
            case R.id.rl_serialize_bottom:
                // A value of 0 or below means no newest piece; the tap is then ignored and the
                // activity stays open.
                if (newPieceId>0) {
                    startActivity(new Intent(this,NewTalkPlayActivity.class).putExtra("piece_id",newPieceId));
                    finish();
                }
                break;
            case R.id.tv_num_one_story:
                // Plays the last entry, e.g. index 11 of a 12-piece list; the size check keeps an
                // empty list from being indexed.
                if (pieces.size()>0) {
                    startActivity(new Intent(this,NewTalkPlayActivity.class)
                            .putExtra("piece_id",pieces.get(pieces.size()-1).getId()));
                    finish();

                }
                break;
            case  R.id.tv_author_name:
                startActivity(new Intent(this,NewUserDetailActivity.class).putExtra("author_id",authorId));
                break;
            case R.id.iv_serialize_head:
                startActivity(new Intent(this,NewUserDetailActivity.class).putExtra("author_id",authorId));
                break;
            case R.id.iv_follow_stat:
                // Following requires login; a logged-out tap opens the login screen instead, and
                // followState is not touched.
                if (prefs.getBoolean("islogin",false)) {
                    if (followState==0) {
                        follow();
                    } else {
                        unfollow();
                    }
                } else {
                    startActivity(new Intent(this,UserLoginActivity.class));
                }
                break;
        }
    }
    /**
     * Builds a fresh dialog on each call and overwrites shareDialog, which shareClickListener
     * later dismisses. show() runs before the window's background and content are set, and
     * 0x00000000 is a fully transparent background behind the custom layout.
     */
    private void showShareDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_to_share, null);
        shareDialog = new AlertDialog.Builder(this).create();
        shareDialog.show();
        shareDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        shareDialog.getWindow().setContentView(view);
        shareDialog.setCancelable(false);
        shareDialog.setCanceledOnTouchOutside(true);


        view.findViewById(R.id.tv_wxcircle_share).setOnClickListener(shareClickListener);
        view.findViewById(R.id.tv_wx_share).setOnClickListener(shareClickListener);
        view.findViewById(R.id.tv_qqzone_share).setOnClickListener(shareClickListener);
        view.findViewById(R.id.tv_wb_share).setOnClickListener(shareClickListener);
        view.findViewById(R.id.tv_qq_what).setOnClickListener(shareClickListener);
    }


    /**
     * followState and the icon change only on result 0; an error is ignored, so the icon keeps its
     * previous state.
     */
    private void follow() {
        ApiClient.getInstance().subscribeAuthor(authorId,
                new JsonResponseCallback<FollowResultBean>() {
                    @Override
                    public void onResult(FollowResultBean bean) {
                        if (bean.getResult() == 0) {
                            followState = 1;
                            ToastUtils.showToast(getApplicationContext(), "添加关注成功");
                            followIcon.setImageResource(R.mipmap.icon_serialize_hadfollow);
                        }
                    }

                    @Override
                    public void onError(int responseCode, String msg) {

                    }
                });
    }

    /**
     * Mirrors follow: followState returns to 0 and the not-followed icon is shown only on result
     * 0, and errors leave both unchanged.
     */
    private void unfollow() {
        ApiClient.getInstance().unsubscribeAuthor(authorId,
                new JsonResponseCallback<FollowResultBean>() {
                    @Override
                    public void onResult(FollowResultBean bean) {
                        if (bean.getResult() == 0) {
                            followState = 0;
                            ToastUtils.showToast(getApplicationContext(), "取消关注成功");
                            followIcon.setImageResource(R.mipmap.icon_concerned_author);
                        }
                    }

                    @Override
                    public void onError(int responseCode, String msg) {

                    }
                });
    }


    /**
     * Delivered on the main thread, so the reload can touch views and the adapter. Only the
     * "loginSuccess" message reloads; the reload reruns bindSerialize, which switches the
     * login-dependent views and requests the follow state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StringEvent event) {
        if (event.getMsg().equals("loginSuccess")) {
            loadPieces();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);}
}
