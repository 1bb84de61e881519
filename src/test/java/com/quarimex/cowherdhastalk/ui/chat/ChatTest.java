/*
 * Tests private messaging through the NIM messaging SDK: a chat started from an author's page, the
 * recent sessions screen, and the other-devices screen. The first test gives the viewer, an author
 * and a third user IM accounts, logs in as the third to send the viewer a message, then back as
 * the viewer. It opens the author's page, sends a message from the chat, and checks that the
 * sessions list shows both conversations and the unread count. Clearing must mark everything read,
 * and tapping a session must open its chat. The second test checks that the devices screen closes
 * only after each listed device is logged out.
 */
package com.quarimex.cowherdhastalk.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.ClientType;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.quarimex.cowherdhastalk.AppTest;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.ui.Screens;
import com.quarimex.cowherdhastalk.login.AccountStore;
import com.quarimex.cowherdhastalk.ui.author.NewUserDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

import standin.Store;

/**
 * Private messages: the chat opened from an author's page, and the recent sessions screen.
 */
public class ChatTest extends AppTest {

    @Test
    public void messageSentFromTheChatShowsInTheSessionsAndReadingClearsTheUnread() throws Exception {
        // The IM account and token go both on the server's user row and into AccountStore, so the
        // server and the app agree on the viewer's IM identity.
        Map<String, Object> me = loggedIn("me", "13800000000");
        me.put("im_account", "chat-me");
        me.put("im_token", "im-me");
        AccountStore.saveAccount("chat-me");
        AccountStore.saveToken("im-me");
        Map<String, Object> author = server.store.insert("user", Store.obj("name", "阿木", "token", "t2",
                "im_account", "chat-amu", "im_token", "x"));
        server.store.insert("user", Store.obj("name", "小雨", "token", "t3", "im_account", "chat-rain", "im_token", "y"));
        // 小雨 wrote to me first
        login("chat-rain");
        NIMClient.getService(MsgService.class).sendMessage(new IMMessage("chat-me", "在吗"));
        login("chat-me");

        NewUserDetailActivity page = Robolectric.buildActivity(NewUserDetailActivity.class,
                new Intent().putExtra("author_id", (Integer) author.get("id"))).setup().get();
        waitFor(() -> ((TextView) page.findViewById(R.id.tv_author_detail_name)).getText().length() > 0);
        page.findViewById(R.id.iv_private_chat).performClick();
        Intent[] toChat = new Intent[1];
        // The chat start is taken from the application's queue, not the page's.
        waitFor(() -> (toChat[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        Activity chat = Robolectric.buildActivity(P2PMessageActivity.class, toChat[0]).setup().visible().get();
        // The chat's input and send button are located by type in its decor view.
        EditText input = Screens.find(chat.getWindow().getDecorView(), EditText.class);
        input.setText("你好，喜欢你的故事");
        Screens.find(chat.getWindow().getDecorView(), Button.class).performClick();
        waitFor(() -> Screens.shows(chat, "你好，喜欢你的故事"));

        Activity sessions = Robolectric.buildActivity(SessionActivity.class).setup().visible().get();
        View list = sessions.getWindow().getDecorView();
        // A session row shows the contact's name and last message on separate lines.
        waitFor(() -> Screens.shows(list, "阿木\n你好，喜欢你的故事"));
        // "(1)" is the unread count of 小雨's message; the viewer's own sent message adds none.
        waitFor(() -> Screens.shows(list, "在吗  (1)"));

        // all read
        sessions.findViewById(R.id.tv_clear_message).performClick();
        // A fresh sessions screen shows the state stored after clearing, not the old screen's
        // rows.
        Activity again = Robolectric.buildActivity(SessionActivity.class).setup().visible().get();
        waitFor(() -> Screens.shows(again, "在吗"));
        assertFalse(Screens.shows(again, "(1)"));

        // a session opens its chat with that account
        ListView rows = Screens.find(again.getWindow().getDecorView(), ListView.class);
        // Every attached row showing 在吗 is clicked, passing its index as both position and id.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Screens.shows(rows.getChildAt(i), "在吗")) {
                rows.performItemClick(rows.getChildAt(i), i, i);
            }
        }
        Intent toRain = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), toRain.getComponent().getClassName());
        Activity withRain = Robolectric.buildActivity(P2PMessageActivity.class, toRain).setup().get();
        waitFor(() -> Screens.shows(withRain, "在吗"));
    }

    // The other devices' screen closes only once every device listed is logged out.
    @Test
    public void otherDevicesStayListedUntilEachIsLoggedOut() throws Exception {
        // Each device is a lambda that gives only its client type.
        OnlineClient computer = () -> ClientType.Windows;
        OnlineClient web = () -> ClientType.Web;
        Activity sessions = Robolectric.buildActivity(SessionActivity.class).setup().get();
        MultiportActivity.start(sessions, Arrays.asList(computer, web));
        MultiportActivity devices = Robolectric.buildActivity(MultiportActivity.class,
                shadowOf(sessions).getNextStartedActivity()).setup().get();
        ViewGroup rows = devices.findViewById(R.id.versions);
        // a second tap on the computer's row does not count as the web's logout
        rows.getChildAt(0).findViewById(R.id.client_logout).performClick();
        // The repeated tap on the same row must not count as a second device's logout.
        rows.getChildAt(0).findViewById(R.id.client_logout).performClick();
        waitFor(() -> rows.getChildAt(0).getVisibility() == View.GONE);
        // One of the two devices is still listed, so the screen stays open.
        assertFalse(devices.isFinishing());
        rows.getChildAt(1).findViewById(R.id.client_logout).performClick();
        waitFor(devices::isFinishing);
    }

    private static void login(String account) {
        // Every account logs in with the same fixed token.
        NIMClient.getService(AuthService.class).login(new LoginInfo(account, "token"));
    }
}
