/*
 * Exercises the main screen's four tabs in Robolectric on a fixed-size display. Each test seeds
 * rows through the server store, opens the screen with openMain, and drives it with clicks, drags
 * and scrolls. It then checks the views, the started intents, or the rows the app wrote back.
 * Timed steps idle the main looper for set spans so that posted scrolls and loads run before the
 * assertions. Layout checks draw views into bitmaps and read pixels, so they depend on the @Config
 * qualifiers.
 */
package com.quarimex.cowherdhastalk.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.quarimex.cowherdhastalk.ui.Screens.drag;
import static com.quarimex.cowherdhastalk.ui.Screens.onScreen;
import static com.quarimex.cowherdhastalk.ui.Screens.row;
import static com.quarimex.cowherdhastalk.ui.Screens.settle;
import static com.quarimex.cowherdhastalk.ui.Screens.shown;
import static com.quarimex.cowherdhastalk.ui.Screens.tap;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quarimex.cowherdhastalk.AppTest;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.model.AllSayUpvotedEvent;
import com.quarimex.cowherdhastalk.ui.HomeData;
import com.quarimex.cowherdhastalk.ui.author.NewUserDetailActivity;
import com.quarimex.cowherdhastalk.ui.browsinghistory.NewBrowsingHistoryActivity;
import com.quarimex.cowherdhastalk.ui.chat.SessionActivity;
import com.quarimex.cowherdhastalk.ui.maintext.TextNewFragment;
import com.quarimex.cowherdhastalk.ui.mestorylist.NewAllUserStoryListActivity;
import com.quarimex.cowherdhastalk.ui.saydetail.SayDetailActivity;
import com.quarimex.cowherdhastalk.ui.useractivity.UserLoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import standin.Store;

