/*
 * Tests the discover fragment hosted in a bare activity, with tags and pieces inserted straight
 * into the store. The first test checks the header tags, the hot list ordered by reads and, after
 * the "new" tab is tapped, the new list ordered by time, without the unpublished piece. Other
 * tests cover a refresh that hangs and then fails, the go-to-top button restoring the folded
 * header, and removing the fragment right after loading. The helpers child and titles find a pager
 * page among the child fragments and read the titles from its adapter data.
 */
package com.quarimex.cowherdhastalk.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarimex.cowherdhastalk.AppTest;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.bean.MostHotBean;
import com.quarimex.cowherdhastalk.bean.MostNewBean;
import com.quarimex.cowherdhastalk.ui.Screens;
import com.quarimex.cowherdhastalk.ui.Views;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.Store;

/**
 * The old discover page (ui.find.FindFragment, on no menu): the tags in its header and the hot and
 * new lists of the pieces the server holds, in its pager.
 */
public class FindFragmentTest extends AppTest {

    @Test
    public void showsAGuestTheTagsAndTheHotAndNewPieces() throws Exception {
        // Times are in seconds; each piece below is 60 s older than the one before, so 雨夜来电 is
        // newest and 草稿 oldest.
        long now = System.currentTimeMillis() / 1000;
        server.store.insert("tag", Store.obj("id", 11, "name", "恋爱", "image", "", "status", 1));
        server.store.insert("tag", Store.obj("id", 12, "name", "悬疑", "image", "", "status", 1));
        String[] titles = {"雨夜来电", "第七个房间", "末班车", "草稿"};
        int[] reads = {5, 50, 20, 100};
        for (int i = 0; i < titles.length; i++) {
            // Only 草稿 (i == 3) has status 0, so every list expects three titles, although it has
            // the most reads.
            server.store.insert("piece", Store.obj("id", 100 + i, "type", 0, "title", titles[i], "author_id", 1,
                    "tags", "11", "status", i == 3 ? 0 : 1, "read_count", reads[i], "create_time", now - 60 * i));
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FindFragment find = new FindFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, find).commitNow();

        // Two tags are inserted, so two tag views mark the header as loaded; the second is 悬疑.
        waitFor(() -> ((ViewGroup) find.getView().findViewById(R.id.flow_layout)).getChildCount() == 2);
        ViewGroup tags = find.getView().findViewById(R.id.flow_layout);
        assertEquals("悬疑", ((TextView) tags.getChildAt(1).findViewById(R.id.tv_item_tag)).getText().toString());
        MostHostFragment hot = child(find, MostHostFragment.class);
        waitFor(() -> titles(hot).size() == 3);
        // Hot order follows reads: 50, 20, 5, with 草稿's 100 left out.
        assertEquals(Arrays.asList("第七个房间", "末班车", "雨夜来电"), titles(hot));

        // the "new" tab of the lower part turns the pager to the newest pieces
        RecyclerView page = find.getView().findViewById(R.id.swipe_target);
        // The tab sits in the outer list's row at adapter position 1.
        page.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_current_new).performClick();
        assertEquals(1, ((ViewPager) find.getView().findViewById(R.id.viewpager_bottom)).getCurrentItem());
        // The new page may not exist until the pager turns, so its presence is awaited before its
        // titles.
        waitFor(() -> child(find, MostNewFragment.class) != null
                && titles(child(find, MostNewFragment.class)).size() == 3);
        // New order follows create_time, newest first.
        assertEquals(Arrays.asList("雨夜来电", "第七个房间", "末班车"), titles(child(find, MostNewFragment.class)));
        // The stat event string is only matched as recorded.
        waitFor(() -> server.store.rows("stat").stream().anyMatch(row -> "V118:9".equals(row.get("event"))));
    }

    @Test
    public void rowsOfAFailingRefreshAreNotLeftToTap() throws Exception {
        // While a refresh is pending (then fails) its old rows must not stay to be tapped.
        server.store.insert("piece", Store.obj("id", 100, "type", 0, "title", "雨夜来电", "author_id", 1, "status", 1,
                "read_count", 5, "create_time", System.currentTimeMillis() / 1000));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FindFragment find = new FindFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, find).commitNow();
        waitFor(() -> child(find, MostHostFragment.class) != null);
        RecyclerView hot = child(find, MostHostFragment.class).getView().findViewById(R.id.swipe_target);
        Views.settle(() -> Views.row(hot, "雨夜来电") != null);

        CountDownLatch answer = new CountDownLatch(1);
        // The route holds the answer up to ten seconds and then throws, so the refresh stays
        // pending while the rows are checked.
        server.route("read/piece/listnew", r -> {
            answer.await(10, TimeUnit.SECONDS);
            throw new Exception("down");
        });
        // the first pull takes the page back up the 1 px its load nudged it down; the second refreshes
        Screens.drag(find.getView().findViewById(R.id.swipe_layout), 0.2f, 0.8f);
        Screens.drag(find.getView().findViewById(R.id.swipe_layout), 0.2f, 0.8f);
        // The rows are checked while the request is still held.
        Screens.settle(host);
        assertNull(Views.row(hot, "雨夜来电"));
        // Releasing the latch lets the held route finish instead of waiting out its timeout.
        answer.countDown();
    }

    @Test
    public void goingBackToTheTopShowsTheTagsAgain() throws Exception {
        server.store.insert("tag", Store.obj("id", 11, "name", "恋爱", "image", "", "status", 1));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        FindFragment find = new FindFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, find).commitNow();
        // The header view may not be inflated yet, so its existence is checked before its child
        // count.
        waitFor(() -> find.getView().findViewById(R.id.flow_layout) != null
                && ((ViewGroup) find.getView().findViewById(R.id.flow_layout)).getChildCount() == 1);
        View tags = find.getView().findViewById(R.id.flow_layout);
        // A second of idling lets the startup work finish before the scroll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // scrolled far down the header folds away under the top bar
        ((RecyclerView) find.getView().findViewById(R.id.swipe_target)).scrollBy(0, 5000);
        shadowOf(Looper.getMainLooper()).idle();
        // After the 5000 px scroll the tag header is GONE.
        assertEquals(View.GONE, tags.getVisibility());
        find.getView().findViewById(R.id.iv_main_gotop).performClick();
        // Go-to-top restores the header and the bottom view at once, without idling.
        assertEquals(View.VISIBLE, tags.getVisibility());
        assertEquals(View.VISIBLE, find.getView().findViewById(R.id.view_bottom).getVisibility());
    }

    @Test
    public void leavingRightAfterTheTagsLoadIsSafe() throws Exception {
        server.store.insert("tag", Store.obj("id", 11, "name", "恋爱", "image", "", "status", 1));
        server.store.insert("piece", Store.obj("id", 100, "type", 0, "title", "雨夜来电", "author_id", 1, "status", 1,
                "read_count", 5, "create_time", System.currentTimeMillis() / 1000));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FindFragment find = new FindFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, find).commitNow();
        waitFor(() -> ((ViewGroup) find.getView().findViewById(R.id.flow_layout)).getChildCount() == 1
                && child(find, MostHostFragment.class) != null && titles(child(find, MostHostFragment.class)).size() == 1);
        // The fragment is removed while its loads may still have callbacks pending.
        host.getSupportFragmentManager().beginTransaction().remove(find).commitNow();
        // Two seconds of idling run any pending callbacks; the test passes if none of them throws
        // on the removed fragment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static <T extends Fragment> T child(FindFragment find, Class<T> type) {
        // The pager creates its pages lazily, so this returns the first child of the type, or null
        // if none exists yet.
        for (Fragment fragment : find.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private static List<String> titles(Fragment page) {
        // The page must already have a view, or getView returns null here.
        RecyclerView list = page.getView().findViewById(R.id.swipe_target);
        List<String> titles = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter) list.getAdapter()).getData()) {
            // Any item that is not a hot bean is cast as a new bean; each page's adapter holds one
            // kind.
            titles.add(item instanceof MostHotBean.DataBean ? ((MostHotBean.DataBean) item).getTitle()
                    : ((MostNewBean.DataBean) item).getTitle());
        }
        return titles;
    }
}
