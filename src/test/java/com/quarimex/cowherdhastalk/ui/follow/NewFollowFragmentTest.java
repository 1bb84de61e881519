/*
 * Tests three follow pages, each hosted alone in a bare activity. The newer follow page reloads on
 * a loginSuccess event and shows its notice only while the viewer follows no author with pieces.
 * The older follow tab must list a followed author's piece with its cover. The subscribed series
 * list must start afresh when its view is recreated. Its next-page requests, refused or failed,
 * must stop the spinner and retry the same start.
 */
package com.quarimex.cowherdhastalk.ui.follow;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quarimex.cowherdhastalk.AppTest;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.bean.StringEvent;
import com.quarimex.cowherdhastalk.fragment.FollowFragment;
import com.quarimex.cowherdhastalk.ui.followfragment.FollowStoryFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.Store;

/**
 * The old followed-pieces page (ui.follow.NewFollowFragment, on no menu): after a login it asks the
 * server for the pieces of the followed authors and shows its notice when there are none. Beside it
 * the older follow tab (fragment.FollowFragment) and the subscribed series list (FollowStoryFragment).
 */
public class NewFollowFragmentTest extends AppTest {

    @Test
    public void noticeShowsOnlyWhileNothingIsFollowed() throws Exception {
        Map<String, Object> me = loggedIn("lin", "13800000000");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewFollowFragment follow = new NewFollowFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, follow).commitNow();
        View notice = follow.getView().findViewById(R.id.ll_no_follow);

        // The fragment loads on the loginSuccess event, not on creation, so the notice is checked
        // only after posting it.
        EventBus.getDefault().post(new StringEvent("loginSuccess"));
        waitFor(() -> notice.getVisibility() == View.VISIBLE);

        Map<String, Object> author = server.store.insert("user", Store.obj("name", "amu", "token", "t2"));
        server.store.insert("follow", Store.obj("user_id", me.get("id"), "author_id", author.get("id")));
        server.store.insert("piece", Store.obj("type", 0, "title", "末班车", "author_id", author.get("id"), "status", 1));
        // The event is posted again, because data inserted later is not picked up until the next
        // load.
        EventBus.getDefault().post(new StringEvent("loginSuccess"));
        waitFor(() -> notice.getVisibility() == View.GONE);
    }

    @Test
    public void theOldFollowTabShowsTheFollowedAuthorsPieces() throws Exception {
        Map<String, Object> me = loggedIn("lin", "13800000000");
        Map<String, Object> author = server.store.insert("user", Store.obj("name", "amu", "token", "t2"));
        server.store.insert("follow", Store.obj("user_id", me.get("id"), "author_id", author.get("id")));
        server.store.insert("piece", Store.obj("type", 0, "title", "末班车", "author_id", author.get("id"), "status", 1));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FollowFragment follow = new FollowFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, follow).commitNow();
        RecyclerView list = follow.getView().findViewById(R.id.swipe_target);
        // Exactly one row, and it must carry a cover image view.
        waitFor(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.iv_follow_cover) != null);
    }

    @Test
    public void subscribedSeriesListKeepsItsPagesThroughFailuresAndANewView() throws Exception {
        Map<String, Object> me = loggedIn("lin", "13800000000");
        server.store.insert("series", Store.obj("id", 7, "name", "雨夜", "image", "", "author_id", 0));
        server.store.insert("series_sub", Store.obj("user_id", me.get("id"), "series_id", 7));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FollowStoryFragment series = new FollowStoryFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, series).commitNow();
        waitFor(() -> rows(series) == 1);

        // its view made again loads the first page afresh, not after the old rows
        server.store.insert("series", Store.obj("id", 8, "name", "晴天", "image", "", "author_id", 0));
        server.store.insert("series_sub", Store.obj("user_id", me.get("id"), "series_id", 8));
        // Detaching and attaching destroys and recreates the fragment's view, while the fragment
        // keeps its instance.
        host.getSupportFragmentManager().beginTransaction().detach(series).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(series).commitNow();
        waitFor(() -> rows(series) >= 2);
        // Exactly 2: a new view that appended the fresh page to the old row would give 3.
        assertEquals(2, rows(series));
        SwipeToLoadLayout swipe = series.getView().findViewById(R.id.swipeToLoadLayout);

        // a refused and a failed next page stop the spinner, and the next try asks for the same page
        List<Integer> starts = new ArrayList<>();
        server.route("read/series/sub/list", r -> {
            // Each request's start value is recorded before it is answered.
            starts.add(r.num("start"));
            // Only the first next-page request is refused; every later one throws.
            if (starts.size() == 1) {
                return Store.fail(1, "busy");
            }
            throw new Exception("down");
        });
        // Setting loading-more by hand starts the next-page load without a drag.
        swipe.setLoadingMore(true);
        waitFor(() -> !swipe.isLoadingMore());
        swipe.setLoadingMore(true);
        waitFor(() -> !swipe.isLoadingMore());
        // Both tries ask for the same start, so neither failure advanced the page.
        assertEquals(Arrays.asList(20, 20), starts);
    }

    private static int rows(Fragment page) {
        // Counts the adapter's data items, not attached child views, so rows off screen are
        // counted too.
        return ((BaseQuickAdapter) ((RecyclerView) page.getView().findViewById(R.id.swipe_target)).getAdapter()).getData().size();
    }
}
