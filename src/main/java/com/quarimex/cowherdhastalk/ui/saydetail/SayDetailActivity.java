/*
 * Shows one post (a "say") with its comments and lets the viewer reply, delete or report comments,
 * delete or report the post, upvote it, and open its images or its talk attachment. onCreate runs
 * initViews, then initData (intent extras, login preferences, header and footer inflation), then
 * loadData (list setup, the post request and the first comment page), then initListeners. The
 * comments list is shared with CommentDetailAdapter, so local edits show up after
 * notifyDataSetChanged. Touch and keyboard callbacks set replyType and replyCommentId, and
 * sendComment reads them. fromWhere, with position, allPosition or squarePosition, picks which
 * EventBus event tells the opening screen that its row changed.
 */
package com.quarimex.cowherdhastalk.ui.saydetail;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.listener.OnItemClickListener;
import com.quarimex.cowherdhastalk.adapter.base.listener.OnItemLongClickListener;
import com.quarimex.cowherdhastalk.GlideUtils;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.CommentDetailAdapter;
import com.quarimex.cowherdhastalk.adapter.SayImageDetailAdapter;
import com.quarimex.cowherdhastalk.bean.ClickZanBean;
import com.quarimex.cowherdhastalk.bean.CommentListBean;
import com.quarimex.cowherdhastalk.bean.SayDetailBean;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.model.AllSayCommentsChangedEvent;
import com.quarimex.cowherdhastalk.model.AllSayUpvotedEvent;
import com.quarimex.cowherdhastalk.model.AuthorSayCommentsChangedEvent;
import com.quarimex.cowherdhastalk.model.IntValueHolder;
import com.quarimex.cowherdhastalk.model.SayDeletedEvent;
import com.quarimex.cowherdhastalk.model.SquareSayChangedEvent;
import com.quarimex.cowherdhastalk.model.AuthorSayUpvotedEvent;
import com.quarimex.cowherdhastalk.ui.author.NewUserDetailActivity;
import com.quarimex.cowherdhastalk.ui.main.NewMainActivity;
import com.quarimex.cowherdhastalk.ui.previewphoto.NewSayPreviewActivity;
import com.quarimex.cowherdhastalk.ui.report.ReportActivity;
import com.quarimex.cowherdhastalk.ui.talkread.NewTalkPlayActivity;
import com.quarimex.cowherdhastalk.ui.useractivity.UserLoginActivity;
import com.quarimex.cowherdhastalk.utils.NetUtils;
import com.quarimex.cowherdhastalk.utils.TimeUtils;
import com.quarimex.cowherdhastalk.utils.ToastUtils;
import com.quarimex.cowherdhastalk.utils.KeyboardHelper;
import com.quarimex.cowherdhastalk.widget.SpacesItemDecoration;
import com.quarimex.cowherdhastalk.widget.dialog.BindPhoneDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SayDetailActivity extends AppCompatActivity implements View.OnClickListener, OnLoadMoreListener {


    //刷新加载相关
    private SwipeToLoadLayout swipeLayout;
    /**
     * Found by the id swipe_target inside the SwipeToLoadLayout. It gets its layout manager,
     * adapter and header in initCommentList, and the touch listeners added in initListeners.
     */
    private RecyclerView commentRecycler;

    private ImageView backImage;                            //后退图片
    private RelativeLayout moreLayout;                      //右上角三个点图片布局
    private RelativeLayout shadowLayout;                    //弹出删除说说、删除评论布局时显示的阴影布局
    private RelativeLayout deleteSayLayout;                 //删除自己说说、举报他人说说布局
    private TextView deleteSayText;                         //删除说说文字
    private TextView reportText;                            //举报文字
    private TextView cancelText;                            //取消Say详情弹出框文字
    private EditText commentEdit;                           //评论内容
    private TextView sendText;                              //发送按钮
    private RelativeLayout editLayout;                      //输入框布局
    private ImageView emptyImage;                           //空白字样图片
    private RelativeLayout deleteCommentLayout;             //删除评论布局
    private TextView deleteCommentText;                     //删除评论
    private TextView reportCommentText;                     //举报评论
    private TextView cancelCommentText;                     //取消评论
    private View divider;                                   //删除自己评论和举报他人评论的分割线
    private BindPhoneDialog bindPhoneDialog;                //绑定手机号弹框
    /**
     * Both confirm dialogs share this field. Each show call overwrites it, and the button
     * listeners dismiss whatever dialog the field holds when they run.
     */
    private Dialog dialog;
    //头布局部分
    private CircleImageView headImage;                      //头像
    private ImageView starImage;                            //明星图标
    private TextView authorNameText;                        //作者姓名
    private TextView contentText;                           //说说内容
    private RelativeLayout imageLayout;                     //说说图片布局
    private ImageView singleImage;                          //单张说说图片
    private ImageView cornerImage;                          //gif专属标识
    private RecyclerView imageRecycler;                     //多张说说图片列表
    private RelativeLayout talkLayout;                      //说书布局
    private ImageView talkBgImage;                          //说书背景
    private TextView talkNameText;                          //说书名称
    private ImageView talkHeadImage;                        //说书主播头像
    private TextView talkAuthorText;                        //说书主播名称
    private TextView sayTimeText;                           //说说时间
    private TextView commentCountText;                      //评论数
    private TextView zanCountText;                          //点赞数
    private ImageView zanImage;                             //点赞图片
    private RelativeLayout commentLogoLayout;               //评论图标布局
    private RelativeLayout sampleImageLayout;               //单图布局
    private ImageView commentImage;

    /**
     * Read from the "Cookie" preferences, defaulting to an empty string. Owner checks compare it
     * as a string against authorId + "", and the comment checks also parse it with
     * Integer.parseInt.
     */
    private String userId;                                  //用户Id
    /**
     * Set to 0 on a refresh and raised by 20 on each load-more, so the first, second and third
     * pages ask for offsets 0, 20 and 40.
     */
    private int commentOffset = 0;                          //评论的偏移
    private int pageSize = 20;                              //每页多少条评论
    private int sayId = 0;                                  //说说Id
    //评论信息
    private List<CommentListBean.DataBean> comments = new ArrayList<>();
    private CommentDetailAdapter commentAdapter;
    private String commentText;
    /**
     * Set to 1 by the row touch body, to 2 when the keyboard hides or the input loses focus, and
     * to 0 after a successful send. sendComment sends replyCommentId only while this is 1 and
     * sends 0 otherwise.
     */
    private int replyType = 0;                              //1：回复某条评论，其它：直接评论说说
    private int replyCommentId = 0;                         //被回复的评论的评论ID
    /**
     * Raised by one per successful send and lowered by one per delete, but never below 0; back to
     * 0 when the detail is bound again. It is added to commentTotal only in sendComment's count
     * text.
     */
    private int addedCommentCount = 0;                      //增加的评论数
    /**
     * Stays 0 until bindSayDetail runs, so owner checks made before the post detail arrives
     * compare userId against "0".
     */
    private int authorId = 0;                               //说说主人ID
    /**
     * 1 means the viewer has upvoted. It comes from the post detail and is set to 1 after a
     * successful upvote; the upvote request is sent only while it is 0.
     */
    private int isUpvoted = 0;
    /**
     * The server count from the last detail bind. A successful upvote shows upvoteCount + 1
     * without changing this field, so 12 becomes a displayed 13.
     */
    private int upvoteCount = 0;
    /**
     * The comment total from the last detail bind. sendComment shows commentTotal +
     * addedCommentCount, so it depends on requestSayDetail refreshing this value after a delete.
     */
    private int commentTotal = 0;
    private int position;
    /**
     * Intent extra that selects the caller to notify: 1 uses position, 2 uses allPosition and 3
     * uses squarePosition. Any other value (0 when the extra is absent) sends no change events.
     */
    private int fromWhere;
    private int allPosition;
    /**
     * The list index recorded by the last long press. The delete and report comment buttons act on
     * whichever index is stored here when they are tapped.
     */
    private int selectedCommentIndex = 0;
    private int squarePosition;
    /**
     * Intent extra. When it is 2, onBackPressed also starts NewMainActivity after the normal back
     * handling.
     */
    private int goType;
    /**
     * 头布局
     */
    View headerView;
    /**
     * 评论布局
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * 评论列表尾布局
     */
    private View commentFootView;
    /**
     * 是否打开软键盘
     */
    private boolean openSoftInput;
    /**
     * xml解析实例
     */
    private LayoutInflater inflater;
    /**
     * SharedPreferences
     */
    private SharedPreferences cookiePreferences;
    /**
     * 说说详情多张说说的加载
     */
    private GridLayoutManager gridLayoutManager;
    private SayImageDetailAdapter imageAdapter;
    private SpacesItemDecoration spacesDecoration;
    /**
     * 评论是否有过变化
     */
    private boolean dataChanged;
    /**
     * Assigned in onCreate. The image click handlers use it for the network check, Glide loading
     * and the preview startActivity call.
     */
    private Context activityContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order below matters. initViews must find swipeLayout before initData sets its
        // load-more listener. initData must read sayId and inflate headerView before loadData adds
        // the header and sends requests. initListeners runs last because it touches views found
        // earlier.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_say_detail);
        activityContext = SayDetailActivity.this;
        initViews();
        initData();
        loadData();
        initListeners();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        //刷新加载相关
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_load_layout);
        // The comment list lives inside the swipe layout; the views after it are the toolbar, the
        // action sheets and the input bar of the activity layout itself.
        commentRecycler = (RecyclerView) findViewById(R.id.swipe_target);

        backImage = (ImageView) findViewById(R.id.iv_serialize_back2);
        moreLayout = (RelativeLayout) findViewById(R.id.rl_black_more);
        shadowLayout = (RelativeLayout) findViewById(R.id.rl_shadow);
        deleteSayLayout = (RelativeLayout) findViewById(R.id.rl_delete_say);
        deleteSayText = (TextView) findViewById(R.id.tv_delete_say);
        reportText = (TextView) findViewById(R.id.tv_report);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        commentEdit = (EditText) findViewById(R.id.comment_edit);
        sendText = (TextView) findViewById(R.id.tv_comment_send);
        editLayout = (RelativeLayout) findViewById(R.id.rl_edit);
        emptyImage = (ImageView) findViewById(R.id.iv_empty_say);
        deleteCommentLayout = (RelativeLayout) findViewById(R.id.rl_delete_comment);
        deleteCommentText = (TextView) findViewById(R.id.tv_delete_comment);
        reportCommentText = (TextView) findViewById(R.id.tv_report_comment);
        cancelCommentText = (TextView) findViewById(R.id.tv_cancel_comment);
        // Used only by the comment action sheet. The long-press branches show it when both the
        // delete and the report entries are visible.
        divider = findViewById(R.id.view_line3);
    }

    /**
     * 初始化数据
     */
    protected void initData() {
        // Built up front so the send button can show it at once when the user is logged in but no
        // phone is stored.
        bindPhoneDialog = new BindPhoneDialog(SayDetailActivity.this, 3);
        // Defaults to 0 when the extra is missing. The detail, comment, upvote, delete and report
        // calls all use this id.
        sayId = getIntent().getIntExtra("ss_id", 0);
        openSoftInput = getIntent().getBooleanExtra("isOpenSoft", false);
        position = getIntent().getIntExtra("position", 0);
        fromWhere = getIntent().getIntExtra("fromWhere", 0);
        allPosition = getIntent().getIntExtra("allPosition", 0);
        squarePosition = getIntent().getIntExtra("squarePosition", 0);
        goType = getIntent().getIntExtra("goType", 0);
        // Header and footer are inflated with no parent because they are attached later through
        // addHeaderView and addFooterView.
        inflater = LayoutInflater.from(getApplication());//xml解析获取上下文对象
        //SharedPreferences
        cookiePreferences = getSharedPreferences("Cookie", MODE_PRIVATE);
        userId = cookiePreferences.getString("userId", "");
        headerView = inflater.inflate(R.layout.item_say_detail, null);
        commentFootView = inflater.inflate(R.layout.item_comment_foot, null);
        //监听加载更多
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setLoadMoreEnabled(true);
        swipeLayout.setRefreshEnabled(false);
    }

    protected void initListeners() {
        backImage.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        deleteSayText.setOnClickListener(this);
        reportText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        sendText.setOnClickListener(this);
        commentEdit.setOnClickListener(this);
        shadowLayout.setOnClickListener(this);
        deleteCommentText.setOnClickListener(this);
        cancelCommentText.setOnClickListener(this);
        reportCommentText.setOnClickListener(this);
        // When the keyboard hides, the shadow is cleared and the input returns to commenting on
        // the post itself, so a reply target picked by tapping a row is dropped unless the user
        // sends before closing the keyboard.
        KeyboardHelper.setKeyboardListener(SayDetailActivity.this, new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                //键盘显示
            }

            @Override
            public void onKeyboardHidden(int height) {//键盘隐藏
                shadowLayout.setVisibility(View.GONE);
                //说说详情的评论操作均为回复主人
                commentEdit.setHint("想说什么尽管来");
                replyType = 2;
            }
        });
        // Losing focus resets reply mode the same way. Gaining focus leaves replyType as it is.
        commentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    replyType = 2;
                }
            }
        });
        // This body puts the input into reply mode for the comment at the given index: it opens
        // the keyboard, sets replyType 1, stores that comment's ssc_id for sendComment and shows
        // the commenter's name as the hint.
        commentRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                showSoftInput();
                replyType = 1;
                replyCommentId = comments.get(position).getSsc_id();
                commentEdit.setHint("回复：" + comments.get(position).getUser_name());
            }
        });

        // This body opens the comment action sheet for the given index and picks its entries. Post
        // owner on someone else's comment gets delete and report. A comment by the post owner or
        // by the viewer gets delete only. A non-owner on someone else's comment gets report only.
        commentRecycler.addOnItemTouchListener(new OnItemLongClickListener() {
            @Override
            public void onSimpleItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                deleteCommentLayout.setVisibility(View.VISIBLE);
                shadowLayout.setVisibility(View.VISIBLE);
                selectedCommentIndex = position;
                // Example: userId "7", authorId 7 and a comment by user 9 take this first branch.
                // The same comment seen by user 8 on a post by 7 skips the first two branches and
                // takes the third.
                if (userId.equals(authorId + "") && comments.get(position).getUser_id() != Integer.parseInt(userId)) {//说说主人删除他人评论
                    deleteCommentText.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                    reportCommentText.setVisibility(View.VISIBLE);
                    cancelCommentText.setVisibility(View.VISIBLE);
                } else if (userId.equals(authorId + "") && comments.get(position).getUser_id() == authorId
                        || userId.equals(comments.get(position).getUser_id() + "")) {//说说主人删除自己评论    评论主人删除自己评论
                    deleteCommentText.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.GONE);//分割线
                    reportCommentText.setVisibility(View.GONE);
                    cancelCommentText.setVisibility(View.VISIBLE);
                } else if (!userId.equals(authorId + "") && !userId.equals(comments.get(position).getUser_id() + "")) {//举报他人评论
                    deleteCommentText.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);//分割线
                    reportCommentText.setVisibility(View.VISIBLE);
                    cancelCommentText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 举报评论
     */
    private void reportComment(int position) {
        // Comment reports send type 1 with the comment's ssc_id. Post reports in onClick use type
        // 2 and put sayId under the same "comment_id" key.
        startActivity(new Intent(getApplicationContext(), ReportActivity.class)
                .putExtra("type", 1)
                .putExtra("comment_id", comments.get(position).getSsc_id()));
    }

    /**
     * 删除评论弹窗
     */
    private void showDeleteCommentDialog(final int resourcesId, final int position) {
        // The index is captured when the dialog is built, so confirming deletes the comment that
        // was long-pressed even if selectedCommentIndex changes later.
        View viewDialog = LayoutInflater.from(getApplicationContext()).inflate(resourcesId, null);
        dialog = new AlertDialog.Builder(this).create();
        TextView delUserList = (TextView) viewDialog.findViewById(R.id.tv_del_user_list);
        TextView delUserListTip = (TextView) viewDialog.findViewById(R.id.tv_del_tip);
        delUserList.setText("确定删除该条评论？");
        delUserListTip.setText("提示");
        viewDialog.findViewById(R.id.btn_que_del_story).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//确定删除评论
                deleteComment(position);
                dialog.dismiss();
            }
        });
        viewDialog.findViewById(R.id.btn_cancel_del_story).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//取消删除评论
                dialog.dismiss();
            }
        });
        // The window is adjusted only after show(). Its content is replaced with viewDialog as the
        // last step.
        dialog.show();
        dialog.setCancelable(true);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Width is 80% of the display width, truncated to int; a 1080 px wide display gives 864
        // px.
        params.width = (int) (display.getWidth() * 0.8);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // The dialog stays cancelable with the back key, but touches outside it do not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setContentView(viewDialog);
    }

    /**
     * 删除评论
     */
    private void deleteComment(final int position) {
        // A delete is applied locally only when the server returns result 0. Then the comment is
        // removed by index, the sheets are hidden, the caller is notified and the detail is
        // fetched again. A failure callback changes nothing.
        ApiClient.getInstance()
                .deleteSsComment(comments.get(position).getSsc_id(), new JsonResponseCallback<ClickZanBean>() {
                    @Override
                    public void onResult(ClickZanBean response) {
                        if (response.getResult() == 0) {
                            dataChanged = true;
                            // The guard keeps the added-comment counter at 0 or above when
                            // deleting a comment that was loaded rather than sent in this session.
                            if (addedCommentCount > 0) {
                                addedCommentCount--;
                            }
                            comments.remove(position);
                            commentAdapter.notifyDataSetChanged();
                            ToastUtils.showToast(getApplicationContext(), "删除成功");
                            deleteCommentLayout.setVisibility(View.GONE);
                            shadowLayout.setVisibility(View.GONE);
                            // Each fromWhere value carries its own stored index: 1 uses position,
                            // 2 uses allPosition and 3 uses squarePosition. Other values send
                            // nothing.
                            if (fromWhere == 1) {
                                EventBus.getDefault().post(new AuthorSayCommentsChangedEvent(SayDetailActivity.this.position));
                            } else if (fromWhere == 2) {//从全部说说来的删除
                                EventBus.getDefault().post(new AllSayCommentsChangedEvent(SayDetailActivity.this.allPosition));
                            } else if (fromWhere == 3) {//从广场来的删除
                                EventBus.getDefault().post(new SquareSayChangedEvent(SayDetailActivity.this.squarePosition));
                            }
                            // Re-binding the header reloads commentTotal from the server, so the
                            // count text reflects the deletion.
                            requestSayDetail();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                    }
                });
    }

    /**
     * 点击回复，显示键盘
     */
    public void showSoftInput() {
        // The edit is made focusable before requestFocus so focus can land on it. toggleSoftInput
        // flips the keyboard's current state rather than always opening it.
        commentEdit.setFocusable(true);
        commentEdit.setFocusableInTouchMode(true);
        commentEdit.requestFocus();
        commentEdit.findFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void loadData() {
        // The adapter must exist before either request returns, because both callbacks use
        // commentAdapter.
        initCommentList();
        requestSayDetail();//说说内容
        requestComments(true);//评论
    }

    /**
     * 初始化列表
     */
    private void initCommentList() {
        linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        commentAdapter = new CommentDetailAdapter(R.layout.item_comment, comments);
        commentRecycler.setLayoutManager(linearLayoutManager);
        commentRecycler.setAdapter(commentAdapter);
        // The header is added after the adapter is set and sits at adapter position 0. That is why
        // scrollToComment scrolls to position 1, the first row after it.
        commentAdapter.addHeaderView(headerView);//加载头布局
        // Opened with isOpenSoft true, the page raises the keyboard right away for commenting.
        if (openSoftInput) {
            showSoftInput();//弹出键盘
        }
    }

    /**
     * 请求网络数据并赋予控件
     */
    private void requestSayDetail() {
        ApiClient.getInstance()
                .getSs(sayId, new JsonResponseCallback<SayDetailBean>() {
                    @Override
                    public void onResult(SayDetailBean response) {
                        // A post counts as present when it has at least one attachment or
                        // non-empty text. With neither, the page switches to the deleted state:
                        // input and menu hidden, empty image shown, header removed and load-more
                        // disabled.
                        if ((response.getData().getSs_attach_list() != null && response.getData().getSs_attach_list().size() != 0) || !TextUtils.isEmpty(response.getData().getSs_content())) {
                            editLayout.setVisibility(View.VISIBLE);
                            moreLayout.setVisibility(View.VISIBLE);
                            bindSayDetail(response);
                        } else {//说说已经被删除
                            editLayout.setVisibility(View.GONE);
                            moreLayout.setVisibility(View.GONE);
                            emptyImage.setVisibility(View.VISIBLE);//说说已经被删除空白字样显示
                            commentAdapter.removeHeaderView(headerView);
                            swipeLayout.setLoadMoreEnabled(false);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                    }
                });
    }

    /**
     * 打开键盘，定位到评论edit位置
     */
    private void scrollToComment() {
        // Only for pages opened with isOpenSoft. The Handler binds to the calling thread's looper,
        // and the scroll runs 100 ms later so it acts after the current bind pass.
        if (openSoftInput) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    linearLayoutManager.scrollToPositionWithOffset(1, 0);
                }
            }, 100);
        }
    }

    /**
     * Runs after every successful detail request, including the one after a comment delete. So the
     * header views are looked up again, listeners re-set and the attachment branch chosen again
     * each time.
     */
    private void bindSayDetail(final SayDetailBean response) {
        //头布局部分
        headImage = (CircleImageView) headerView.findViewById(R.id.iv_say_head);
        starImage = (ImageView) headerView.findViewById(R.id.iv_say_star);
        authorNameText = (TextView) headerView.findViewById(R.id.tv_author_name);
        contentText = (TextView) headerView.findViewById(R.id.tv_say_content);
        imageLayout = (RelativeLayout) headerView.findViewById(R.id.rl_say_image);
        singleImage = (ImageView) headerView.findViewById(R.id.iv_say_image);
        cornerImage = (ImageView) headerView.findViewById(R.id.iv_say_corner);
        imageRecycler = (RecyclerView) headerView.findViewById(R.id.say_recycler);
        talkLayout = (RelativeLayout) headerView.findViewById(R.id.rl_talk);
        talkBgImage = (ImageView) headerView.findViewById(R.id.iv_talk_bg);
        talkNameText = (TextView) headerView.findViewById(R.id.tv_talk_name);
        talkHeadImage = (ImageView) headerView.findViewById(R.id.iv_talk_head);
        talkAuthorText = (TextView) headerView.findViewById(R.id.tv_talk_author_name);
        sayTimeText = (TextView) headerView.findViewById(R.id.tv_say_time);
        commentCountText = (TextView) headerView.findViewById(R.id.tv_new_comment_count);
        zanCountText = (TextView) headerView.findViewById(R.id.tv_new_zan_count);
        zanImage = (ImageView) headerView.findViewById(R.id.iv_new_zan);
        commentLogoLayout = (RelativeLayout) headerView.findViewById(R.id.rl_comment_logo);
        sampleImageLayout = (RelativeLayout) headerView.findViewById(R.id.rl_sample_image);
        commentImage = (ImageView) headerView.findViewById(R.id.iv_new_comment);

        //点击事件
        zanImage.setOnClickListener(this);//点赞
        headImage.setOnClickListener(this);
        commentImage.setOnClickListener(this);
        scrollToComment();//打开键盘，定位到评论edit位置
        // From here on, owner checks in onClick and the long-press body compare against the real
        // author instead of 0.
        authorId = response.getData().getUser_id();
        isUpvoted = response.getData().getSs_isupvote();
        //头像
        GlideUtils.withContext(getApplicationContext())
                .load(response.getData().getUser_image())
                .placeholder(R.mipmap.icon_empty_head)
                .into(headImage);
        //明星标识
        if (TextUtils.isEmpty(response.getData().getIcon())) {
            starImage.setVisibility(View.GONE);
        } else {
            starImage.setVisibility(View.VISIBLE);
            Glide
                    .with(getApplicationContext())
                    .load(response.getData().getIcon())
                    .into(starImage);
        }
        //主播姓名
        authorNameText.setText(response.getData().getUser_name());
        //说说内容
        if (TextUtils.isEmpty(response.getData().getSs_content())) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(response.getData().getSs_content());
        }
        //说说图片,一张图片时
        if (response.getData().getSs_attach_list() == null || response.getData().getSs_attach_list().size() <= 0) {//说说没有图片
            imageLayout.setVisibility(View.GONE);
        } else {
            imageLayout.setVisibility(View.VISIBLE);
            if ((response.getData().getSs_attach_list().size() == 1 && response.getData().getSs_attach_list().get(0).getSsa_type() == 0)) {
                sampleImageLayout.setVisibility(View.VISIBLE);
                imageRecycler.setVisibility(View.GONE);
                talkLayout.setVisibility(View.GONE);
                GlideUtils.withFragmentActivity(SayDetailActivity.this)
                        .load(response.getData().getSs_attach_list().get(0).getImage_thumbnail())
                        .placeholder(R.mipmap.icon_placeholder)
                        .into(singleImage);
                //先隐藏gif标识
                cornerImage.setVisibility(View.GONE);
                //gif标识
                if (response.getData().getSs_attach_list().get(0).getSsa_content().contains(".gif")) {
                    cornerImage.setVisibility(View.VISIBLE);
                }
                setSingleImageClick(response);
            } else if ((response.getData().getSs_attach_list().size() == 1 && response.getData().getSs_attach_list().get(0).getSsa_type() == 1)) {//说书
                sampleImageLayout.setVisibility(View.GONE);
                imageRecycler.setVisibility(View.GONE);
                talkLayout.setVisibility(View.VISIBLE);
                //图书背景
                Glide
                        .with(getApplicationContext())
                        .load(response.getData().getSs_attach_list().get(0).getImage_thumbnail())
                        .into(talkBgImage);
                //主播头像
                GlideUtils.withContext(getApplicationContext())
                        .load(response.getData().getSs_attach_list().get(0).getAuthor_image())
                        .placeholder(R.mipmap.icon_empty_head)
                        .into(talkHeadImage);
                //说书名称
                talkNameText.setText(response.getData().getSs_attach_list().get(0).getTitle());
                //主播名称
                talkAuthorText.setText(response.getData().getSs_attach_list().get(0).getAuthor());
                //点击事件
                setTalkClick(response);
            } else {//多张图片
                sampleImageLayout.setVisibility(View.GONE);
                imageRecycler.setVisibility(View.VISIBLE);
                talkLayout.setVisibility(View.GONE);
                //详情重新加载时先移除上次添加的间距
                if (spacesDecoration != null) {
                    imageRecycler.removeItemDecoration(spacesDecoration);
                }
                gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
                // A new grid manager, decoration and adapter are made on every bind, built on this
                // response's attachment list.
                spacesDecoration = new SpacesItemDecoration(6);
                imageAdapter = new SayImageDetailAdapter(getApplicationContext(), response.getData().getSs_attach_list());
                imageRecycler.setLayoutManager(gridLayoutManager);
                imageRecycler.addItemDecoration(spacesDecoration);
                imageRecycler.setAdapter(imageAdapter);
                imageAdapter.notifyDataSetChanged();
                //点击事件
                setMultiImageClick(response);
            }
        }
        // ss_dt is cast to long before TimeUtils.formatRelativeTime formats it.
        sayTimeText.setText(TimeUtils.formatRelativeTime((long) response.getData().getSs_dt()));
        commentTotal = response.getData().getSs_commentcount();
        // the server's total already holds the comments sent so far
        addedCommentCount = 0;
        commentCountText.setText(commentTotal + "");
        upvoteCount = response.getData().getSs_upvotecount();
        zanCountText.setText(upvoteCount + "");
        // Only the upvoted state changes the icon and count color here.
        if (isUpvoted == 1) {
            zanImage.setImageResource(R.mipmap.icon_had_zan);
            zanCountText.setTextColor(Color.parseColor("#fe7b5d"));
        }
    }

    /**
     * 获取评论列表，刷新和加载更多共用
     */
    private void requestComments(final boolean isRefresh) {
        // A refresh resets the offset to 0 and empties the shared list when the response arrives. A
        // load-more keeps the rows and advances the offset by 20.
        if (isRefresh) {
            commentOffset = 0;
        } else {
            commentOffset += 20;
        }
        ApiClient.getInstance()
                .listSsComments(commentOffset, pageSize, sayId, new JsonResponseCallback<CommentListBean>() {
                    @Override
                    public void onResult(CommentListBean response) {
                        if (isRefresh) {
                            comments.clear();
                            commentAdapter.notifyDataSetChanged();
                        }
                        if (response.getData() != null && response.getData().size() > 0) {
                            // addData appends to the shared comments list, so on a refresh the new
                            // page fills the list cleared above.
                            commentAdapter.addData(response.getData());//添加数据
                            commentAdapter.notifyDataSetChanged();//刷新适配器
                        }
                        // An empty page after a load-more means no more comments and attaches the
                        // footer. An empty first page adds no footer. Any exception from
                        // addFooterView is caught and printed.
                        if ((response.getData() == null || response.getData().size() == 0) && !isRefresh) {//没有更多评论
                            try {
                                commentAdapter.addFooterView(commentFootView);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (!isRefresh) {
                            commentOffset -= 20;
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        try {
                            swipeLayout.setLoadingMore(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 单张说说图点击
     */
    private void setSingleImageClick(
            final SayDetailBean response) {
        // When online and the view's drawable is not yet Animatable, a ".gif" attachment is loaded
        // as an animated GIF into the same view and the tap ends there. Otherwise, including
        // offline or a second tap on a loaded GIF, the preview opens at index 0 with the whole
        // attachment list.
        singleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击图片，查看说说预览图片
                if (NetUtils.isNetworkConnected(activityContext) && !(((ImageView) v).getDrawable() instanceof Animatable)) {
                    if (response.getData().getSs_attach_list().get(0).getSsa_content().contains(".gif")) {//说说是gif
                        GlideUtils.withContext(activityContext)
                                .asGif()
                                .load(response.getData().getSs_attach_list().get(0).getImage_thumbnail())
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .placeholder(R.mipmap.icon_placeholder)
                                .into((ImageView) v);
                        return;
                    }
                }
                Intent intent = new Intent(getApplicationContext(), NewSayPreviewActivity.class);
                intent.putExtra("position", 0);
                intent.putParcelableArrayListExtra("imageDetailList", (ArrayList<? extends Parcelable>) response.getData().getSs_attach_list());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    /**
     * 说书点击
     */
    private void setTalkClick(final SayDetailBean response) {
        // For talk attachments, ssa_content must hold a decimal integer. It is parsed with
        // Integer.parseInt and passed as "piece_id", and a non-numeric value makes parseInt throw.
        talkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), NewTalkPlayActivity.class);
                intent.putExtra("piece_id", Integer.parseInt(response.getData().getSs_attach_list().get(0).getSsa_content()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    /**
     * 多张说说图点击
     */
    private void setMultiImageClick(final SayDetailBean response) {
        // Online taps go three ways. A ".gif" not yet animated is loaded as a GIF into the cell.
        // An Animatable that has stopped is restarted. A running one, or any non-GIF, falls
        // through to the preview at the tapped index. Offline taps always open the preview.
        imageAdapter.setOnRecyclerViewItemClickListener(new com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {//那张说明图片的位置信息
                if (NetUtils.isNetworkConnected(activityContext)) {//获取到网络状态
                    Drawable drawable = ((ImageView) view.findViewById(R.id.iv_item_say)).getDrawable();
                    if (!(drawable instanceof Animatable) && response.getData().getSs_attach_list().get(position).getSsa_content().contains(".gif")) {//说说是gif且尚未加载动图
                        GlideUtils.withContext(activityContext)
                                .asGif()
                                .load(response.getData().getSs_attach_list().get(position).getImage_thumbnail())
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .placeholder(R.mipmap.icon_placeholder)
                                .into(((ImageView) view.findViewById(R.id.iv_item_say)));
                        return;
                    } else if (drawable instanceof Animatable) {
                        Animatable anim = (Animatable) drawable;
                        if (!anim.isRunning()) {
                            anim.start();
                            return;
                        }
                    }
                }
                Intent intent = new Intent(getApplicationContext(), NewSayPreviewActivity.class);
                intent.putExtra("position", position);
                intent.putParcelableArrayListExtra("imageDetailList", (ArrayList<? extends Parcelable>) response.getData().getSs_attach_list());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The preview is started through activityContext with
                // FLAG_ACTIVITY_NEW_TASK set, like the single-image preview.
                activityContext.startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_serialize_back2://点击返回标识
                onBackPressed();
                break;
            case R.id.tv_delete_say://删除说说
                showDeleteSayDialog(R.layout.del_story_dialog);
                break;
            case R.id.tv_report://举报
                shadowLayout.setVisibility(View.GONE);
                deleteSayLayout.setVisibility(View.GONE);
                startActivity(new Intent(getApplicationContext(), ReportActivity.class).putExtra("type", 2).putExtra("comment_id", sayId));
                break;
            case R.id.tv_cancel://弹出删除、举报布局取消
                shadowLayout.setVisibility(View.GONE);
                deleteSayLayout.setVisibility(View.GONE);
                break;
            case R.id.rl_black_more://说说操作
                shadowLayout.setVisibility(View.VISIBLE);
                deleteSayLayout.setVisibility(View.VISIBLE);
                // The owner sees delete with report made INVISIBLE, so report still takes up its
                // space. Others see report with delete made GONE.
                if (userId.equals(authorId + "")) {//说说主人查看自己说说
                    reportText.setVisibility(View.INVISIBLE);
                    deleteSayText.setVisibility(View.VISIBLE);
                } else {//非说说所有者查看他人说说
                    reportText.setVisibility(View.VISIBLE);
                    deleteSayText.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_comment_send://发送
                // Sending is gated in order. Not logged in opens the login screen. Logged in with
                // an empty "phone" shows the bind dialog. Only then is sendComment called.
                if (cookiePreferences.getBoolean("islogin", false)) {
                    if (TextUtils.isEmpty(cookiePreferences.getString("phone", ""))) {
                        bindPhoneDialog.show();
                    } else {
                        sendComment();
                    }
                } else {
                    startActivity(new Intent(SayDetailActivity.this, UserLoginActivity.class));
                }
                break;
            case R.id.tv_delete_comment://删除评论
                // Acts on the index stored by the last long press. The dialog captures it when it
                // is built.
                showDeleteCommentDialog(R.layout.del_story_dialog, selectedCommentIndex);
                break;
            case R.id.tv_report_comment://举报评论
                reportComment(selectedCommentIndex);
                shadowLayout.setVisibility(View.GONE);
                deleteCommentLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_cancel_comment://取消评论操作布局
                shadowLayout.setVisibility(View.GONE);
                deleteCommentLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_new_zan://说说点赞
                if (cookiePreferences.getBoolean("islogin", false)) {

                    // The request is sent only when not yet upvoted, and there is no path back
                    // from 1 to 0 here. A tap after a successful upvote does nothing.
                    if (isUpvoted == 0) {
                        ApiClient.getInstance()
                                .upvoteSs(sayId, new JsonResponseCallback<ClickZanBean>() {
                                    @Override
                                    public void onResult(ClickZanBean response) {
                                        if (response.getResult() == 0) {
                                            isUpvoted = 1;
                                            zanImage.setImageResource(R.mipmap.icon_had_zan);//点赞后图标
                                            zanCountText.setText((upvoteCount + 1) + "");
                                            zanCountText.setTextColor(Color.parseColor("#fe7b5d"));
                                            // Same caller selection as comment deletion: fromWhere
                                            // 1, 2 and 3 build events with position, allPosition
                                            // and squarePosition.
                                            if (fromWhere == 1) {
                                                EventBus.getDefault().post(new AuthorSayUpvotedEvent(SayDetailActivity.this.position));
                                            } else if (fromWhere == 2) {//从全部说说页面来的点赞
                                                EventBus.getDefault().post(new AllSayUpvotedEvent(SayDetailActivity.this.allPosition));
                                            } else if (fromWhere == 3) {//从广场来的点赞
                                                EventBus.getDefault().post(new SquareSayChangedEvent(SayDetailActivity.this.squarePosition));
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(int code, String message) {
                                    }
                                });
                    }
                } else {
                    Intent intent = new Intent(getApplicationContext(), UserLoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case R.id.iv_new_comment:
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.iv_say_head://点击头像查看主播信息
                Intent headIntent = new Intent(SayDetailActivity.this, NewUserDetailActivity.class);
                headIntent.putExtra("author_id", authorId);
                startActivity(headIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Called by SwipeToLoadLayout on the load-more gesture; this is the only caller of
     * requestComments(false).
     */
    @Override
    public void onLoadMore() {
        //加载更多评论
        requestComments(false);
    }

    /**
     * 在说说详情页发表评论
     */
    private void sendComment() {
        //保存评论内容，提交对象后清除
        commentText = commentEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(commentText)) {
            ApiClient.getInstance()
                    .addSsComment(sayId, replyType == 1 ? replyCommentId : 0, commentText,
                            new JsonResponseCallback<ClickZanBean>() {
                                @Override
                                public void onResult(ClickZanBean response) {
                                    if (response.getResult() == 0) {
                                        dataChanged = true;
                                        // Pre-increment means the first send after a total of 5
                                        // shows 6, and a second send shows 7.
                                        commentCountText.setText((commentTotal + ++addedCommentCount) + "");
                                        InputMethodManager mInputMethodManager = (InputMethodManager) commentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                        // The keyboard is hidden with the window token of the
                                        // currently focused view.
                                        mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                        replyType = 0;
                                        commentEdit.setText("");
                                        commentEdit.setHint("想说什么尽管来");
                                        ToastUtils.showToast(getApplicationContext(), "评论成功");
                                        // Reloads from offset 0 so the new comment appears from
                                        // the server's list. Only fromWhere 1 and 2 notify the
                                        // caller here; 3 sends nothing on a new comment.
                                        requestComments(true);
                                        if (fromWhere == 1) {
                                            EventBus.getDefault().post(new AuthorSayCommentsChangedEvent(SayDetailActivity.this.position));
                                        } else if (fromWhere == 2) {//从全部说说主页发表评论的回调
                                            EventBus.getDefault().post(new AllSayCommentsChangedEvent(SayDetailActivity.this.allPosition));
                                        }
                                    } else {
                                        // A response with a non-zero result shows the failure
                                        // toast. The transport failure callback below does
                                        // nothing.
                                        ToastUtils.showToast(getApplicationContext(), "评论失败");
                                    }
                                }

                                @Override
                                public void onError(int code, String message) {
                                }
                            });
        } else {

            ToastUtils.showToast(getApplicationContext(), "评论内容不能为空！");
        }
    }

    //删除说说dialog
    private void showDeleteSayDialog(final int resourcesId) {
        // Uses the same layout, window sizing and cancel rules as the comment delete dialog, with
        // post-specific text. Confirm calls deleteSay.
        View viewDialog = LayoutInflater.from(getApplicationContext()).inflate(resourcesId, null);
        dialog = new AlertDialog.Builder(this).create();
        TextView delUserList = (TextView) viewDialog.findViewById(R.id.tv_del_user_list);
        TextView delUserListTip = (TextView) viewDialog.findViewById(R.id.tv_del_tip);
        delUserList.setText("确定删除该说说？");
        delUserListTip.setText("提示");
        viewDialog.findViewById(R.id.btn_que_del_story).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//确定删除说说
                deleteSay();
                dialog.dismiss();
            }
        });
        viewDialog.findViewById(R.id.btn_cancel_del_story).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//取消删除说说
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setCancelable(true);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (display.getWidth() * 0.8);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setContentView(viewDialog);
    }

    /**
     * 删除说说
     */
    private void deleteSay() {
        // On result 0 the page is cleared to its deleted state: header removed, list emptied,
        // sheets and input hidden, load-more off. Then a SayDeletedEvent is built and passed to
        // EventBus, and the activity finishes.
        ApiClient.getInstance()
                .deleteSs(sayId, new JsonResponseCallback<ClickZanBean>() {
                    @Override
                    public void onResult(ClickZanBean response) {
                        if (response.getResult() == 0) {
                            dataChanged = true;
                            commentAdapter.removeHeaderView(headerView);
                            comments.clear();
                            commentAdapter.notifyDataSetChanged();
                            shadowLayout.setVisibility(View.GONE);
                            deleteSayLayout.setVisibility(View.GONE);
                            editLayout.setVisibility(View.GONE);
                            moreLayout.setVisibility(View.GONE);
                            emptyImage.setVisibility(View.VISIBLE);
                            swipeLayout.setLoadMoreEnabled(false);
                            EventBus.getDefault().post(new SayDeletedEvent());
                            finish();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, then the event and the navigation below still follow.
        // With fromWhere 1 and nothing changed, an IntValueHolder with the original position is
        // built and handed to EventBus.
        super.onBackPressed();
        if (fromWhere == 1 && !dataChanged) {//评论没有变化的时候，把位置信息发送出去
            EventBus.getDefault().post(new IntValueHolder(position));
        }
        if (goType == 2) {
            Intent intent = new Intent(this, NewMainActivity.class);
            startActivity(intent);
            Log.i("123456", "onBackPressed: 说说详情页");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        commentAdapter.removeFooterView(commentFootView);//移除尾布局
    }

}