/**
 * The main screen and its four tabs (home feed, moods, discover, me) against the stand-in server.
 */
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class MainTabsTest extends AppTest {

    private static NewMainActivity openMain() {
        // setup runs create, start and resume, and visible attaches the window so that isShown and
        // drawing work in the checks that follow.
        return Robolectric.buildActivity(NewMainActivity.class).setup().visible().get();
    }

    /** Twenty stories of an hour ago and before: the first page of the feed. */
    private static void oldPieces(long now) {
        // Times step back a minute at a time from an hour ago: 旧故事0 is at now - 3600 and 旧故事19 at
        // now - 4740, so newest-first order puts 旧故事0 at the top and 旧故事19 last.
        for (int i = 0; i < 20; i++) {
            server.store.insert("piece", Store.obj("type", 0, "title", "旧故事" + i, "desc", "", "image", "", "image_thumbnail", "",
                    "author_id", 1, "tags", "11", "status", 1, "read_count", 0, "create_time", now - 3600 - 60 * i));
        }
    }

    /** Whether the four feeds' first loads have come: each scrolls the feed back to the top when it comes. */
    private static boolean feedsLoaded(NewMainActivity main) {
        // findFirst().get() throws NoSuchElementException when no TextNewFragment is attached, so
        // the main screen has to be open first.
        Fragment home = main.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof TextNewFragment).findFirst().get();
        for (String feed : new String[]{"recommendList", "hotList", "newList", "recordList"}) {
            // Reads the fragment's private lists by reflection. One empty list is enough to return
            // false, and a renamed field makes getField fail instead of returning false.
            if (ReflectionHelpers.<List<?>>getField(home, feed).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** A story stored after the feed was loaded. */
    private static void newPiece(long now) {
        // Dated ten seconds ahead of now, this story is newer than every piece from oldPieces and
        // sorts to the top of a reload.
        server.store.insert("piece", Store.obj("type", 0, "title", "新来的故事", "desc", "", "image", "", "image_thumbnail", "",
                "author_id", 2, "tags", "12", "status", 1, "read_count", 0, "create_time", now + 10));
    }

    @Test
    public void homeFeedListsStoredPiecesPagesOnAndRefreshes() throws Exception {
        HomeData.put(server);
        // Time is in seconds, matching the create_time values in the store rows.
        long now = System.currentTimeMillis() / 1000;
        oldPieces(now);
        NewMainActivity main = openMain();
        RecyclerView feed = main.findViewById(R.id.swipe_target);
        // the recommend feed: the header and the first page of 20, newest first
        waitFor(() -> feed.getAdapter().getItemCount() == 21);
        waitFor(() -> onScreen(feed, "雨夜来电"));

        // dragging up at the end of the list loads the next page
        View swipe = main.findViewById(R.id.swipeToLoadLayout);
        // Makes up to 40 drags from 80% to 20% of the height, idling one second after each, and
        // stops as soon as the count is no longer 21.
        for (int i = 0; i < 40 && feed.getAdapter().getItemCount() == 21; i++) {
            drag(swipe, 0.8f, 0.2f);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // 27 is the count the test expects once a further page has been appended.
        waitFor(() -> feed.getAdapter().getItemCount() == 27);
        // Position 26 is the last item when there are 27, and 旧故事19, the oldest stored piece,
        // should show there.
        feed.scrollToPosition(26);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(onScreen(feed, "旧故事19"));

        // pulling down at the top reloads from the first page, with what was stored since
        newPiece(now);
        // Each downward drag moves the list nearer the top; the loop repeats, up to 40 times,
        // until one of them triggers the reload that shows the new story.
        for (int i = 0; i < 40 && !onScreen(feed, "新来的故事"); i++) {
            drag(swipe, 0.2f, 0.8f);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // The count returning to 21 shows that the appended page was dropped in favour of a fresh
        // first page.
        waitFor(() -> feed.getAdapter().getItemCount() == 21 && onScreen(feed, "新来的故事"));
    }

    @Test
    public void homeFeedsFloatingButtonsGoBackToTheTopAndReload() throws Exception {
        HomeData.put(server);
        long now = System.currentTimeMillis() / 1000;
        oldPieces(now);
        NewMainActivity main = openMain();
        RecyclerView feed = main.findViewById(R.id.swipe_target);
        // Waiting for all four feeds matters because a feed that loads late would undo the scroll
        // made below.
        waitFor(() -> feed.getAdapter().getItemCount() == 21 && feedsLoaded(main));
        feed.scrollToPosition(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A positive offset proves the scroll moved before the go-top button is tested.
        assertTrue(feed.computeVerticalScrollOffset() > 0);

        main.findViewById(R.id.iv_main_gotop).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The offset must be exactly 0: the go-top button has to reach the very top, not just come
        // near it.
        assertEquals(0, feed.computeVerticalScrollOffset());

        newPiece(now);
        // The refresh button has to fetch again, so a piece stored after the first load appears.
        main.findViewById(R.id.iv_main_refresh).performClick();
        waitFor(() -> onScreen(feed, "新来的故事"));
    }

    @Test
    public void homeFeedLoadsAgainInAViewMadeAgain() throws Exception {
        HomeData.put(server);
        oldPieces(System.currentTimeMillis() / 1000);
        // A bare FragmentActivity hosts TextNewFragment on its own, so no other tab loads
        // anything.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TextNewFragment home = new TextNewFragment();
        // commitNow runs the transaction at once, so the fragment's view exists before the wait
        // begins.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        waitFor(() -> ((RecyclerView) home.getView().findViewById(R.id.swipe_target)).getAdapter().getItemCount() == 21);
        // Detaching destroys the fragment's view but keeps the fragment. Attaching builds a new
        // view, whose fresh RecyclerView has to be filled again.
        host.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        // The list is looked up after attach, because the one found earlier went away with the old
        // view.
        RecyclerView feed = home.getView().findViewById(R.id.swipe_target);
        waitFor(() -> feed.getAdapter().getItemCount() == 21);
    }

    @Test
    public void moodsTabListsFollowedAndAllMoodsAndKeepsAnUpvote() throws Exception {
        Map<String, Object> followed = server.store.insert("user", Store.obj("name", "林小语", "avatar", "", "token", "t1"));
        Map<String, Object> other = server.store.insert("user", Store.obj("name", "阿木", "avatar", "", "token", "t2"));
        long now = System.currentTimeMillis() / 1000;
        // The followed user's mood is a minute old. The other user's mood below is 30 seconds old,
        // and that user's 20 older moods start an hour back.
        server.store.insert("ss", Store.obj("user_id", followed.get("id"), "content", "今天下雨了", "create_time", now - 60));
        Map<String, Object> mood = server.store.insert("ss", Store.obj("user_id", other.get("id"), "content", "路过一只猫",
                "create_time", now - 30));
        for (int i = 0; i < 20; i++) {
            server.store.insert("ss", Store.obj("user_id", other.get("id"), "content", "旧心情" + i, "create_time", now - 3600 - 60 * i));
        }
        Map<String, Object> me = loggedIn("me", "13800000000");
        // This is the only follow row, so the follow page may list only the first user's moods.
        server.store.insert("follow", Store.obj("user_id", me.get("id"), "author_id", followed.get("id")));

        NewMainActivity main = openMain();
        main.findViewById(R.id.rb_main_dynamic).performClick();
        View root = main.findViewById(R.id.dynamic_viewpager);
        waitFor(() -> onScreen(root, "今天下雨了"));
        // The unfollowed user's mood must not appear on the follow page.
        assertFalse(onScreen(root, "路过一只猫"));

        main.findViewById(R.id.tv_dynamic_top_all).performClick();
        settle(main);
        waitFor(() -> onScreen(root, "路过一只猫") && onScreen(root, "今天下雨了"));

        View row = row(shown(root, "路过一只猫"));
        TextView count = row.findViewById(R.id.tv_new_zan_count);
        // The count starts at 0 because no ss_upvote row exists for this mood.
        assertEquals("0", count.getText().toString());
        row.findViewById(R.id.iv_new_zan).performClick();
        // The row is looked up again on each poll, since the adapter may rebind it to a different
        // view after the upvote.
        waitFor(() -> "1".equals(((TextView) row(shown(root, "路过一只猫")).findViewById(R.id.tv_new_zan_count)).getText().toString()));
        // There must be exactly one upvote row, and it must belong to the logged-in user.
        assertEquals(1, server.store.where("ss_upvote", "ss_id", mood.get("id")).size());
        assertEquals(me.get("id"), server.store.where("ss_upvote", "ss_id", mood.get("id")).get(0).get("user_id"));

        // a drag scrolls the list (its swipe_target wraps it); dragging on at its end loads the next page
        RecyclerView list = (RecyclerView) row(shown(root, "路过一只猫")).getParent();
        View swipe = (View) list.getParent().getParent();
        settle(main);
        drag(swipe, 0.8f, 0.2f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A drag in the middle of the list has to scroll it, without refreshing or paging.
        assertTrue(list.computeVerticalScrollOffset() > 0);
        // 20 is the first page. With 22 moods stored (2 recent plus 20 old), the next page holds
        // the last 2.
        assertEquals(20, list.getAdapter().getItemCount());
        list.scrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drag(swipe, 0.8f, 0.2f);
        // A count of 22 means every stored mood is listed.
        waitFor(() -> list.getAdapter().getItemCount() == 22);
        list.scrollToPosition(21);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 旧心情19, at now - 4740, is the oldest mood, so it is the last row at position 21.
        assertTrue(onScreen(list, "旧心情19"));
    }

    @Test
    public void upvoteInAMoodOpenedFromItsCommentRowAsksTheFeedBackToThatMood() throws Exception {
        Map<String, Object> other = server.store.insert("user", Store.obj("name", "阿木", "avatar", "", "token", "t2"));
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> mood = null;
        // Stores 16 moods a minute apart with 心情0 newest, and keeps the row of 心情5 so a comment
        // can be attached to it.
        for (int i = 0; i < 16; i++) {
            Map<String, Object> ss = server.store.insert("ss", Store.obj("user_id", other.get("id"), "content", "心情" + i,
                    "create_time", now - 60 * i));
            mood = i == 5 ? ss : mood;
        }
        // A top-level comment (reply_id 0) on 心情5 gives its row a comment line to tap.
        server.store.insert("ss_comment", Store.obj("ss_id", mood.get("id"), "user_id", other.get("id"), "content", "楼主说得对",
                "reply_id", 0, "create_time", now));
        loggedIn("me", "13800000000");

        NewMainActivity main = openMain();
        main.findViewById(R.id.rb_main_dynamic).performClick();
        main.findViewById(R.id.tv_dynamic_top_all).performClick();
        settle(main);
        View root = main.findViewById(R.id.dynamic_viewpager);
        waitFor(() -> onScreen(root, "心情0"));
        RecyclerView list = (RecyclerView) row(shown(root, "心情0")).getParent();
        // Scrolling to position 8 brings 心情5's row into view so it can be found.
        list.scrollToPosition(8);
        settle(main);
        View moodRow = row(shown(root, "心情5"));
        // The position is read from the list itself; it is the value the detail page has to report
        // back.
        int position = list.getChildAdapterPosition(moodRow);
        TextView comment = moodRow.findViewById(R.id.tv_comment_content);
        assertTrue(comment.getText().toString().contains("楼主说得对"));
        // Tapping the comment's row opens the detail page with that position as allPosition, where
        // -1 means the extra is missing.
        row(comment).performClick();
        Intent toDetail = shadowOf(main).getNextStartedActivity();
        assertEquals(position, toDetail.getIntExtra("allPosition", -1));

        // an upvote there asks the feed to reload and come back to the mood (the feed then moves 100 ms
        // after asking, whether or not the reload has come: the app's own timing, not tested here)
        SayDetailActivity detail = Robolectric.buildActivity(SayDetailActivity.class, toDetail).setup().get();
        waitFor(() -> "心情5".contentEquals(((TextView) detail.findViewById(R.id.tv_say_content)).getText()));
        // The value starts at -1, so any real position, including 0, ends the wait.
        FeedPosition asked = new FeedPosition();
        EventBus.getDefault().register(asked);
        try {
            detail.findViewById(R.id.iv_new_zan).performClick();
            waitFor(() -> asked.value >= 0);
        } finally {
            // Unregistering in finally keeps a failed wait from leaving this subscriber on the
            // default bus for later tests.
            EventBus.getDefault().unregister(asked);
        }
        assertEquals(position, asked.value);
    }

    /** The position that a mood's page asks the moods feed to come back to. */
    public static class FeedPosition {
        /**
         * volatile, so a value written by whichever thread posts the event is seen by the thread
         * that polls it.
         */
        volatile int value = -1;

        @Subscribe
        public void onEvent(AllSayUpvotedEvent event) {
            // Keeps the position from the last event received, overwriting any earlier one.
            value = event.getPosition();
        }
    }

    @Test
    public void discoverListsAChannelsUsersAndKeepsAFollow() throws Exception {
        Map<String, Object> writer = server.store.insert("user", Store.obj("name", "写故事的人", "avatar", "", "token", "t1"));
        Map<String, Object> reader = server.store.insert("user", Store.obj("name", "爱听故事", "avatar", "", "token", "t2"));
        // Of the two channels, only 新人 has users, and they are the two listed by this test.
        Map<String, Object> channel = server.store.insert("recommend_channel", Store.obj("name", "新人"));
        server.store.insert("recommend_channel", Store.obj("name", "热门"));
        server.store.insert("recommend_user", Store.obj("channel_id", channel.get("id"), "user_id", writer.get("id"), "desc", "每天更新"));
        server.store.insert("recommend_user", Store.obj("channel_id", channel.get("id"), "user_id", reader.get("id"), "desc", "声音好听"));
        // Two clubs are stored for the square page; only 故事接龙 and its sub name are checked there.
        server.store.insert("club", Store.obj("type", 2, "name", "故事接龙", "sub_name", "一起写", "image", "", "action", 4, "action_params", "1"));
        server.store.insert("club", Store.obj("type", 1, "name", "夏日征文", "sub_name", "", "image", "", "action", 9, "action_params", "1"));
        Map<String, Object> me = loggedIn("me", "13800000000");

        NewMainActivity main = openMain();
        main.findViewById(R.id.rb_main_find).performClick();
        View root = main.findViewById(R.id.vp_main);
        waitFor(() -> onScreen(root, "写故事的人") && onScreen(root, "爱听故事"));
        assertTrue(onScreen(root, "新人"));
        assertTrue(onScreen(root, "每天更新"));
        // the square lists the clubs
        tap(shown(root, "广场"));
        settle(main);
        waitFor(() -> onScreen(root, "故事接龙") && onScreen(root, "一起写"));
        // 扩列墙 is tapped to bring the users' page back on screen before the follow below.
        tap(shown(root, "扩列墙"));
        settle(main);

        row(shown(root, "写故事的人")).findViewById(R.id.iv_follow).performClick();
        // The follow request completes asynchronously, so the test waits for the row before
        // checking who owns it.
        waitFor(() -> !server.store.where("follow", "author_id", writer.get("id")).isEmpty());
        assertEquals(me.get("id"), server.store.where("follow", "author_id", writer.get("id")).get(0).get("user_id"));

        // a new main screen lists the user as followed: the row opens their page instead of following again
        NewMainActivity again = openMain();
        again.findViewById(R.id.rb_main_find).performClick();
        View root2 = again.findViewById(R.id.vp_main);
        waitFor(() -> onScreen(root2, "写故事的人"));
        row(shown(root2, "写故事的人")).findViewById(R.id.iv_follow).performClick();
        Intent opened = shadowOf(again).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(NewUserDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(writer.get("id"), opened.getIntExtra("author_id", 0));
        // There is still one follow row: the second tap opened the user's page without posting
        // another follow.
        assertEquals(1, server.store.where("follow", "author_id", writer.get("id")).size());
    }

    @Test
    public void meTabSendsAGuestToLoginAndShowsTheUserWithUnreadCounts() throws Exception {
        NewMainActivity guest = openMain();
        guest.findViewById(R.id.rb_main_me).performClick();
        // A guest's me tab shows 点击登录 where a user's name would be.
        assertTrue(onScreen(guest.findViewById(R.id.vp_main), "点击登录"));
        guest.findViewById(R.id.rl_me_top).performClick();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        // A guest has no unread messages, so no red badge is drawn.
        assertFalse(hasBadge(guest.findViewById(R.id.rb_main_me)));

        Map<String, Object> me = loggedIn("xiaolu", "13800000000");
        // Stores one unread (read 0) message of each of three types for the logged-in user.
        for (String type : new String[]{"notice", "invitation", "praise"}) {
            server.store.insert("message", Store.obj("user_id", me.get("id"), "type", type, "from_user_id", 0,
                    "content", "", "create_time", 0, "read", 0));
        }
        NewMainActivity main = openMain();
        main.findViewById(R.id.rb_main_me).performClick();
        View root = main.findViewById(R.id.vp_main);
        assertTrue(onScreen(root, "xiaolu"));
        // invitations count with the notices; the tab carries a badge for all of them
        TextView notices = main.findViewById(R.id.tv_me_notice_count);
        // 2 counts the notice and the invitation; the praise message does not add to it.
        waitFor(() -> notices.isShown() && "2".equals(notices.getText().toString()));
        // The comment count stays hidden when there are no unread comments.
        assertFalse(main.findViewById(R.id.tv_me_comment_count).isShown());
        assertTrue(hasBadge(main.findViewById(R.id.rb_main_me)));

        // the user's own screens
        Object[][] own = {{R.id.rl_me_top, NewUserDetailActivity.class}, {R.id.tv_me_works, NewAllUserStoryListActivity.class},
                {R.id.tv_me_history, NewBrowsingHistoryActivity.class}, {R.id.tv_me_chat, SessionActivity.class}};
        // Each pair is a view id and the activity its click has to start. The intent is taken from
        // the queue after every click, so each check sees only its own start.
        for (Object[] entry : own) {
            main.findViewById((Integer) entry[0]).performClick();
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), opened.getComponent().getClassName());
            // The user detail page has to open on the logged-in user's own id.
            if (entry[1] == NewUserDetailActivity.class) {
                assertEquals(me.get("id"), opened.getIntExtra("author_id", 0));
            }
        }
    }

    /** The tab marks leave the labels whole; on a short window the floating buttons keep off the pinned tab bar. */
    @Test
    @Config(qualifiers = "w360dp-h200dp-xhdpi")
    public void tabLabelsShowWholeAndTheFloatingButtonsCoverNoTab() throws Exception {
        HomeData.put(server);
        server.store.insert("recommend_channel", Store.obj("name", "画手"));
        loggedIn("me", "13800000000");
        NewMainActivity main = openMain();
        // tv_current_new exists only once the header is bound, so this wait covers the header as
        // well as the four feeds.
        waitFor(() -> HomeData.shows(main) && main.findViewById(R.id.tv_current_new) != null && feedsLoaded(main));
        // the feed watches its scrolling from a second after the header came; once the header's tabs scroll away the pinned bar shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((RecyclerView) main.findViewById(R.id.swipe_target)).scrollBy(0, 1500);
        // The one-second idle lets the scroll listener react before the pinned bar is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The pinned bar shows once the header's own tabs have scrolled out of view.
        assertTrue(main.findViewById(R.id.rl_find_new_top).isShown());
        assertWhole(main, R.id.tv_new_tuijian, R.id.tv_current_new_hot, R.id.tv_current_new_record, R.id.tv_current_new_new);
        // a tap on 最新 reaches the tab, not a floating button
        TextView newest = main.findViewById(R.id.tv_current_new_new);
        // The selected colour checked next shows that the tab itself received the tap.
        tap(newest);
        assertEquals(Color.parseColor("#fe7b5d"), newest.getCurrentTextColor());

        main.findViewById(R.id.rb_main_find).performClick();
        View root = main.findViewById(R.id.vp_main);
        waitFor(() -> onScreen(root, "画手"));
        for (String label : new String[]{"扩列墙", "画手"}) {
            // The label is part of the message, so a failure names the tab whose text reaches its
            // mark.
            assertTrue(label + " under its mark", clearOfMark(shown(root, label)));
        }

        main.findViewById(R.id.rb_main_dynamic).performClick();
        assertWhole(main, R.id.tv_dynamic_top_follow, R.id.tv_dynamic_top_all);
    }

    /** At the top of the list, under a header tall with a banner, categories and plays, the floating buttons keep off its tabs. */
    @Test
    public void floatingButtonsLeaveTheHeadersTabsFreeAtTheTopOfTheList() throws Exception {
        HomeData.put(server);
        // These rows and the club below fill the header; the wait expects the banner shown, 10
        // children in the category list and one in the play list.
        server.store.insert("tag", Store.obj("name", "", "image", "", "status", 3, "action", 0));
        for (int i = 0; i < 8; i++) {
            server.store.insert("tag", Store.obj("name", "分类" + i, "image", "", "status", 1));
        }
        server.store.insert("club", Store.obj("type", 3, "name", "新人", "sub_name", "", "image", "", "action", 0, "participate", 3));
        NewMainActivity main = openMain();
        RecyclerView feed = main.findViewById(R.id.swipe_target);
        // The tap is tested only after all three header parts are in place, so the header is at
        // its full height.
        waitFor(() -> feedsLoaded(main) && feed.findViewById(R.id.main_banner).isShown()
                && ((RecyclerView) feed.findViewById(R.id.ry_find)).getChildCount() == 10
                && ((RecyclerView) feed.findViewById(R.id.top_play_recycler)).getChildCount() == 1);
        TextView newest = feed.findViewById(R.id.tv_current_new);
        // The selected colour shows that the tab near the floating buttons received the tap.
        tap(newest);
        assertEquals(Color.parseColor("#fe7b5d"), newest.getCurrentTextColor());
    }

    /** Asserts that each tab's marks leave its label a whole line. */
    private static void assertWhole(NewMainActivity main, int... tabs) {
        for (int id : tabs) {
            // A missing id makes findViewById return null, and the next line then throws
            // NullPointerException.
            TextView tab = main.findViewById(id);
            // The content height is the view's height less its compound paddings, and it has to
            // fit one line. For example, 40 px with paddings of 10 and 12 leaves 18, which fails a
            // 20 px line height.
            assertTrue(tab.getText() + " clipped",
                    tab.getHeight() - tab.getCompoundPaddingTop() - tab.getCompoundPaddingBottom() >= tab.getLineHeight());
        }
    }

    /** Whether the selected tab's text ends above the mark that its strip draws under it (drawn alone, the text hidden). */
    private static boolean clearOfMark(TextView tab) {
        // The strip is the tab's parent and draws the selection mark; tab.getLeft is measured
        // relative to it.
        View strip = (View) tab.getParent();
        // The text is made transparent so that in the scanned column only the mark's pixels are
        // opaque; the tab stays transparent after this call.
        tab.setTextColor(Color.TRANSPARENT);
        Bitmap bitmap = Bitmap.createBitmap(strip.getWidth(), strip.getHeight(), Bitmap.Config.ARGB_8888);
        strip.draw(new Canvas(bitmap));
        // The scan runs down the tab's centre column, measured in the strip's coordinates.
        int x = tab.getLeft() + tab.getWidth() / 2;
        int markTop = 0;
        // markTop stops at the first pixel with non-zero alpha, or at the bitmap's height if the
        // column is empty.
        while (markTop < bitmap.getHeight() && Color.alpha(bitmap.getPixel(x, markTop)) == 0) {
            markTop++;
        }
        // Baseline plus descent is the lowest point of the text line, and it must not go below the
        // mark's top.
        return tab.getBaseline() + tab.getPaint().getFontMetricsInt().descent <= markTop;
    }

    /** Whether the tab draws its red unread badge. */
    private static boolean hasBadge(View tab) {
        // Draws the tab alone into a bitmap of its size; a width or height of zero makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(tab.getWidth(), tab.getHeight(), Bitmap.Config.ARGB_8888);
        tab.draw(new Canvas(bitmap));
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Only exact opaque red (0xFFFF0000) counts and blended edge pixels do not, but a
                // single such pixel is enough.
                if (bitmap.getPixel(x, y) == Color.RED) {
                    return true;
                }
            }
        }
        return false;
    }

    // A guest sent to login from discover gets its tabs once logged in.
    @Test
    public void discoverLoadsItsTabsOnceAGuestLogsIn() throws Exception {
        Map<String, Object> writer = server.store.insert("user", Store.obj("name", "写故事的人", "avatar", "", "token", "t1"));
        Map<String, Object> channel = server.store.insert("recommend_channel", Store.obj("name", "新人"));
        server.store.insert("recommend_user", Store.obj("channel_id", channel.get("id"), "user_id", writer.get("id"), "desc", "每天更新"));
        NewMainActivity main = openMain();
        main.findViewById(R.id.rb_main_find).performClick();
        // A guest who taps discover is sent to login instead of being shown the tabs.
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), toLogin.getComponent().getClassName());

        // The login screen is built from the intent the main screen started.
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, toLogin).setup().visible().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800001111");
        login.findViewById(R.id.tv_get_code).performClick();
        // The server issues the code and stores it by phone number, and the test reads it back
        // from there.
        waitFor(() -> server.store.find("code", "phone", "13800001111") != null);
        ((EditText) login.findViewById(R.id.et_login_code)).setText(String.valueOf(server.store.find("code", "phone", "13800001111").get("code")));
        login.findViewById(R.id.tv_login).performClick();
        // The login screen finishes itself when login succeeds.
        waitFor(login::isFinishing);
        View root = main.findViewById(R.id.vp_main);
        // The original main screen, which is never reopened, has to load the discover tabs after
        // the login.
        waitFor(() -> onScreen(root, "写故事的人") && onScreen(root, "新人"));
    }
}
