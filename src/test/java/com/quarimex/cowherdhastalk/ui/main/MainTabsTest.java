package com.quarimex.cowherdhastalk.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.quarimex.cowherdhastalk.AppTest;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.ui.HomeData;
import com.quarimex.cowherdhastalk.ui.notice.NewNoticeActivity;
import com.quarimex.cowherdhastalk.ui.useractivity.UserLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Map;

import standin.Store;

/**
 * The main screen and its four tabs (home feed, moods, discover, me) against the stand-in server.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class MainTabsTest extends AppTest {

    private static NewMainActivity openMain() {
        return Robolectric.buildActivity(NewMainActivity.class).setup().visible().get();
    }

    @Test
    public void homeFeedListsStoredPiecesPagesOnAndRefreshes() throws Exception {
        HomeData.put(server);
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < 20; i++) {
            server.store.insert("piece", Store.obj("type", 0, "title", "旧故事" + i, "desc", "", "image", "", "image_thumbnail", "",
                    "author_id", 1, "tags", "11", "status", 1, "read_count", 0, "create_time", now - 3600 - 60 * i));
        }
        NewMainActivity main = openMain();
        RecyclerView feed = main.findViewById(R.id.swipe_target);
        // the recommend feed: the header and the first page of 20, newest first
        waitFor(() -> feed.getAdapter().getItemCount() == 21);
        waitFor(() -> shows(feed, "雨夜来电"));

        // dragging up at the end of the list loads the next page
        View swipe = main.findViewById(R.id.swipeToLoadLayout);
        for (int i = 0; i < 40 && feed.getAdapter().getItemCount() == 21; i++) {
            drag(swipe, 0.8f, 0.2f);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        waitFor(() -> feed.getAdapter().getItemCount() == 27);
        feed.scrollToPosition(26);
        waitFor(() -> shows(feed, "旧故事19"));

        // pulling down at the top reloads from the first page, with what was stored since
        server.store.insert("piece", Store.obj("type", 0, "title", "新来的故事", "desc", "", "image", "", "image_thumbnail", "",
                "author_id", 2, "tags", "12", "status", 1, "read_count", 0, "create_time", now + 10));
        feed.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        drag(swipe, 0.2f, 0.8f);
        waitFor(() -> feed.getAdapter().getItemCount() == 21 && shows(feed, "新来的故事"));
    }

    @Test
    public void moodsTabListsFollowedAndAllMoodsAndKeepsAnUpvote() throws Exception {
        Map<String, Object> followed = server.store.insert("user", Store.obj("name", "林小语", "avatar", "", "token", "t1"));
        Map<String, Object> other = server.store.insert("user", Store.obj("name", "阿木", "avatar", "", "token", "t2"));
        long now = System.currentTimeMillis() / 1000;
        server.store.insert("ss", Store.obj("user_id", followed.get("id"), "content", "今天下雨了", "create_time", now - 60));
        Map<String, Object> mood = server.store.insert("ss", Store.obj("user_id", other.get("id"), "content", "路过一只猫",
                "create_time", now - 30));
        Map<String, Object> me = loggedIn("me", "13800000000");
        server.store.insert("follow", Store.obj("user_id", me.get("id"), "author_id", followed.get("id")));

        NewMainActivity main = openMain();
        main.findViewById(R.id.rb_main_dynamic).performClick();
        View root = main.findViewById(R.id.dynamic_viewpager);
        waitFor(() -> shows(root, "今天下雨了"));
        assertFalse(shows(root, "路过一只猫"));

        main.findViewById(R.id.tv_dynamic_top_all).performClick();
        settle(main);
        waitFor(() -> shows(root, "路过一只猫") && shows(root, "今天下雨了"));

        View row = row(shown(root, "路过一只猫"));
        TextView count = row.findViewById(R.id.tv_new_zan_count);
        assertEquals("0", count.getText().toString());
        row.findViewById(R.id.iv_new_zan).performClick();
        waitFor(() -> "1".equals(((TextView) row(shown(root, "路过一只猫")).findViewById(R.id.tv_new_zan_count)).getText().toString()));
        assertEquals(1, server.store.where("ss_upvote", "ss_id", mood.get("id")).size());
        assertEquals(me.get("id"), server.store.where("ss_upvote", "ss_id", mood.get("id")).get(0).get("user_id"));
    }

    @Test
    public void discoverListsAChannelsUsersAndKeepsAFollow() throws Exception {
        Map<String, Object> writer = server.store.insert("user", Store.obj("name", "写故事的人", "avatar", "", "token", "t1"));
        Map<String, Object> reader = server.store.insert("user", Store.obj("name", "爱听故事", "avatar", "", "token", "t2"));
        Map<String, Object> channel = server.store.insert("recommend_channel", Store.obj("name", "新人"));
        server.store.insert("recommend_channel", Store.obj("name", "热门"));
        server.store.insert("recommend_user", Store.obj("channel_id", channel.get("id"), "user_id", writer.get("id"), "desc", "每天更新"));
        server.store.insert("recommend_user", Store.obj("channel_id", channel.get("id"), "user_id", reader.get("id"), "desc", "声音好听"));
        server.store.insert("club", Store.obj("type", 2, "name", "故事接龙", "sub_name", "一起写", "image", "", "action", 4, "action_params", "1"));
        server.store.insert("club", Store.obj("type", 1, "name", "夏日征文", "sub_name", "", "image", "", "action", 9, "action_params", "1"));
        Map<String, Object> me = loggedIn("me", "13800000000");

        NewMainActivity main = openMain();
        main.findViewById(R.id.rb_main_find).performClick();
        View root = main.findViewById(R.id.vp_main);
        waitFor(() -> shows(root, "写故事的人") && shows(root, "爱听故事"));
        assertTrue(shows(root, "新人"));
        assertTrue(shows(root, "每天更新"));
        // the square lists the clubs
        tap(shown(root, "广场"));
        settle(main);
        waitFor(() -> shows(root, "故事接龙") && shows(root, "一起写"));
        tap(shown(root, "扩列墙"));
        settle(main);

        row(shown(root, "写故事的人")).findViewById(R.id.iv_follow).performClick();
        waitFor(() -> !server.store.where("follow", "author_id", writer.get("id")).isEmpty());
        assertEquals(me.get("id"), server.store.where("follow", "author_id", writer.get("id")).get(0).get("user_id"));

        // a new main screen lists the user as followed: the row opens their page instead of following again
        NewMainActivity again = openMain();
        again.findViewById(R.id.rb_main_find).performClick();
        View root2 = again.findViewById(R.id.vp_main);
        waitFor(() -> shows(root2, "写故事的人"));
        row(shown(root2, "写故事的人")).findViewById(R.id.iv_follow).performClick();
        Intent opened = shadowOf(again).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(com.quarimex.cowherdhastalk.ui.author.NewUserDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(writer.get("id"), opened.getIntExtra("author_id", 0));
        assertEquals(1, server.store.where("follow", "author_id", writer.get("id")).size());
    }

    @Test
    public void meTabSendsAGuestToLoginAndShowsTheUserWithUnreadCounts() throws Exception {
        NewMainActivity guest = openMain();
        guest.findViewById(R.id.rb_main_me).performClick();
        assertTrue(shows(guest.findViewById(R.id.vp_main), "点击登录"));
        guest.findViewById(R.id.rl_me_top).performClick();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        assertFalse(hasBadge(guest.findViewById(R.id.rb_main_me)));

        Map<String, Object> me = loggedIn("xiaolu", "13800000000");
        for (String type : new String[]{"notice", "notice", "praise"}) {
            server.store.insert("message", Store.obj("user_id", me.get("id"), "type", type, "from_user_id", 0,
                    "content", "", "create_time", 0, "read", 0));
        }
        NewMainActivity main = openMain();
        main.findViewById(R.id.rb_main_me).performClick();
        View root = main.findViewById(R.id.vp_main);
        assertTrue(shows(root, "xiaolu"));
        TextView notices = main.findViewById(R.id.tv_me_notice_count);
        waitFor(() -> notices.isShown() && "2".equals(notices.getText().toString()));
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_me_praise_count)).getText().toString());
        assertFalse(main.findViewById(R.id.tv_me_comment_count).isShown());
        assertTrue(hasBadge(main.findViewById(R.id.rb_main_me)));

        main.findViewById(R.id.rl_me_notice).performClick();
        assertEquals(NewNoticeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- what the screen shows ----
    static void dump(View v, String indent) {
        Rect r = new Rect();
        boolean vis = v.getGlobalVisibleRect(r);
        String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println(indent + v.getClass().getSimpleName() + " " + name + " shown=" + v.isShown() + " vis=" + vis + " " + r
                + " " + v.getWidth() + "x" + v.getHeight() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }

    /** Whether a text view on screen under root shows the text. */
    static boolean shows(View root, String text) {
        return shown(root, text) != null;
    }

    /** The text view on screen under root that shows the text, or null. */
    static TextView shown(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && onScreen(root)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean onScreen(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /** A tap on the view, taken by the nearest view that handles taps. */
    static void tap(View view) {
        View target = view;
        while (!target.hasOnClickListeners()) {
            target = (View) target.getParent();
        }
        target.performClick();
    }

    /** The list row holding the view. */
    static View row(View view) {
        View row = view;
        ViewParent parent = view.getParent();
        while (!(parent instanceof RecyclerView)) {
            row = (View) parent;
            parent = parent.getParent();
        }
        return row;
    }

    /** Lets a second pass with the screen drawn on every frame, as on a phone: pages slide over on draw. */
    static void settle(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(canvas);
        }
    }

    /** A finger drag over the view from one height to another (fractions of its height). */
    static void drag(View view, float from, float to) {
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() * from;
        float end = view.getHeight() * to;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 16 * i, MotionEvent.ACTION_MOVE, x, y + (end - y) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, x, end, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the tab draws its red unread badge. */
    private static boolean hasBadge(View tab) {
        Bitmap bitmap = Bitmap.createBitmap(tab.getWidth(), tab.getHeight(), Bitmap.Config.ARGB_8888);
        tab.draw(new Canvas(bitmap));
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == Color.RED) {
                    return true;
                }
            }
        }
        return false;
    }
}
