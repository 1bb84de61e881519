/*
 * Exercises the search screen and the results screen under Robolectric on a fixed 360 by 720 dp
 * xhdpi screen. A keyword typed and submitted with the search button is handed to
 * SearchResultActivity, which lists the matching piece from the server and stores the search.
 * Tapping a result opens it in NewTalkPlayActivity, and a later search screen offers the keyword
 * among its hot words. A keyboard search of only spaces is refused with a toast.
 */
package com.quarimex.cowherdhastalk.ui.seach;

import static com.quarimex.cowherdhastalk.ui.Screens.onScreen;
import static com.quarimex.cowherdhastalk.ui.Screens.shown;
import static com.quarimex.cowherdhastalk.ui.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.quarimex.cowherdhastalk.AppTest;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.ui.HomeData;
import com.quarimex.cowherdhastalk.ui.talkread.NewTalkPlayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Searching stories and anchors: the results list what the server holds, and the search is kept.
 */
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class SearchTest extends AppTest {

    @Test
    public void aSearchFindsAStoredPieceAndIsKept() throws Exception {
        // HomeData seeds the store with the pieces the results are matched against; a user must
        // also be logged in so that search_history gets a user_id.
        HomeData.put(server);
        Map<String, Object> me = loggedIn("reader", "13800000000");

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("房间");
        search.findViewById(R.id.tv_search).performClick();
        // The keyword travels to the results screen in the "keyword" extra, and the search screen
        // finishes itself.
        Intent toResults = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), toResults.getComponent().getClassName());
        assertEquals("房间", toResults.getStringExtra("keyword"));
        assertTrue(search.isFinishing());

        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, toResults).setup().visible().get();
        View list = results.findViewById(R.id.ry_piece_result);
        // Only the piece whose title contains the keyword may show. The server must also record
        // the keyword in search and the searching user in search_history.
        waitFor(() -> onScreen(list, "第七个房间"));
        assertTrue(!onScreen(list, "雨夜来电"));
        assertEquals("房间", server.store.rows("search").get(0).get("keyword"));
        assertEquals(me.get("id"), server.store.rows("search_history").get(0).get("user_id"));

        // the piece opens in the reader
        tap(shown(list, "第七个房间"));
        Intent opened = shadowOf(results).getNextStartedActivity();
        assertEquals(NewTalkPlayActivity.class.getName(), opened.getComponent().getClassName());
        // The tapped result opens the reader with its id, 101, in the "piece_id" extra.
        assertEquals(101, opened.getIntExtra("piece_id", 0));

        // the next search screen offers it among the hot words
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        waitFor(() -> onScreen(again.findViewById(R.id.flow_layout), "房间"));
    }

    // A keyboard search of only spaces is refused, no empty search starts.
    @Test
    public void aSearchOfOnlySpacesIsRefused() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        EditText edit = search.findViewById(R.id.et_search);
        edit.requestFocus();
        shadowOf(search).setCurrentFocus(edit);
        edit.setText("   ");
        // This uses the keyboard's search action rather than the button. The expected toast, no
        // started activity and an unfinished screen together show the blank input was refused.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
        assertFalse(search.isFinishing());
    }
}
