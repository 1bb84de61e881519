/*
 * Shows one category of the user's messages (notice, praise, comment or invitation), chosen by the
 * integer "type" extra, in a pull-to-refresh list that pages 20 items at a time. On creation it
 * zeroes the matching unread count in the app-wide count data and posts change events over
 * EventBus. The first page is fetched by user id, and later pages by the timestamp of the last
 * loaded item. Taps on rows or row children open other screens according to each item's numeric
 * type, and the clear button removes all messages on the server after a confirmation dialog. The
 * type field and noticeList are shared between setup, loading and click handling.
 */
package com.quarimex.cowherdhastalk.ui.notice;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.listener.OnItemChildClickListener;
import com.quarimex.cowherdhastalk.adapter.base.listener.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;
import com.quarimex.cowherdhastalk.MyApp;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.MessageListAdapter;
import com.quarimex.cowherdhastalk.model.NoticeCountClearedEvent;
import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean;
import com.quarimex.cowherdhastalk.bean.MessageCountBean;
import com.quarimex.cowherdhastalk.bean.NoticeBean;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.message.MessageCountChangedEvent;
import com.quarimex.cowherdhastalk.record.ui.RecordPlayActivity;
import com.quarimex.cowherdhastalk.ui.ShowWebActivity;
import com.quarimex.cowherdhastalk.ui.aboutcomment.AllCommentActivity;
import com.quarimex.cowherdhastalk.ui.author.NewUserDetailActivity;
import com.quarimex.cowherdhastalk.ui.challenge.ChallengeActivity;
import com.quarimex.cowherdhastalk.ui.saydetail.SayDetailActivity;
import com.quarimex.cowherdhastalk.ui.messagelistimpl.MessageListUtils;
import com.quarimex.cowherdhastalk.ui.serialize.NewSerializeActivity;
import com.quarimex.cowherdhastalk.ui.talkread.NewTalkPlayActivity;
import com.quarimex.cowherdhastalk.utils.AppStartRequester;
import com.quarimex.cowherdhastalk.utils.GetDeviceUtils;
import com.quarimex.cowherdhastalk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 通知界面页面 NewNoticeActivity
 */

