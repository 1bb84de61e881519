/*
 * Lists the other devices logged into the same NIM account and lets the user sign each one out.
 * start() passes the OnlineClient list as a Serializable Intent extra. onCreate sets up the
 * toolbar, reads the list back, and inflates one row per client, labelled by client type. A row's
 * logout button asks AuthService to kick that client. On success the row is hidden, and the
 * activity closes once the last counted row is gone. clientCount is shared between the click
 * handlers and decides when to finish.
 */
package com.quarimex.cowherdhastalk.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.framework.infra.Handlers;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.ClientType;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.quarimex.cowherdhastalk.MyApp;
import com.quarimex.cowherdhastalk.R;

import java.io.Serializable;
import java.util.List;

public class MultiportActivity extends UI {

    private static final String EXTRA_DATA = "EXTRA_DATA";
    private LinearLayout versionsLayout;
    private List<OnlineClient> clients;
    /**
     * Rows still shown. It is decremented when a kick succeeds and its row is hidden.
     */
    private int clientCount = 0;

    public static void start(Context context, List<OnlineClient> clients) {
        Intent intent = new Intent();
        intent.setClass(context, MultiportActivity.class);
        // The cast means the list passed in must be Serializable, otherwise a ClassCastException
        // is thrown here.
        intent.putExtra(EXTRA_DATA, (Serializable) clients);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multiport_activity);

        NimToolBarOptions options = new NimToolBarOptions();
        options.titleId = R.string.multiport_manager;
        setToolBar(R.id.toolbar, options);
        initViews();
        initData();
        renderClients();
    }

    private void initViews() {
        versionsLayout = (LinearLayout) findView(R.id.versions);
    }

    private void initData() {
        // Unchecked cast of the extra. Starting without EXTRA_DATA leaves clients null, and size()
        // then throws.
        clients = (List<OnlineClient>) getIntent().getSerializableExtra(EXTRA_DATA);
        clientCount = clients.size();
    }

    private void renderClients() {
        for (final OnlineClient command : clients) {
            // The row is added to the layout before its label is set. Client types not listed
            // below keep the layout's default text.
            TextView versionText = addClientView(command);                                          // 显示每个设备信息
            switch (command.getClientType()) {
                case ClientType.Windows:
                case ClientType.MAC:
                    versionText.setText(R.string.computer_version);
                    break;
                case ClientType.Web:
                    versionText.setText(R.string.web_version);
                    break;
                case ClientType.Android:
                case ClientType.iOS:
                    versionText.setText(R.string.mobile_version);
                    break;
                default:
                    break;
            }
        }
    }

    private TextView addClientView(final OnlineClient client) {
        // Inflated with a null root, so the layout_ attributes on the item's root element are not
        // applied when it is added.
        final View defineItemView = (View) getLayoutInflater().inflate(R.layout.multiport_item, null);
        versionsLayout.addView(defineItemView);

        TextView versionText = (TextView) defineItemView.findViewById(R.id.client_name);
        TextView logoutBtn = (TextView) defineItemView.findViewById(R.id.client_logout);
        logoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is lowered only when a kick succeeds and hides its row, so a second
                // tap on the same row or a failed kick leaves it as it was.
                kickClient(client, defineItemView);
            }
        });

        return versionText;
    }

    /**
     * 已登录上线多个客户端（设备）处理
     * 踢出其他客户端
     */
    private void kickClient(final OnlineClient client, final View defineItemView) {
        // Failure codes and exceptions are ignored, so the row stays visible and counted.
        NIMClient.getService(AuthService.class).kickOtherClient(client).setCallback(new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                handleKicked((Void) o);
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }

            public void handleKicked(Void param) {
                removeClientView(defineItemView);
                if (client.getClientType() == ClientType.Android) {                                  // 如果踢的是Android客户端
                    final int delayTime = 1500 + 1000;
                    Handlers.sharedHandler(MyApp.getInstance()).postDelayed(new Runnable() {

                        @Override
                        public void run() {
                        }
                    }, delayTime);
                }
            }
        });
    }

    /**
     * 移除已下线的client view
     */
    private void removeClientView(View defineItemView) {
        boolean shown = defineItemView.getVisibility() == View.VISIBLE;
        defineItemView.setVisibility(View.GONE);
        // The activity finishes when the last shown row is hidden.
        if (shown && --clientCount == 0) {//已经没有在线用户了
            MultiportActivity.this.finish();
        }
    }

}
