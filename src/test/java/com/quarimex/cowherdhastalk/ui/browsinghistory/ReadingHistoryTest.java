/*
 * Checks the reading-history screen against the read rows in the server store. The first test
 * opens the reader for two pieces in turn, each open writing a read row. It then expects the list
 * to show the piece read last first, and clearing through the dialog to empty the store and show
 * the empty image. The second test seeds read rows directly, then removes them on the server only.
 * It pulls to refresh and checks that the empty image shows and that neither old row is still
 * drawn.
 */
package com.quarimex.cowherdhastalk.ui.browsinghistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quarimex.cowherdhastalk.AppTest;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.ui.Screens;
import com.quarimex.cowherdhastalk.ui.Views;
import com.quarimex.cowherdhastalk.ui.talkread.NewTalkPlayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import standin.Store;

/**
 * Reading history: the stories I opened, the last one first; clearing empties it on the server.
 */
public class ReadingHistoryTest extends AppTest {

    @Test
    public void storiesReadAreListedAndClearingEmptiesTheHistory() throws Exception {
        loggedIn("me", "13800000000");
        Map<String, Object> author = server.store.insert("user", Store.obj("name", "阿木", "token", "t2", "avatar", ""));
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> first = server.store.insert("piece", Store.obj("type", 0, "title", "雨夜来电", "image", "",
                "author_id", author.get("id"), "url", "", "status", 1, "create_time", now));
        Map<String, Object> second = server.store.insert("piece", Store.obj("type", 0, "title", "第七个房间", "image", "",
                "author_id", author.get("id"), "url", "", "status", 1, "create_time", now));
        // This piece is never opened, so the list, expected to hold 2 items, must leave it out.
        server.store.insert("piece", Store.obj("type", 0, "title", "没读过的", "author_id", author.get("id"), "status", 1, "create_time", now));
        for (Map<String, Object> piece : new Map[]{first, second}) {
            // Counting read rows before each open lets the wait end only once this open's row is
            // written, which fixes the order: first, then second.
            int before = server.store.rows("read").size();
            Robolectric.buildActivity(NewTalkPlayActivity.class, new Intent().putExtra("piece_id", (Integer) piece.get("id"))).setup();
            waitFor(() -> server.store.rows("read").size() > before);
        }

        NewBrowsingHistoryActivity history = Robolectric.buildActivity(NewBrowsingHistoryActivity.class).setup().visible().get();
        RecyclerView list = history.findViewById(R.id.swipe_target);
        // An item count of 2 means only the pieces read are listed.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Position 0 holds the piece read last.
        assertTrue(Screens.shows(list.findViewHolderForAdapterPosition(0).itemView, "第七个房间"));
        assertTrue(Screens.shows(list.findViewHolderForAdapterPosition(1).itemView, "雨夜来电"));
        // The pieces' author name is shown in the list too.
        assertTrue(Screens.shows(history, "阿木"));

        history.findViewById(R.id.tv_clear_history).performClick();
        // btn_que_del_story confirms the clear in the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_que_del_story).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(server.store.rows("read").isEmpty());
        assertEquals(View.VISIBLE, history.findViewById(R.id.iv_no_brosw).getVisibility());
    }

    @Test
    public void aPullThatFindsTheHistoryEmptyLeavesNoOldRows() throws Exception {
        // An empty refresh must not leave the old rows drawn.
        Map<String, Object> me = loggedIn("me", "13800000000");
        for (String title : new String[]{"雨夜来电", "第七个房间"}) {
            Map<String, Object> piece = server.store.insert("piece", Store.obj("type", 0, "title", title, "image", "",
                    "author_id", me.get("id"), "status", 1, "create_time", 1));
            // Both read rows carry the logged-in user's id, so both show before the refresh.
            server.store.insert("read", Store.obj("user_id", me.get("id"), "piece_id", piece.get("id"), "create_time", 1));
        }
        NewBrowsingHistoryActivity history = Robolectric.buildActivity(NewBrowsingHistoryActivity.class).setup().visible().get();
        RecyclerView list = history.findViewById(R.id.swipe_target);
        Views.settle(() -> Views.row(list, "雨夜来电") != null);

        // The rows leave the server only, and the screen still shows them until it reloads.
        server.store.remove("read", "user_id", me.get("id"));
        // A drag from 0.2 to 0.8 across the refresh layout pulls the list down to reload.
        Screens.drag(history.findViewById(R.id.swipeToLoadLayout), 0.2f, 0.8f);
        Views.settle(() -> history.findViewById(R.id.iv_no_brosw).getVisibility() == View.VISIBLE);
        // Both old rows must be gone, not just the empty image shown over them.
        assertNull(Views.row(list, "雨夜来电"));
        assertNull(Views.row(list, "第七个房间"));
    }
}