public class NewNoticeActivity extends AppCompatActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private ImageView backImage;
    private TextView clearBtn;
    /**
     * Backing list shared with messageListAdapter; every change to it is followed by
     * notifyDataSetChanged so the RecyclerView stays in step.
     */
    private List<NoticeBean.DataBean> noticeList = new ArrayList<>();
    private MessageListAdapter messageListAdapter;
    private SharedPreferences preferences; // Sharedpreferences 文件
    private String userId;  // 用户id
    /**
     * Set from the intent in setLayoutManger and later read by loadData and onEvent; it stays 0,
     * the notice category, if there is no intent.
     */
    private int type; // 标题标示
    private TextView tv_title;
    private ImageView iv_empty_message; // 无消息
    private Dialog dialog;
    /**
     * Assigned only on the type 0 screen, where the header exists; on other screens it stays null,
     * and onEvent checks for that.
     */
    private TextView tv_red_dot;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Registering before setLayoutManger means the MessageCountChangedEvent posted during
        // setup also reaches this activity's own onEvent; unregister in onDestroy balances it.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // The order matters: views must be found before initView wires them, and initView sets
        // type and the adapter before getSharedPreferences triggers the first loadData.
        findViews();
        initView();
        getSharedPreferences();
        setListeners();
    }

    // 查找控件
    private void findViews() {
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_layout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        iv_empty_message = (ImageView) findViewById(R.id.iv_empty_message);
        backImage = (ImageView) findViewById(R.id.iv_notice_back);
        clearBtn = (TextView) findViewById(R.id.tv_empty_message);
        tv_title = (TextView) findViewById(R.id.tv_title);
    }

    //初始化控件
    private void initView() {
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setRefreshEnabled(true);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setLoadMoreEnabled(true);
        setLayoutManger();

    }

    //设置管理器
    private void setLayoutManger() {
        // Besides attaching the adapter, this reads the type extra, sets the title and clears the
        // matching unread counter, so it has to run before any data is loaded.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        messageListAdapter = new MessageListAdapter(R.layout.notice_item_layout, noticeList);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(messageListAdapter);

        Intent intent = getIntent();  //接收标示区分点击了哪条消息
        if (intent != null) {
            // A missing extra gives -1, which matches no branch below, so no title or header is
            // set and no counter is cleared.
            type = intent.getIntExtra("type", -1);
            MessageCountBean.DataBean messageCountData = MyApp.getInstance().getMessageCountData();
            if (type == 0) {  //点击的通知

                tv_title.setText("通知");

                // The parent is passed only so the header's layout params resolve; with
                // attachToRoot false the adapter attaches the view itself.
                View headerView = getLayoutInflater().inflate(R.layout.item_recycle_notification_header, (ViewGroup) recyclerView.getParent(), false);
                tv_red_dot = (TextView) headerView.findViewById(R.id.tv_red_dot);
                if (messageCountData != null) {
                    // Opening the notice screen clears only notice_count; the invitation count is
                    // kept and shown on the header's red dot, for example 3 pending invitations
                    // shows "3".
                    messageCountData.setNotice_count(0);
                    MyApp.getInstance().setMessageCountData(messageCountData);
                    int invitation_count = messageCountData.getInvitation_count();
                    if (invitation_count > 0) {
                        tv_red_dot.setVisibility(View.VISIBLE);
                        tv_red_dot.setText(String.valueOf(invitation_count));
                    } else {
                        tv_red_dot.setVisibility(View.INVISIBLE);
                    }
                    // Two events go out: MessageCountChangedEvent lets subscribers such as onEvent
                    // below refresh badges, and NoticeCountClearedEvent marks the notice count
                    // specifically.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new MessageCountChangedEvent());
                    org.greenrobot.eventbus.EventBus.getDefault().post(new NoticeCountClearedEvent());
                } else {
                    tv_red_dot.setVisibility(View.INVISIBLE);
                }
                messageListAdapter.addHeaderView(headerView);
                headerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens a second instance of this screen in the invitation category; that
                        // instance zeroes invitation_count and posts MessageCountChangedEvent,
                        // which makes this screen's onEvent hide its red dot.
                        startActivity(new Intent(NewNoticeActivity.this, NewNoticeActivity.class).putExtra("type", 3));
                    }
                });

            } else if (type == 1) {// 点击的是赞

                tv_title.setText("收到赞");
                // Each non-notice branch clears only its own counter, stores the data back in
                // MyApp and posts a single change event; none of them adds a header.
                if (messageCountData != null) {
                    messageCountData.setPraise_count(0);
                    MyApp.getInstance().setMessageCountData(messageCountData);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new MessageCountChangedEvent());
                }

            } else if (type == 2) { // 点击的是评论

                tv_title.setText("评论");
                if (messageCountData != null) {
                    messageCountData.setComment_count(0);
                    MyApp.getInstance().setMessageCountData(messageCountData);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new MessageCountChangedEvent());
                }

            } else if (type == 3) { // 点击的是邀请

                tv_title.setText("邀请");
                if (messageCountData != null) {
                    messageCountData.setInvitation_count(0);
                    MyApp.getInstance().setMessageCountData(messageCountData);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new MessageCountChangedEvent());
                }
            }
        }
    }

    // 获得sp文件
    private void getSharedPreferences() {
        preferences = getSharedPreferences("Cookie", MODE_PRIVATE);
        // The user id is read before loadData runs, because both the first page request and the
        // clear request use it.
        userId = preferences.getString("userId", "");
        //加载数据
        loadData(true);
    }

    //设置监听
    private void setListeners() {
        backImage.setOnClickListener(this);
        clearBtn.setOnClickListener(this);
        // Handles taps on child views inside a row; the position indexes noticeList directly.
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.cv_head_image:
                    case R.id.iv_say_notice_head:
                        //跳转到作者详情界面
                        if (noticeList.get(position).getSender() > 0) {
                            startActivity(new Intent(NewNoticeActivity.this,
                                    NewUserDetailActivity.class)
                                    .putExtra("author_id", noticeList.get(position).getSender()));
                        }
                        break;
                    case R.id.ll_click:
                        // This local type is the item's own kind and hides the activity's category
                        // field inside this block.
                        int type = noticeList.get(position).getType();
                        switch (type) {
                            case 0:
                            case 1:
                            case 4:
                            case 5:
                            case 7:
                            case 9:
                            case 14:
                                // These seven item kinds all open the play screen for the item's
                                // origin id with goType 1; kinds with no case do nothing.
                                startActivity(new Intent(getApplicationContext(), NewTalkPlayActivity.class).putExtra("piece_id", noticeList.get(position).getOrigin()).putExtra("goType", 1));
                                break;
                            case 2:
                                startActivity(new Intent(getApplicationContext(), //进入到系列详情
                                        NewSerializeActivity.class).putExtra("serise_id", noticeList.get(position).getOrigin()));
                                break;
                            case 15:
                                // 跳转到作者详情
                                startActivity(new Intent(getApplication(), NewUserDetailActivity.class)
                                        .putExtra("author_id", noticeList.get(position).getOrigin()));
                                break;
                            case 16: // 跳转到网页
                                String url = noticeList.get(position).getUrl();
                                startActivity(new Intent(getApplication(), ShowWebActivity.class)
                                        .putExtra("url", url));
                                break;
                        }

                        break;
                }
            }

        });
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Whole-row taps route by item kind; several kinds also log an analytics event
                // after or before starting the screen.
                switch (noticeList.get(position).getType()) {
                    case 0:
                        startActivity(new Intent(getApplicationContext(),
                                NewTalkPlayActivity.class).putExtra("piece_id", noticeList.get(position).getOrigin()).putExtra("goType", 1));
                        MobclickAgent.onEvent(NewNoticeActivity.this, "zan_story");
                        break;
                    case 1:
                        MobclickAgent.onEvent(NewNoticeActivity.this, "comment_notice");
                        startActivity(new Intent(getApplicationContext(), //评论列表
                                AllCommentActivity.class).putExtra("piece_id", noticeList.get(position).getOrigin()));
                        break;
                    case 2:
                        startActivity(new Intent(getApplicationContext(), //进入到系列详情
                                NewSerializeActivity.class).putExtra("serise_id", noticeList.get(position).getOrigin()));
                        MobclickAgent.onEvent(NewNoticeActivity.this, "serialize_update");
                        break;
                    case 4:
                        //评论列表
                        startActivity(new Intent(getApplicationContext(), AllCommentActivity.class).putExtra("piece_id", noticeList.get(position).getOrigin()));
                        break;
                    case 5:
                        startActivity(new Intent(getApplicationContext(),
                                NewTalkPlayActivity.class).putExtra("piece_id", noticeList.get(position).getOrigin()).putExtra("goType", 1));
                        break;
                    case 7: //进入到作者详情界面
                        startActivity(new Intent(getApplication(), NewUserDetailActivity.class)
                                .putExtra("author_id", noticeList.get(position).getSender()));
                        MobclickAgent.onEvent(NewNoticeActivity.this, "author_update");
                        break;
                    case 9:
                        //评论列表
                        startActivity(new Intent(getApplicationContext(), AllCommentActivity.class).putExtra("piece_id", noticeList.get(position).getOrigin()));
                        MobclickAgent.onEvent(NewNoticeActivity.this, "mine_comment_message");
                        break;
                    case 10:
                    case 11:
                    case 12:
                        // 跳转到说详情界面
                        startActivity(new Intent(getApplicationContext(),
                                SayDetailActivity.class).putExtra("ss_id",
                                noticeList.get(position).getOrigin()).putExtra("isOpenSoft", true));
                        break;

                    case 17:
                        // Kinds 17, 18 and 22 open the recording player only when piece_status is
                        // 0; any other status shows a toast saying the audio was deleted.
                        if (noticeList.get(position).getPiece_status() == 0) {
                            startActivity(new Intent(getApplicationContext(), RecordPlayActivity.class)
                                    .putExtra("piece_id", noticeList.get(position).getOrigin()));
                        } else {
                            ToastUtils.showToast(getApplicationContext(), "该音频已经被删除");
                        }
                        break;

                    case 18:
                        if (noticeList.get(position).getPiece_status() == 0) {
                            startActivity(new Intent(getApplicationContext(), RecordPlayActivity.class)
                                    .putExtra("piece_id", noticeList.get(position).getOrigin()));
                        } else {
                            ToastUtils.showToast(getApplicationContext(), "该音频已经被删除");
                        }
                        break;

                    case 22:

                        // For kind 22 the origin id is appended to a fixed prefix and sent to
                        // AppStartRequester before the status check, so it is sent even when the
                        // audio turns out to be deleted.
                        AppStartRequester.fetchAppStart("V118:55:" + noticeList.get(position).getOrigin());
                        if (noticeList.get(position).getPiece_status() == 0) {
                            startActivity(new Intent(getApplicationContext(), RecordPlayActivity.class)
                                    .putExtra("piece_id", noticeList.get(position).getOrigin()));
                        } else {
                            ToastUtils.showToast(getApplicationContext(), "该音频已经被删除");
                        }
                        break;

                    // Challenge kinds pass the origin id as challenge_id.
                    case 21:
                    case 23:
                    {
                        startActivity(new Intent(getApplicationContext(), ChallengeActivity.class).putExtra("challenge_id", noticeList.get(position).getOrigin()));
                    }
                    break;
                    case 19:
                    case 20:
                        startActivity(new Intent(getApplicationContext(),
                                AllCommentActivity.class).putExtra("piece_id",
                                noticeList.get(position).getOrigin()));
                        break;

                }
            }
        });


    }

    //控件点击的监听
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.iv_notice_back:// 返回
                finish();
                break;

            case R.id.tv_empty_message: //清空消息

                // The dialog is offered only when items are loaded; with an empty list the user
                // just gets a toast.
                if (noticeList.size() > 0) {
                    showClearDialog();
                } else {
                    ToastUtils.showToast(this, "暂无消息可清空");
                }

                break;
        }
    }

    // 加载更多
    @Override
    public void onLoadMore() {
        // Paging continues from the last loaded item and never clears the list.
        loadData(false);
    }

    //刷新
    @Override
    public void onRefresh() {
        loadData(true);
    }

    // 加载数据
    private void loadData(boolean isRefresh) {
        String mb_msgType = ""; // 通知类型
        // Maps the screen category to the server's message-type string: 0 notice, 1 praise, 2
        // comment, 3 invitation.
        if (type == 0) {
            mb_msgType = "notice";
        } else if (type == 1) {
            mb_msgType = "praise";
        } else if (type == 2) {
            mb_msgType = "comment";
        } else if (type == 3) {
            mb_msgType = "invitation";
        }

        if (isRefresh) { // 刷新
            // The list is emptied and redrawn before the request, so during a refresh the screen
            // shows no rows until the response arrives.
            noticeList.clear();
            messageListAdapter.notifyDataSetChanged();
            // The first page is fetched by numeric user id with a page size of 20; a refresh
            // always starts again from this first page.
            ApiClient.getInstance().listMessagesById(Integer.parseInt(userId), 20, mb_msgType, new JsonResponseCallback<NoticeBean>() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    // onFinish stops both the refresh and the load-more spinners, so whichever
                    // gesture started the load is ended.
                    swipeLayout.setRefreshing(false);
                    swipeLayout.setLoadingMore(false);
                }

                @Override
                public void onResult(NoticeBean response) {
                    // Rows are added only for result 0 with a non-empty data list; any other
                    // response leaves the list empty and shows the empty-state image.
                    if (response.getResult() == 0 && response.getData() != null && response.getData().size() > 0) {
                        noticeList.addAll(response.getData());
                        messageListAdapter.notifyDataSetChanged();
                        iv_empty_message.setVisibility(View.GONE);

                    } else {
                        iv_empty_message.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(int statusCode, String errorMessage) {
                    // A failed first page also shows the empty image, together with a retry toast.
                    iv_empty_message.setVisibility(View.VISIBLE);
                    ToastUtils.showToast(getApplicationContext(), "加载失败，请稍后重试");
                }
            });

        } else {

            if (noticeList != null && noticeList.size() > 0) {
                // The timestamp of the last loaded item is the paging key; for example, if the
                // last row has timestamp 1700, the next 20 messages are requested relative to 1700
                // and appended.
                int beforeLastTimestamp = noticeList.get(noticeList.size() - 1).getTimestamp();
                ApiClient.getInstance().listMessagesByTimestamp(beforeLastTimestamp, 20, mb_msgType, new JsonResponseCallback<NoticeBean>() {
                    @Override
                    public void onError(int statusCode, String errorMessage) {

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadingMore(false);
                    }

                    @Override
                    public void onResult(NoticeBean response) {
                        // New rows are appended after the existing ones; a successful but empty
                        // page means the end has been reached and only a toast is shown.
                        if (response.getResult() == 0 && response.getData() != null && response.getData().size() > 0) {

                            noticeList.addAll(response.getData());
                            messageListAdapter.notifyDataSetChanged();

                        } else if (response.getResult() == 0 && (response.getData() == null || response.getData().size() == 0)) {

                            ToastUtils.showToast(getApplicationContext(), "没有更多的内容可以加载了");
                        }

                    }
                });
            } else {
                // With nothing loaded there is no timestamp to page from, so the spinner is just
                // stopped.
                swipeLayout.setLoadingMore(false);
            }
        }
    }

    // 清空消息确认对话框
    private void showClearDialog() {
        // The dialog reuses a layout that has its own title, message and two buttons; only the
        // texts are changed here.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.del_story_dialog, null);
        dialog = new AlertDialog.Builder(this).create();
        TextView del_user_list = (TextView) dialogView.findViewById(R.id.tv_del_user_list);
        TextView del_tv_tip = (TextView) dialogView.findViewById(R.id.tv_del_tip);
        del_user_list.setText("清空所有消息？");
        del_tv_tip.setText("提示");
        //确定
        dialogView.findViewById(R.id.btn_que_del_story).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clear request sends the user id, device id, stored token, channel, version
                // code and device type to MessageListUtils.
                MessageListUtils.Companion.getInstance().clearDate(userId, GetDeviceUtils.getDeviceId(NewNoticeActivity.this),
                        preferences.getString("token", ""), GetDeviceUtils.getChannel(NewNoticeActivity.this),
                        String.valueOf(GetDeviceUtils.getVersionCode(NewNoticeActivity.this)), GetDeviceUtils.getDeviceType(),
                        new MessageListUtils.HttpCallback<ConnectedJavaBean>() {
                            @Override
                            public void onSuccess(ConnectedJavaBean data) {
                                // Only result 0 clears the local list, shows the empty image,
                                // resets all counters to a fresh DataBean and tells subscribers
                                // the counts changed.
                                if (data.getResult() == 0) {
                                    noticeList.clear();
                                    messageListAdapter.notifyDataSetChanged();
                                    iv_empty_message.setVisibility(View.VISIBLE);
                                    MyApp.getInstance().setMessageCountData(new MessageCountBean.DataBean());
                                    org.greenrobot.eventbus.EventBus.getDefault().post(new MessageCountChangedEvent());
                                }
                            }

                            @Override
                            public void onFild() {
                            }
                        });
                // The dialog closes as soon as the request is sent, without waiting for its
                // outcome; a failure leaves the list as it was.
                dialog.dismiss();
            }
        });
        //取消
        dialogView.findViewById(R.id.btn_cancel_del_story).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Back press may cancel the dialog, while setCanceledOnTouchOutside(false) below stops
        // taps outside it from closing it.
        dialog.setCancelable(true);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // A ColorDrawable with value 0 is fully transparent, so only the inflated layout's own
        // background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        Display d = this.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // The width is 80 percent of the display width, for example 1080 px gives 864 px; the
        // height is left unchanged.
        p.width = (int) (d.getWidth() * 0.8);    //宽度为屏幕的百分之80

        dialog.getWindow().setAttributes(p);     //设置生效
        dialog.getWindow().setGravity(Gravity.CENTER);//设置显示到屏幕中间
        dialog.setCanceledOnTouchOutside(false);
        // The content view is set after show() because AlertDialog installs its own layout when it
        // is first shown, which would replace a view set earlier.
        dialog.getWindow().setContentView(dialogView);
    }

    /**
     * 消息数量改变事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageCountChangedEvent event) {
        MessageCountBean.DataBean messageCountData = MyApp.getInstance().getMessageCountData();
        // Only the notice screen has the red-dot header, so for other categories, or before
        // tv_red_dot exists, the event is ignored.
        if (event != null && type == 0 && messageCountData != null && tv_red_dot != null) {
            int invitation_count = messageCountData.getInvitation_count();
            // Uses the same rule as setup: a positive invitation count is shown as text, and zero
            // hides the dot but keeps its space.
            if (invitation_count > 0) {
                tv_red_dot.setVisibility(View.VISIBLE);
                tv_red_dot.setText(String.valueOf(invitation_count));
            } else {
                tv_red_dot.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the bus from delivering events to a destroyed activity and its
        // views.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }
}
