/*
 * Lists every say in a RecyclerView that supports pull-to-refresh and load-more, backed by
 * sayList, which is handed to the adapter. loadSays pages through the server using offset and
 * pageSize and clears the list on refresh. EventBus events posted elsewhere trigger refreshes,
 * scroll to a position, or open the per-item menu. The menu event records selectedPosition and
 * shows delete for the user's own say, or report for anyone else's; both actions read the say at
 * that position, and delete asks for confirmation first. The bus registration made in initData is
 * undone in onDestroy.
 */
package com.quarimex.cowherdhastalk.ui.saydetail;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.SampleSayAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.bean.ClickZanBean;
import com.quarimex.cowherdhastalk.bean.SampleSayBean;
import com.quarimex.cowherdhastalk.bean.StringEvent;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.model.SayDeletedEvent;
import com.quarimex.cowherdhastalk.model.IntValueHolder;
import com.quarimex.cowherdhastalk.model.AllSayCommentsChangedEvent;
import com.quarimex.cowherdhastalk.model.AllSayUpvotedEvent;
import com.quarimex.cowherdhastalk.model.SayPublishedEvent;
import com.quarimex.cowherdhastalk.ui.mood.ChooseMoodTypeActivity;
import com.quarimex.cowherdhastalk.ui.report.ReportActivity;
import com.quarimex.cowherdhastalk.widget.Melinnermanager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  所有说说的页面
 * */

