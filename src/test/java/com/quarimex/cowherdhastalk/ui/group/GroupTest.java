/*
 * Drives the topic group screen in Robolectric against the test server's store. Each test inserts
 * topic, user, piece and mood rows, opens GroupActivity with topic_id 7 in its intent, and then
 * waits on what the views show or on rows the app writes back. View lookups go through helpers
 * that idle the main looper and walk the decor view, so assertions see only laid-out, shown views.
 * Started activities are read from the shadow's queue. In the mood flow each screen is built from
 * the intent the previous one sent, so the topic id has to survive two hops.
 */
package com.quarimex.cowherdhastalk.ui.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quarimex.cowherdhastalk.AppTest;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.ui.main.SelectTypeActivity;
import com.quarimex.cowherdhastalk.ui.mood.ChooseMoodTypeActivity;
import com.quarimex.cowherdhastalk.ui.talkread.NewTalkPlayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.Store;

/** A topic group's page: its header, its works (hot or newest first), its moods, and posting a mood into it. */
public class GroupTest extends AppTest {

    @Test
    public void groupShowsItsWorksAndMoodsAndTakesANewMood() throws Exception {
        // The group's header is read from this row, and its id has to match the topic_id extra
        // given to the activity below.
        server.store.insert("topic", Store.obj("id", 7, "name", "Night Talk", "sub_name", "stories after dark",
                "image", "", "desc", "tell us"));
        Map<String, Object> ann = server.store.insert("user", Store.obj("name", "Ann", "token", "t-ann", "avatar", ""));
        // Logging in makes this user the owner of the mood posted later, which is checked against
        // user_id at the end.
        Map<String, Object> bob = loggedIn("Bob", "13800000002");
        // The read counts and times make the two orders differ: by reads, 500 beats 20 and Old
        // radio comes first; by time, 200 beats 100 and Last bus comes first.
        piece(60, "Old radio", ann, 500, 100L);
        piece(61, "Last bus", ann, 20, 200L);
        // This row is given topic 0 after the insert, and the list assertions below expect only
        // the two topic-7 works.
        piece(62, "Elsewhere", ann, 900, 300L).put("topic_id", 0);
        // This is the only mood already in topic 7. It is dated 150, so any mood posted during the
        // test is newer.
        server.store.insert("ss", Store.obj("user_id", ann.get("id"), "content", "who else hears it?", "attach",
                new ArrayList<>(), "topic_id", 7, "create_time", 150L));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupActivity.class).putExtra("topic_id", 7);
        GroupActivity group = Robolectric.buildActivity(GroupActivity.class, intent).setup().visible().get();
        // Waiting on the title shows that the topic request has returned before the count line is
        // read.
        waitFor(() -> "Night Talk".equals(text(group, R.id.tv_group_title)));
        assertEquals("1人在玩", text(group, R.id.tv_group_count));
        // works: the group's stories, the most read first
        waitFor(() -> texts(group, R.id.tv_new_desc).size() == 2);
        assertEquals(Arrays.asList("Old radio", "Last bus"), texts(group, R.id.tv_new_desc));
        // sorted by time instead: the newest first
        group.findViewById(R.id.tv_works).performClick();
        group.findViewById(R.id.tv_sort_time).performClick();
        waitFor(() -> Arrays.asList("Last bus", "Old radio").equals(texts(group, R.id.tv_new_desc)));
        // a work opens in the reader
        rowOf(group, "Last bus").performClick();
        Intent toReader = shadowOf(group).getNextStartedActivity();
        assertEquals(NewTalkPlayActivity.class.getName(), toReader.getComponent().getClassName());
        // 61 is the id given to piece for Last bus; a 0 here would mean the extra was absent.
        assertEquals(61, toReader.getIntExtra("piece_id", 0));

        // the square: the group's moods
        group.findViewById(R.id.tv_square).performClick();
        waitFor(() -> texts(group, R.id.tv_say_content).contains("who else hears it?"));

