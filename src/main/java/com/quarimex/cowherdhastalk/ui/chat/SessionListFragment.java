package com.quarimex.cowherdhastalk.ui.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.ClientType;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.login.LogoutHelper;
import com.quarimex.cowherdhastalk.ui.chat.reminder.ReminderManager;
import com.quarimex.cowherdhastalk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 消息列表界面
 */
public class SessionListFragment extends Fragment {

    private View rootView;
    private RecentContactsFragment recentFragment;//最近聊天界面

    private View statusNotifyBar;
    private TextView statusDescLabel;
    private View multiportNotifyBar;
    private List<OnlineClient> onlineClients;

    private SharedPreferences preferences;//cookie

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.session_list, container, false);
        init();
        return rootView;
    }

    private void initViews() {
        // 用户状态通知栏
        statusNotifyBar = getView().findViewById(R.id.status_notify_bar);
        statusDescLabel = (TextView) getView().findViewById(R.id.status_desc_label);
        statusNotifyBar.setVisibility(View.GONE);

        // 多端统一
        multiportNotifyBar = getView().findViewById(R.id.multiport_notify_bar);

        multiportNotifyBar.setVisibility(View.GONE);
        multiportNotifyBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MultiportActivity.start(getActivity(), onlineClients);
            }
        });

    }

    /**
     * 取cookie，注册观察者（用户状态变化，多点登录状况）, 初始化参数**/
    private void init() {

        preferences = getActivity().getSharedPreferences("Cookie", Context.MODE_PRIVATE);

        // 注册监听
        registerObservers(true);

        //初始化最近聊天界面
        initRecentContacts();
    }

    @Override
    public void onDestroyView() {
        registerObservers(false);
        super.onDestroyView();
    }

    private void registerObservers(boolean register) {
        NIMClient.getService(AuthServiceObserver.class).observeOtherClients(clientObserver, register);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, register);
    }

    // 状态栏检测
    Observer<StatusCode> statusObserver = new Observer<StatusCode>() {

        @Override
        public void onEvent(StatusCode code) {
            if (code.wontAutoLogin()) {
                handleKickout(code);
            } else {
                if (code == StatusCode.NET_BROKEN) {
                    ToastUtils.showToast(getActivity(), R.string.net_broken);
                } else if (code == StatusCode.UNLOGIN) {
                    ToastUtils.showToast(getActivity(), R.string.nim_status_unlogin);
                } else if (code == StatusCode.CONNECTING) {
                    ToastUtils.showToast(getActivity(), R.string.nim_status_connecting);
                } else if (code == StatusCode.LOGINING) {
                    ToastUtils.showToast(getActivity(), R.string.nim_status_logining);
                }
            }
        }
    };

    // 账号被踢原因
    private void handleKickout(StatusCode code) {
        if (code == StatusCode.PWD_ERROR) {
            LogUtil.e("Auth", "user password error");
            Toast.makeText(getActivity(), R.string.login_failed, Toast.LENGTH_SHORT).show();
        } else {
            LogUtil.i("Auth", "Kicked!");
        }
        logout();   //踢下线
    }

    private void logout() {
        LogoutHelper.logout();     //踢下线
    }

    Observer<List<OnlineClient>> clientObserver = new Observer<List<OnlineClient>>() {
        @Override
        public void onEvent(List<OnlineClient> onlineClients) {
            SessionListFragment.this.onlineClients = onlineClients;
            if (onlineClients == null || onlineClients.size() == 0) return;
            // 处理同时在线
            final int clientType = onlineClients.get(0).getClientType();
            switch (clientType) {
                case ClientType.Web:
                    ToastUtils.showToast(getContext(), getString(R.string.multiport_logging) +
                            getString(R.string.web_version));
                    break;
                case ClientType.Windows:
                case ClientType.MAC:
                    ToastUtils.showToast(getContext(), getString(R.string.multiport_logging) +
                            getString(R.string.computer_version));
                    break;
                case ClientType.iOS:
                case ClientType.Android:
                    ToastUtils.showToast(getContext(), getString(R.string.multiport_logging) +
                            getString(R.string.mobile_version));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * *************************************** 最近联系人列表 ***************************************
     */

    private void initRecentContacts() {
        recentFragment = new RecentContactsFragment();
        recentFragment.setContainerId(R.id.messages_fragment);

        recentFragment = (RecentContactsFragment) ((UI) getActivity()).addFragment(recentFragment);

        // 设置回调
        recentFragment.setCallback(new RecentContactsCallback() {
            @Override
            public void onRecentContactsLoaded() {

            }

            @Override
            public void onUnreadCountChange(int unreadCount) {
                ReminderManager.getInstance().setUnread(unreadCount);
            }

            @Override
            public void onItemClick(RecentContact recent) {
                // 回调点击事件
                switch (recent.getSessionType()) {
                    case P2P:
                        NimUIKit.startP2PSession(getActivity(), recent.getContactId());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public String getDigestOfAttachment(RecentContact recentContact, MsgAttachment attachment) {
                // 设置自定义消息的摘要消息，展示在最近联系人列表的消息缩略栏上
                return null;
            }

            @Override
            public String getDigestOfTipMsg(RecentContact recent) {
                String msgId = recent.getRecentMessageId();
                List<String> uuids = new ArrayList<>(1);
                uuids.add(msgId);
                List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
                if (msgs != null && !msgs.isEmpty()) {
                    IMMessage msg = msgs.get(0);
                    Map<String, Object> content = msg.getRemoteExtension();
                    if (content != null && !content.isEmpty()) {
                        return (String) content.get("content");
                    }
                }
                return null;
            }
        });

    }
}
