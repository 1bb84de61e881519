/*
 * Checks notices: the unread counts on the main screen's "me" tab, the list of one kind of notice
 * in NewNoticeActivity, and clearing that list. The tests seed users, pieces and message rows in
 * server.store, start NewMainActivity, and follow the intent it starts into NewNoticeActivity.
 * Both activities stay alive, so the main screen's counts can be checked again after actions taken
 * in the list. The last test opens the list directly with an intent extra and drags on its swipe
 * layout.
 */
package com.quarimex.cowherdhastalk.ui.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quarimex.cowherdhastalk.AppTest;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.ui.Screens;
import com.quarimex.cowherdhastalk.ui.main.NewMainActivity;
import com.quarimex.cowherdhastalk.ui.talkread.NewTalkPlayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import standin.Store;

/**
 * Notifications: the "me" tab's unread counts and the list of one kind of notice.
 */
public class NoticeTest extends AppTest {

    @Test
    public void likesAreListedFromTheServerAndReadingThemClearsTheirCount() throws Exception {
        Map<String, Object> me = loggedIn("me", "13800000000");
        Map<String, Object> fan = server.store.insert("user", Store.obj("name", "阿木", "token", "t2", "avatar", ""));
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> piece = server.store.insert("piece", Store.obj("type", 0, "title", "雨夜来电", "image", "", "image_thumbnail", "",
                "author_id", me.get("id"), "status", 1, "create_time", now));
        // There are two praise messages and one comment message for the user, which should show as
        // a praise count of "2" and a comment count of "1".
        server.store.insert("message", Store.obj("user_id", me.get("id"), "type", "praise", "kind", 0, "from_user_id", fan.get("id"),
                "piece_id", piece.get("id"), "content", "赞了你的故事", "create_time", now - 60, "read", 0));
        server.store.insert("message", Store.obj("user_id", me.get("id"), "type", "praise", "kind", 0, "from_user_id", fan.get("id"),
                "piece_id", piece.get("id"), "content", "又赞了你的故事", "create_time", now - 30, "read", 0));
        server.store.insert("message", Store.obj("user_id", me.get("id"), "type", "comment", "kind", 4, "from_user_id", fan.get("id"),
                "piece_id", piece.get("id"), "content", "评论了你的故事", "comment", "写得真好", "create_time", now, "read", 0));

        Activity main = Robolectric.buildActivity(NewMainActivity.class).setup().visible().get();
        // Counts come from the server asynchronously, so the test waits on the praise count view
        // before it reads the comment count.
        waitFor(() -> Screens.shows(main.findViewById(R.id.tv_me_praise_count), "2"));
        assertEquals("1", Screens.text(main, R.id.tv_me_comment_count));

        main.findViewById(R.id.rl_me_praise).performClick();
        Intent toLikes = shadowOf(main).getNextStartedActivity();
        Activity likes = Robolectric.buildActivity(NewNoticeActivity.class, toLikes).setup().visible().get();
        assertEquals("收到赞", Screens.text(likes, R.id.tv_title));
        RecyclerView list = likes.findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Rows are bound after the count changes, so the text has its own wait.
        waitFor(() -> Screens.shows(likes, "又赞了你的故事"));
        assertTrue(Screens.shows(likes, "阿木"));
        assertTrue(Screens.shows(likes, "雨夜来电"));
        // The comment message must not appear in the praise list, which shows the list is filtered
        // by kind.
        assertFalse(Screens.shows(likes, "评论了你的故事"));
        // opening the likes cleared their count on the "me" tab; the comment still counts
        assertEquals(View.GONE, main.findViewById(R.id.tv_me_praise_count).getVisibility());
        assertEquals("1", Screens.text(main, R.id.tv_me_comment_count));

        // The tap goes to ll_click inside the row, not to the row's root view.
        Screens.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_click));
        Intent toStory = shadowOf(likes).getNextStartedActivity();
        assertEquals(NewTalkPlayActivity.class.getName(), toStory.getComponent().getClassName());
        assertEquals(piece.get("id"), toStory.getIntExtra("piece_id", 0));
    }

    @Test
    public void confirmedClearEmptiesTheListTheCountsAndTheServersMessages() throws Exception {
        Map<String, Object> me = loggedIn("me", "13800000000");
        Map<String, Object> other = server.store.insert("user", Store.obj("name", "阿木", "token", "t2", "avatar", ""));
        long now = System.currentTimeMillis() / 1000;
        server.store.insert("message", Store.obj("user_id", me.get("id"), "type", "praise", "kind", 0, "from_user_id", other.get("id"),
                "piece_id", 0, "content", "赞了你的故事", "create_time", now - 60, "read", 0));
        server.store.insert("message", Store.obj("user_id", me.get("id"), "type", "comment", "kind", 4, "from_user_id", other.get("id"),
                "piece_id", 0, "content", "评论了你的故事", "comment", "好", "create_time", now, "read", 0));
        // This message belongs to the other user; the check after the clear expects it to survive.
        server.store.insert("message", Store.obj("user_id", other.get("id"), "type", "praise", "kind", 0, "from_user_id", me.get("id"),
                "piece_id", 0, "content", "赞了你的故事", "create_time", now, "read", 0));

        Activity main = Robolectric.buildActivity(NewMainActivity.class).setup().visible().get();
        // Waiting for the comment count ensures the main screen has loaded its counts before the
        // list is opened.
        waitFor(() -> Screens.shows(main.findViewById(R.id.tv_me_comment_count), "1"));
        main.findViewById(R.id.rl_me_praise).performClick();
        Activity likes = Robolectric.buildActivity(NewNoticeActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        RecyclerView list = likes.findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        // tv_empty_message starts the clear, and the clear only happens after it is confirmed in
        // the dialog.
        likes.findViewById(R.id.tv_empty_message).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_que_del_story).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(server.store.where("message", "user_id", me.get("id")).isEmpty());
        assertEquals(1, server.store.where("message", "user_id", other.get("id")).size());
        // The comment count also disappears, although only the praise list was open, so the clear
        // covers all of the user's messages.
        assertEquals(View.GONE, main.findViewById(R.id.tv_me_comment_count).getVisibility());
    }

    @Test
    public void pullingUpOnAnEmptyListStopsTheSpinner() throws Exception {
        // A load-more with nothing listed must not keep spinning.
        loggedIn("me", "13800000000");
        // The list is started directly with a type extra of 1 and no main activity, and no
        // messages are seeded, so the empty image is expected.
        Activity likes = Robolectric.buildActivity(NewNoticeActivity.class, new Intent().putExtra("type", 1)).setup().visible().get();
        waitFor(() -> likes.findViewById(R.id.iv_empty_message).getVisibility() == View.VISIBLE);
        SwipeToLoadLayout swipe = likes.findViewById(R.id.swipe_layout);
        // Dragging from 0.8 to 0.2 of the layout's height pulls upward, which asks for more rows.
        Screens.drag(swipe, 0.8f, 0.2f);
        assertFalse(swipe.isLoadingMore());
    }
}