        // a mood posted from the group's button lands in the group
        group.findViewById(R.id.iv_author_make_story).performClick();
        // The group's button starts SelectTypeActivity, and its intent is passed on unchanged so
        // whatever it carries about the topic reaches the chooser.
        Intent toSelect = shadowOf(group).getNextStartedActivity();
        assertEquals(SelectTypeActivity.class.getName(), toSelect.getComponent().getClassName());
        Activity select = Robolectric.buildActivity(SelectTypeActivity.class, toSelect).setup().get();
        select.findViewById(R.id.iv_make_shuo).performClick();
        Intent toCompose = shadowOf(select).getNextStartedActivity();
        ChooseMoodTypeActivity composer = Robolectric.buildActivity(ChooseMoodTypeActivity.class, toCompose).setup().visible().get();
        ((EditText) composer.findViewById(R.id.edit_text)).setText("heard it at 3am");
        composer.findViewById(R.id.publish).performClick();
        // Two rows means the seeded mood plus the one just published, so the new row sits at index
        // 1.
        waitFor(() -> server.store.rows("ss").size() == 2);
        // A 7 here shows that the topic id crossed GroupActivity, SelectTypeActivity and
        // ChooseMoodTypeActivity intact.
        assertEquals(7, server.store.rows("ss").get(1).get("topic_id"));
        assertEquals(bob.get("id"), server.store.rows("ss").get(1).get("user_id"));
        // pulled down, the square shows it first
        ((SwipeToLoadLayout) group.findViewById(R.id.swipe_refresh_layout)).setRefreshing(true);
        waitFor(() -> texts(group, R.id.tv_say_content).size() == 2);
        // The new mood is created during the test and is newer than the seeded one dated 150, so
        // it comes first.
        assertEquals("heard it at 3am", texts(group, R.id.tv_say_content).get(0));
    }

    @Test
    public void collapsedHeaderShowsTheCompactBarAndStopsPullToRefresh() throws Exception {
        // Only the name is needed here, because this test checks the compact bar and not the
        // header's other texts.
        server.store.insert("topic", Store.obj("id", 7, "name", "Night Talk", "image", ""));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupActivity.class).putExtra("topic_id", 7);
        GroupActivity group = Robolectric.buildActivity(GroupActivity.class, intent).setup().visible().get();
        waitFor(() -> "Night Talk".equals(text(group, R.id.tv_top_topic_name2)));
        AppBarLayout bar = group.findViewById(R.id.appbar_layout_toolbar);
        // Passing false skips the animation so the offset changes at once; the 200 ms idle then
        // lets offset listeners and posted work run before the visibility checks.
        bar.setExpanded(false, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, group.findViewById(R.id.iv_serialize_back2).getVisibility());
        assertEquals(View.VISIBLE, group.findViewById(R.id.tv_top_topic_name2).getVisibility());
        assertEquals(View.GONE, group.findViewById(R.id.iv_group_back).getVisibility());
        // While the header is collapsed, neither list may start a pull-to-refresh, which leaves a
        // downward drag to the app bar.
        for (SwipeToLoadLayout list : lists(group)) {
            assertFalse(list.isRefreshEnabled());
        }
        // Expanding again has to reverse every change, including turning refresh back on for both
        // lists.
        bar.setExpanded(true, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, group.findViewById(R.id.iv_group_back).getVisibility());
        assertEquals(View.GONE, group.findViewById(R.id.tv_top_topic_name2).getVisibility());
        for (SwipeToLoadLayout list : lists(group)) {
            assertTrue(list.isRefreshEnabled());
        }
    }

    /** The pull-to-refresh lists of the works and the square pages. */
    private static List<SwipeToLoadLayout> lists(GroupActivity group) {
        // The works list comes first and the square list second; a ClassCastException here means
        // an id now names another kind of view.
        return Arrays.asList((SwipeToLoadLayout) group.findViewById(R.id.swipeToLoadLayout),
                (SwipeToLoadLayout) group.findViewById(R.id.swipe_refresh_layout));
    }

    /**
     * Inserts a published (status 1) topic-7 story with no series. Reads and time drive the two
     * sort orders, and the stored row is returned so callers can use its id.
     */
    private static Map<String, Object> piece(int id, String title, Map<String, Object> author, int reads, long time) {
        return server.store.insert("piece", Store.obj("id", id, "type", 0, "title", title, "desc", "", "image", "", "image_thumbnail", "",
                "author_id", author.get("id"), "url", "", "series_id", 0, "topic_id", 7, "tags", "", "status", 1,
                "read_count", reads, "create_time", time));
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView, and
        // NullPointerException if no view has that id.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of the shown views with this id, top to bottom in each list. */
    static List<String> texts(Activity activity, int id) {
        // Idling first runs posted adapter updates and layouts, so the result reflects everything
        // delivered so far; callers inside waitFor depend on this to make progress.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> found = new ArrayList<>();
        // The search starts at the decor view so every page in the window is covered, and collect
        // then filters by visibility.
        collect(activity.getWindow().getDecorView(), id, found);
        return found;
    }

    /** The list row that shows this text. */
    private static View rowOf(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given string, ignoring case.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Throws IndexOutOfBoundsException when no view shows the text; when several do, the first
        // in tree order is used.
        View row = found.get(0);
        // The loop climbs until the parent is a RecyclerView, so row becomes the item view that
        // owns the list's click listener.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static void collect(View view, int id, List<String> found) {
        // A hidden view hides its whole subtree, so returning here skips rows on pages that are
        // not showing; isShown also checks every ancestor.
        if (!view.isShown()) {
            return;
        }
        // Traversal is pre-order: a match is added before its children are visited, which gives
        // top-to-bottom order in each list as long as children are kept in layout order.
        if (view.getId() == id && view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    // After a failed refresh of the works their rows still open the piece.
    @Test
    public void worksStayUsableWhenARefreshFails() throws Exception {
        server.store.insert("topic", Store.obj("id", 7, "name", "Night Talk", "image", ""));
        Map<String, Object> ann = server.store.insert("user", Store.obj("name", "Ann", "token", "t-ann", "avatar", ""));
        piece(60, "Old radio", ann, 500, 100L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupActivity.class).putExtra("topic_id", 7);
        GroupActivity group = Robolectric.buildActivity(GroupActivity.class, intent).setup().visible().get();
        waitFor(() -> texts(group, R.id.tv_new_desc).contains("Old radio"));

        // From here on the works list endpoint throws, so the next refresh fails while the rows
        // already loaded remain in the adapter.
        server.route("read/piece/listnew", r -> {
            throw new IllegalStateException("down");
        });
        SwipeToLoadLayout works = group.findViewById(R.id.swipeToLoadLayout);
        works.setRefreshing(true);
        // The spinner stopping shows that the failure path ended the refresh; if it never stops,
        // waitFor keeps waiting.
        waitFor(() -> !works.isRefreshing());
        // The row from the first load must still carry its piece, and 60 is the id given to piece
        // above.
        rowOf(group, "Old radio").performClick();
        Intent toReader = shadowOf(group).getNextStartedActivity();
        assertEquals(NewTalkPlayActivity.class.getName(), toReader.getComponent().getClassName());
        assertEquals(60, toReader.getIntExtra("piece_id", 0));
    }
}