public class AllSayActivity extends AppCompatActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    private RecyclerView recyclerView;
    private SwipeToLoadLayout refreshLayout; // 刷新控件
    private ImageView backView, emptyView, sendView; // 返回键，空页面图片，发说说按钮
    private Melinnermanager layoutManager;

    private SampleSayAdapter adapter;
    /**
     * This list is passed to the adapter. Item clicks, the menu event, report and delete all index
     * it by position, and loadSays empties it before each refresh.
     */
    private List<SampleSayBean.DataBean> sayList = new ArrayList<>();
    /**
     * Start index of the most recently requested page: 0 after a refresh, then 20, 40 and so on as
     * load-more advances by pageSize.
     */
    private int offset = 0;
    private int pageSize = 20; // 默认说说一次获取20条

    private SharedPreferences sp;
    /**
     * Read once in initData from the Cookie preferences, and empty when nothing is stored there. A
     * later loginSuccess event only reloads the list and does not re-read this value.
     */
    private String userId;

    private RelativeLayout shadowLayout, deleteLayout; // 蒙层，弹出删除按钮的容器
    private TextView deleteView, reportView,cancelView; // 删除，举报，取消
    private Dialog dialog;

    /**
     * Set only by the IntValueHolder handler, and read by report and deleteSay to choose the say, so
     * a menu event must come before either action.
     */
    private int selectedPosition = 0; // 当前选中的说说的位置

    private int pendingScrollPosition = -1; // 刷新完成后要滚动到的位置，-1表示不滚动

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_all_say);

        // initViews must come first; initData then creates the adapter, and setListeners attaches
        // the item-click listener to that adapter, so swapping the last two would fail.
        initViews();
        initData();
        setListeners();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        refreshLayout = (SwipeToLoadLayout) findViewById(R.id.all_label_refresh);
        backView = (ImageView) findViewById(R.id.iv_serialize_back2);
        shadowLayout = findViewById(R.id.rl_shadow);
        deleteLayout = findViewById(R.id.rl_delete_say);
        deleteView = findViewById(R.id.tv_delete_say);
        reportView = findViewById(R.id.tv_report);
        cancelView = findViewById(R.id.tv_cancel);
        emptyView = (ImageView) findViewById( R.id.iv_empty_say ); // 空页面的图片
        sendView = findViewById( R.id.iv_send_say ); // 发说说的按钮
    }

    protected void initData() {
        sp = getSharedPreferences("Cookie", Context.MODE_PRIVATE);
        userId = sp.getString("userId", "");

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setRefreshEnabled(true);
        refreshLayout.setLoadMoreEnabled(true);

        // Without this registration none of the @Subscribe handlers below are called; onDestroy
        // removes it.
        EventBus.getDefault().register(this); // 注册eventbus

        initRecyclerView();
    }

    private void initRecyclerView() {
        adapter = new SampleSayAdapter(getApplicationContext(), sayList);
        layoutManager = new Melinnermanager(this,LinearLayoutManager.VERTICAL,false);

        recyclerView.setLayoutManager(layoutManager);
        adapter.setMode(1);
        recyclerView.setAdapter(adapter);

        // The first page is requested as soon as the adapter is attached.
        loadSays(true);
    }

    /**
     *  从服务器获取说说列表
     * */
    private void loadSays(final boolean refresh) {
        // A refresh resets the offset to 0 and empties the list before the request. A load-more
        // advances the offset first, so with pageSize 20 the second page asks for offset 20.
        final int scrollTo = pendingScrollPosition;
        pendingScrollPosition = -1;
        if (refresh) { // 刷新就从头加载第一页
            offset = 0;
            sayList.clear();
            adapter.notifyDataSetChanged();
        } else {
            offset = offset + pageSize;
        }

        ApiClient.getInstance().listAllSubSs(
                offset,
                pageSize,
                new JsonResponseCallback<SampleSayBean>() {
                    @Override
                    public void onResult(SampleSayBean response) {
                        // A page is added only when the result is 0 and it holds items, and that
                        // also hides the empty image.
                        if (response.getResult() == 0 && response.getData().size() > 0) {
                            adapter.addData(response.getData());
                            adapter.notifyDataSetChanged();
                            if (scrollTo >= 0) {
                                layoutManager.scrollToPositionWithOffset(scrollTo, 0);
                            }

                            emptyView.setVisibility(View.GONE);
                        }

                        // The empty image appears only on a refresh with no data. On load-more an
                        // empty page leaves both the list and the image as they were.
                        if ((response.getData() == null || response.getData().size() == 0)
                                && refresh
                        ) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (!refresh) {
                            offset = offset - pageSize;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs on both success and error: it shows the refresh layout and stops
                        // both spinners. Any exception thrown here is printed rather than passed
                        // on.
                        super.onFinish();
                        try {
                            refreshLayout.setVisibility(View.VISIBLE);
                            refreshLayout.setRefreshing(false);
                            refreshLayout.setLoadingMore(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    protected void setListeners() {
        backView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        reportView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        shadowLayout.setOnClickListener(this);
        sendView.setOnClickListener(this);

        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the detail page for the tapped say with its ss_id, a fromWhere value of 2,
                // and its position in the list.
                startActivity(new Intent(getApplicationContext(), SayDetailActivity.class)
                        .putExtra("ss_id", sayList.get(position).getSs_id())
                        .putExtra("fromWhere", 2)
                        .putExtra("allPosition", position)
                );
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_serialize_back2: // 返回按钮
                finish();
                break;

            case R.id.iv_send_say: // 发说说
                startActivity(new Intent(this, ChooseMoodTypeActivity.class)
                        .putExtra("fromType", 1)
                );
                break;

            case R.id.tv_delete_say: // 删除
                // This only opens the confirmation dialog; the say is removed later, in deleteSay,
                // once the server reports success.
                showDeleteDialog(R.layout.del_story_dialog);
                break;

            case R.id.tv_report: // 举报
                // Reports the say picked by the last menu event, with type 2 for ReportActivity,
                // then hides the menu and its overlay.
                startActivity(new Intent(getApplicationContext(), ReportActivity.class)
                        .putExtra("comment_id", sayList.get(selectedPosition).getSs_id())
                        .putExtra("type", 2)
                );
                shadowLayout.setVisibility(View.GONE);
                deleteLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_cancel: // 取消
                shadowLayout.setVisibility(View.GONE);
                deleteLayout.setVisibility(View.GONE);
                break;
        }
    }


    /**
     *  显示删除说说的弹窗
     *
     *  @param layout 删除说说的弹窗的layout
     * */
    private void showDeleteDialog(int layout) {
        // Inflated with a null parent, so the layout's root size is not applied; the dialog width
        // is set on the window further down instead.
        View view = LayoutInflater.from(getApplicationContext()).inflate(layout, null);
        dialog = new AlertDialog.Builder(this).create();
        TextView tip2 = (TextView) view.findViewById(R.id.tv_del_user_list);
        TextView tip = (TextView) view.findViewById(R.id.tv_del_tip);
        tip2.setText("确定删除该说说？");
        tip.setText("提示");

        view.findViewById( R.id.btn_que_del_story ).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // deleteSay only starts the request. The dialog closes at once, and the
                        // menu is hidden only when the server answers with success.
                        deleteSay();
                        dialog.dismiss();
                    }
                }
        );

        view.findViewById( R.id.btn_cancel_del_story ).setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shadowLayout.setVisibility(View.GONE);
                        deleteLayout.setVisibility( View.GONE );
                        dialog.dismiss();
                    }
                });

        dialog.show();
        dialog.setCancelable(true);
        // Clearing this flag lets views inside the dialog bring up the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The dialog width is 80% of the display width, for example 864 px on a 1080 px wide
        // screen.
        lp.width = (int) (display.getWidth() * 0.8);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);
        //使得点击对话框外部不消失对话框
        dialog.setCanceledOnTouchOutside(false);
        //设置对话框的内容
        dialog.getWindow().setContentView(view);
    }


    /**
     *  删除说说
     * */
    private void deleteSay() {
        ApiClient.getInstance().deleteSs(
                sayList.get(selectedPosition).getSs_id(),
                new JsonResponseCallback<ClickZanBean>() {
                    @Override
                    public void onResult(ClickZanBean response) {
                        // On success, removes the say at selectedPosition from the local list,
                        // hides the menu and posts SayDeletedEvent. This page also subscribes to SayDeletedEvent, so
                        // it reloads itself from offset 0 as well.
                        if (response.getResult() == 0) {
                            sayList.remove(selectedPosition);
                            adapter.notifyDataSetChanged();
                            deleteLayout.setVisibility(View.GONE);
                            shadowLayout.setVisibility(View.GONE);
                            EventBus.getDefault().post(new SayDeletedEvent()); // 用eventbus通知界面刷新
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {

                    }
                }
        );
    }


    //上拉加载
    @Override
    public void onLoadMore() {
        // Each load-more moves the offset forward by one page before the request is sent.
        loadSays(false);
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        loadSays(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN) // 在ui线程执行
    public void onEvent(StringEvent stringEvent) {
        // Any other message is ignored; after a successful login the list is reloaded from the
        // first page.
        if (stringEvent.getMsg().equals("loginSuccess")) {
            loadSays(true);
        }
    }

    /**
     *  刷新列表并滚动到指定位置
     * */
    @Subscribe(threadMode = ThreadMode.MAIN) // 在ui线程执行
    public void onEvent(final AllSayCommentsChangedEvent event) {
        // The scroll to position event.getPosition() runs once the refreshed data has arrived.
        pendingScrollPosition = event.getPosition();
        loadSays(true);
    }


    /**
     *  刷新列表
     * */
    @Subscribe(threadMode = ThreadMode.MAIN) // 在ui线程执行
    public void onEvent(SayDeletedEvent event) {
        loadSays(true);
    }


    /**
     *  刷新列表
     * */
    @Subscribe(threadMode = ThreadMode.MAIN) // 在ui线程执行
    public void onEvent(SayPublishedEvent event) {
        loadSays(true);
    }


    /**
     *  刷新列表并滚动到指定位置
     * */
    @Subscribe(threadMode = ThreadMode.MAIN) // 在ui线程执行
    public void onEvent(final AllSayUpvotedEvent event) {
        // Same refresh-then-scroll sequence as the AllSayCommentsChangedEvent handler.
        pendingScrollPosition = event.getPosition();
        loadSays(true);
    }

    /**
     *  弹出举报/删除说说的按钮的相关逻辑
     * */
    @Subscribe(threadMode = ThreadMode.MAIN) // 在ui线程执行
    public void onEvent(IntValueHolder holder) {
        // holder.getValue() is the say's position in sayList. It is stored before the menu
        // appears, so that report and delete act on this say.
        selectedPosition = holder.getValue();
        deleteLayout.setVisibility( View.VISIBLE );
        shadowLayout.setVisibility( View.VISIBLE);

        // The stored user id is compared with the say's owner id as strings. A match shows only
        // delete, and any other value shows only report.
        if (userId.equals("" + sayList.get(holder.getValue()).getUser_id())) {
            deleteView.setVisibility(View.VISIBLE);
            reportView.setVisibility(View.GONE);
        } else {
            deleteView.setVisibility(View.GONE);
            reportView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from calling the handlers of this destroyed page.
        EventBus.getDefault().unregister(this);
    }
}
