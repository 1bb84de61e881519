/*
 * Drives the "my works" list screen against the test server's store and checks which pieces it
 * lists, in what order, and what tapping or deleting a row does. Each test logs a user in, seeds
 * piece rows in server.store, and builds NewAllUserStoryListActivity with Robolectric. Loading is
 * asynchronous, so each test waits for the RecyclerView's adapter count before it reads any rows.
 * A tap is checked through the next intent the activity started. A delete is checked by clicking
 * the row's delete view, confirming in the dialog, and then looking the row up in the store. The
 * last test posts a StringEvent on the default EventBus to make the list reload.
 */
package com.quarimex.cowherdhastalk.ui.mestorylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quarimex.cowherdhastalk.AppTest;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.StringEvent;
import com.quarimex.cowherdhastalk.record.ui.RecordPlayActivity;
import com.quarimex.cowherdhastalk.ui.Screens;
import com.quarimex.cowherdhastalk.ui.talkread.NewTalkPlayActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import standin.Store;

/**
 * My works: my drafts, published stories and recordings, newest first; drafts and recordings can be deleted.
 */
public class MyWorksTest extends AppTest {

    @Test
    public void draftsAndPublishedWorksAreListedAndADraftIsDeleted() throws Exception {
        Map<String, Object> me = loggedIn("me", "13800000000");
        // create_time is in seconds, so the draft stamped now sorts above the published piece
        // stamped now - 100; the row positions read below depend on that gap.
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> published = server.store.insert("piece", Store.obj("type", 0, "title", "雨夜来电", "image", "",
                "author_id", me.get("id"), "url", "http://x/story.json", "status", 1, "create_time", now - 100));
        Map<String, Object> draft = server.store.insert("piece", Store.obj("type", 0, "title", "没写完的信", "image", "",
                "author_id", me.get("id"), "url", "http://x/draft.json", "status", 0, "create_time", now));
        // This piece's author_id is 99, not the logged-in user, so the expected count of 2 and the
        // later absence check show the list keeps only the user's own pieces.
        server.store.insert("piece", Store.obj("type", 0, "title", "别人的故事", "author_id", 99, "status", 1, "create_time", now));

        NewAllUserStoryListActivity works = Robolectric.buildActivity(NewAllUserStoryListActivity.class).setup().visible().get();
        RecyclerView list = works.findViewById(R.id.swipe_target);
        // Rows are read only after the count matches, because findViewHolderForAdapterPosition
        // returns null for positions that are not yet bound.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        View draftRow = list.findViewHolderForAdapterPosition(0).itemView;
        View publishedRow = list.findViewHolderForAdapterPosition(1).itemView;
        // The title is looked up on the whole activity, so it comes from the first matching view,
        // which is the top row's title.
        assertEquals("没写完的信", Screens.text(works, R.id.tv_list_title));
        assertEquals(true, Screens.shows(draftRow, "草稿"));
        assertEquals(true, Screens.shows(publishedRow, "已发布"));
        assertFalse(Screens.shows(works, "别人的故事"));
        // a published story can't be deleted here, only opened
        assertEquals(View.INVISIBLE, publishedRow.findViewById(R.id.tv_del_story).getVisibility());
        Screens.tap(publishedRow);
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // checked only once.
        Intent open = shadowOf(works).getNextStartedActivity();
        assertEquals(NewTalkPlayActivity.class.getName(), open.getComponent().getClassName());
        // getIntExtra falls back to 0, which no inserted row's id is expected to match, so a
        // missing extra fails here.
        assertEquals(published.get("id"), open.getIntExtra("piece_id", 0));

        draftRow.findViewById(R.id.tv_del_story).performClick();
        // Clicking the delete view only opens a confirmation dialog; the piece is removed only
        // after btn_que_del_story in that latest dialog is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_que_del_story).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertNull(server.store.find("piece", "id", draft.get("id")));
        // The published piece still being in the store shows that the delete reached only the row
        // that was tapped.
        assertNotNull(server.store.find("piece", "id", published.get("id")));
        assertFalse(Screens.shows(works, "没写完的信"));
    }

    @Test
    public void aPublishedRecordingOpensOnlyInTheRecordingPlayerAndCanBeDeleted() throws Exception {
        Map<String, Object> me = loggedIn("me", "13800000000");
        // type 4 is what sends this piece to RecordPlayActivity rather than the story player, and
        // its url points at the test server's file path.
        Map<String, Object> recording = server.store.insert("piece", Store.obj("type", 4, "title", "晚安故事", "image", "",
                "author_id", me.get("id"), "url", server.baseUrl() + "files/voice.mp3", "status", 1, "create_time", 1));

        NewAllUserStoryListActivity works = Robolectric.buildActivity(NewAllUserStoryListActivity.class).setup().visible().get();
        RecyclerView list = works.findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        Screens.tap(row);
        Intent open = shadowOf(works).getNextStartedActivity();
        assertEquals(RecordPlayActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(recording.get("id"), open.getIntExtra("piece_id", 0));
        // With no second intent queued, the tap started exactly one activity.
        assertNull(shadowOf(works).getNextStartedActivity());

        row.findViewById(R.id.tv_del_story).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_que_del_story).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        // Deleting a published recording removes its row from the server, unlike a published
        // story, whose delete view is hidden.
        assertNull(server.store.find("piece", "id", recording.get("id")));
    }

    // After an empty first page, an upload reload that brings a story hides the empty image.
    @Test
    public void theEmptyImageGoesWhenAnUploadBringsAStory() throws Exception {
        Map<String, Object> me = loggedIn("me", "13800000000");
        NewAllUserStoryListActivity works = Robolectric.buildActivity(NewAllUserStoryListActivity.class).setup().visible().get();
        RecyclerView list = works.findViewById(R.id.swipe_target);
        View empty = works.findViewById(R.id.iv_no_list);
        // Waiting for the empty image first means the empty first page has loaded, so the story
        // inserted next can only arrive through the reload.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        server.store.insert("piece", Store.obj("type", 0, "title", "雨夜来电", "image", "", "author_id", me.get("id"),
                "url", "http://x/story.json", "status", 1, "create_time", 1));
        // This "jsonUpload" event is what triggers the reload; without it the new row would not
        // show up and the wait below would time out.
        EventBus.getDefault().post(new StringEvent("jsonUpload"));
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, empty.getVisibility());
    }
}
