/*
 * Shows the recent-contact list from the NIM message service in a swipe-menu RecyclerView and lets
 * the user delete entries through a confirmation dialog. onCreate finds the views first.
 * registerBus then calls EventBus and builds the adapter over the contacts list, and
 * refreshContacts starts an async query whose results are appended to that same list. Clicks are
 * wired last, because setListeners needs the adapter. A DeleteRecentContactEvent arriving on the main thread
 * opens the dialog, and confirming it removes the adapter item at the position the event carries.
 * The comparator orders pinned contacts first, then newest first.
 */
package com.quarimex.cowherdhastalk.ui.chat;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.ContactListAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.model.DeleteRecentContactEvent;
import com.quarimex.cowherdhastalk.bean.ContactTest;
import com.quarimex.cowherdhastalk.widget.swipemenu.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe:私信 - 聊天记录列表
 */
public class ChatListActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Bit mask applied to RecentContact.getTag(); a contact whose lowest tag bit is set counts as
     * pinned.
     */
    public static final long TOP_FLAG = 1; // 置顶标志位
    /**
     * Passed to the adapter at creation. The query callback appends to it and then calls
     * notifyDataSetChanged.
     */
    private List<RecentContact> contacts = new ArrayList<>();//聊天记录
    /**
     * reloadContacts copies these into contacts and then nulls the field, so each batch is used at
     * most once.
     */
    private List<RecentContact> pendingContacts;//待处理联系人
    private List<ContactTest> testContacts = new ArrayList<>();//测试用的聊天记录
    private Dialog deleteDialog;//删除聊天记录的提示窗
    private ImageView backButton;//返回按钮
    private TextView clearMessageButton;//清空消息按钮
    private SwipeMenuRecyclerView recyclerView;//聊天记录列表
    private ContactListAdapter adapter;//适配器

    /**
     * 置顶的在前，其余按时间降序排列
     */
    private static Comparator<RecentContact> recentContactComparator = new Comparator<RecentContact>() {
        @Override
        public int compare(RecentContact o1, RecentContact o2) {
            return compareContacts(o1, o2);
        }

        private int compareContacts(RecentContact o1, RecentContact o2) {
            long v1 = (o1.getTag() & TOP_FLAG);
            long v2 = (o2.getTag() & TOP_FLAG);

            long diff = v1 - v2;
            if (diff != 0) { // 置顶的在前
                return diff > 0 ? -1 : 1;
            } else {
                diff = o1.getTime() - o2.getTime();
                // Returns -1, 0 or 1 instead of casting the long difference to int, because that
                // cast could truncate or flip the sign for large time gaps.
                return diff == 0 ? 0 : (diff > 0 ? -1 : 1);
            }
        }

    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);
        initViews();
        registerBus();
        refreshContacts();
        setListeners();
    }

    /**
     * 初始化实例
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_chat_back);
        clearMessageButton = (TextView) findViewById(R.id.tv_clear_message);
        recyclerView = (SwipeMenuRecyclerView) findViewById(R.id.main_recycler_view);
    }

    /**
     * 注册EventBus并初始化列表
     */
    private void registerBus() {
        EventBus.getDefault().register(this);
        // The RecyclerView and adapter are built here, so this must run before refreshContacts and
        // setListeners, which both use adapter.
        initRecyclerView();
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new ContactListAdapter(getApplicationContext(), contacts);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 更新聊天记录
     */
    private void refreshContacts() {
        // Redraws whatever the list holds now. The query result arrives later through its
        // callback, which calls notify again.
        adapter.notifyDataSetChanged();
        queryRecentContacts();
    }

    /**
     * 聊天记录列表的事件
     */
    private void setListeners() {
        backButton.setOnClickListener(this);
        clearMessageButton.setOnClickListener(this);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked position is not used; every row opens a session with the same fixed
                // account string.
                NimUIKit.startP2PSession(getApplicationContext(), "adffffffffff");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_chat_back:
                finish();
                break;
        }
    }

    /**
     * 查询最近联系人
     */
    private void queryRecentContacts() {
        // queryRecentContacts is asynchronous; the list only changes inside the callback below.
        NIMClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable exception) {
                        handleRecentContacts(code, recents, exception);
                    }

                    /**
                     * 处理聊天记录
                     */
                    public void handleRecentContacts(int code, List<RecentContact> recents, Throwable exception) {
                        // On a failure code or a null list, the contacts keep their current
                        // content and no message is shown.
                        if (code != ResponseCode.RES_SUCCESS || recents == null) {
                            return;
                        }
                        // Appends without clearing first, so each successful query adds its
                        // entries after any already in the list.
                        contacts.addAll(recents);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 刷新消息列表
     */
    private void reloadContacts() {
        contacts.clear();
        if (pendingContacts != null) {
            contacts.addAll(pendingContacts);
            pendingContacts = null;
        }
        // The sort happens in place on contacts and does not notify the adapter.
        refreshSorted(true);
    }

    /**
     * 刷新并排序消息列表
     */
    private void refreshSorted(boolean delay) {
        sortContacts(contacts);
    }

    /**
     * 按时间降序排列
     */
    private void sortContacts(List<RecentContact> list) {
        // An empty list is left as it is without calling Collections.sort.
        if (list.size() == 0) return;
        Collections.sort(list, recentContactComparator);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the EventBus call made on this instance in registerBus.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 显示删除聊天记录对话框
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final DeleteRecentContactEvent event) {
        final View deleteView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_delete, null);
        deleteDialog = new AlertDialog.Builder(this).create();
        // The window is adjusted only after show(). AlertDialog installs its own content when
        // shown, so a content view set earlier would be replaced.
        deleteDialog.show();
        deleteDialog.setCancelable(false);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets this dialog's window interact with the soft
        // keyboard.
        deleteDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = deleteDialog.getWindow().getAttributes();
        // The width is 80% of the display width, e.g. 1080 px gives 864.
        params.width = (int) (display.getWidth() * 0.8);
        deleteDialog.getWindow().setAttributes(params);
        deleteDialog.getWindow().setGravity(Gravity.CENTER);
        //点击窗口外部弹出框消失
        deleteDialog.setCanceledOnTouchOutside(true);

        // Calling setCanceledOnTouchOutside(true) on the line above turns cancelable back on
        // despite setCancelable(false), so back and outside taps both dismiss the dialog.
        Window window = deleteDialog.getWindow();
        window.setContentView(deleteView);
        deleteView.findViewById(R.id.tv_dialog_que).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除聊天记录
                deleteRecentContact(event.getPosition());
                // The int from event.getPosition() is used as the adapter position to remove.
                deleteDialog.dismiss();
            }
        });

        deleteView.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
    }

    /**
     * 删除聊天记录
     */
    private void deleteRecentContact(int position) {
        // The contact is deleted through the NIM message service and then removed from the adapter.
        RecentContact recent = contacts.get(position);
        NIMClient.getService(MsgService.class).deleteRecentContact(recent);
        adapter.remove(position);
    }

}
