/*
 * A screen with a back button, a clear button and a ViewPager whose pages come from
 * SessionContactPagerAdapter. The clear button resets unread counts through the NIM message
 * service, and back goes through the normal back handling.
 */
package com.quarimex.cowherdhastalk.ui.chat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.SessionContactPagerAdapter;

public class SessionActivity extends UI implements View.OnClickListener {

    private ImageView backButton;//返回按钮
    private TextView clearButton;//清理按钮
    private ViewPager viewPager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session);
        initViews();
        setupPager();
        setListeners();
    }

    /**
     * 初始化控件实例
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_chat_back);
        clearButton = (TextView) findViewById(R.id.tv_clear_message);
        viewPager = (ViewPager) findViewById(R.id.session_viewpager);
    }

    /**
     * 关联适配器
     */
    private void setupPager() {
        // The adapter needs the support FragmentManager because its pages are fragments.
        SessionContactPagerAdapter sessionContactPagerAdapter =
                new SessionContactPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(sessionContactPagerAdapter);
        // Always opens on the first page.
        viewPager.setCurrentItem(0);
    }

    /**
     * 设置控件监听
     */
    private void setListeners() {
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_chat_back:
                // Uses onBackPressed instead of finish(), so the normal back handling in the base
                // class still runs.
                onBackPressed();
                break;
            case R.id.tv_clear_message:
                // Asks MsgService to clear all unread counts; no view on this screen is refreshed
                // after the call.
                NIMClient.getService(MsgService.class).clearAllUnreadCount();
                break;

        }
    }
}
