/*
 * Drives the challenge screen against the test server's store. The first test seeds a sponsor, an
 * entry author, a root piece whose script carries held-back background music, a topic and a
 * challenge. It then checks the header, the entry rows and that tapping an entry opens the player.
 * Joining must download the script and music and open the recorder, and the piece recorded and
 * published from there must carry the challenge and root ids. The other tests check that
 * refreshing and paging show each entry once and that a refused refresh leaves no rows. The
 * helpers row, drag and challenge find a row by title, simulate a slow finger drag and insert an
 * open challenge.
 */
package com.quarimex.cowherdhastalk.ui.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quarimex.cowherdhastalk.AppTest;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.RecordInfoBean;
import com.quarimex.cowherdhastalk.record.RecordMakeTest;
import com.quarimex.cowherdhastalk.record.RecordPlayTest;
import com.quarimex.cowherdhastalk.record.ui.PreViewActivity;
import com.quarimex.cowherdhastalk.record.ui.PublishActivity;
import com.quarimex.cowherdhastalk.record.ui.RecordPlayActivity;
import com.quarimex.cowherdhastalk.ui.record.RecordMakeActivity;
import com.quarimex.cowherdhastalk.ui.Views;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import standin.Store;

/** J12: a challenge, its entries, and joining it. */
public class ChallengeTest extends AppTest {

    /** The list row showing a piece's title, or null. */
    static View row(RecyclerView list, String title) {
        // Only the list's attached children are scanned, so a row scrolled off or not yet laid out
        // counts as absent; callers wait or scroll first.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView desc = list.getChildAt(i).findViewById(R.id.tv_record_desc);
            // contentEquals compares the whole text whatever its CharSequence type, so "春眠" does
            // not match the row titled "我的春眠".
            if (desc != null && title.contentEquals(desc.getText())) {
                return list.getChildAt(i);
            }
        }
        // Null means no attached row has exactly that title.
        return null;
    }

    @Test
    public void challengeListsItsEntriesAndAnEntryRecordedOnItsScriptJoinsIt() throws Exception {
        // The viewer is a third user, distinct from both the sponsor and the entry author.
        loggedIn("joiner", "13800000000");
        Map<String, Object> sponsor = server.store.insert("user", Store.obj("name", "发起人", "token", "t-s", "avatar", ""));
        Map<String, Object> other = server.store.insert("user", Store.obj("name", "接龙者", "token", "t-o", "avatar", ""));
        // the piece has music, which the server sends only when the test says so
        File music = new File(server.filesDir, "spring.mp3");
        // The music file is a ten-second 1000 Hz sine tone made by ffmpeg, so its byte length can
        // be compared after download.
        RecordMakeTest.ffmpeg("-f", "lavfi", "-i", "sine=frequency=1000:duration=10", music.getPath());
        // The latch holds the music route's answer until the test releases it, once the progress
        // box is drawn; without it the download could finish before any progress is shown.
        CountDownLatch send = new CountDownLatch(1);
        server.route("music/spring.mp3", request -> {
            // This await runs on the server's request thread, not the main looper, so the screen
            // keeps running while the answer is held.
            send.await();
            return Files.readAllBytes(music.toPath());
        });
        // The script JSON is edited by text replacement, inserting a bg_music field right after
        // its version key; this depends on script producing text that begins with {"version":1.
        Map<String, Object> root = RecordPlayTest.voicePiece(sponsor, "春眠", RecordPlayTest.script("春眠不觉晓", "处处闻啼鸟")
                .replace("{\"version\":1", "{\"version\":1,\"bg_music\":\"" + server.baseUrl() + "music/spring.mp3\""));
        Map<String, Object> topic = server.store.insert("topic", Store.obj("name", "晨读小组", "image", "", "desc", ""));
        // The challenge takes the root's title as its name and is tied to the topic's id.
        Map<String, Object> challenge = challenge(sponsor, root, "春眠", topic.get("id"));
        // The root's 5 reads and the entry's 2 add up to the "7" later expected on the challenge
        // count.
        root.put("read_count", 5);
        Map<String, Object> entry = RecordPlayTest.voicePiece(other, "我的春眠", RecordPlayTest.script("春眠不觉晓"));
        entry.put("challenge_id", challenge.get("id"));
        entry.put("read_count", 2);

        // Ids come out of the store maps as Object and are cast, because both extras are read as
        // ints.
        ChallengeActivity screen = Robolectric.buildActivity(ChallengeActivity.class, new Intent()
                .putExtra("father_piece_id", (int) root.get("id")).putExtra("challenge_id", (int) challenge.get("id")))
                .setup().get();
        RecyclerView list = screen.findViewById(R.id.swipe_target);
        // Both the entry and the root row are awaited, because the list fills asynchronously.
        waitFor(() -> row(list, "我的春眠") != null && row(list, "春眠") != null);
        assertEquals("春眠", ((TextView) screen.findViewById(R.id.tv_challenge_title)).getText().toString());
        assertEquals("发起人", ((TextView) screen.findViewById(R.id.tv_challenge_author_name)).getText().toString());
        assertEquals("7", ((TextView) screen.findViewById(R.id.tv_challenge_count)).getText().toString());
        assertEquals("接龙者", ((TextView) row(list, "我的春眠").findViewById(R.id.tv_record_author_name)).getText().toString());

        // an entry opens in the player
        row(list, "我的春眠").performClick();
        // getNextStartedActivity removes the intent from the queue, so it is read once and kept.
        Intent toPlay = shadowOf(screen).getNextStartedActivity();
        assertEquals(RecordPlayActivity.class.getName(), toPlay.getComponent().getClassName());
        assertEquals(entry.get("id"), toPlay.getIntExtra("piece_id", 0));

        // joining downloads the challenge's script and music and opens the recorder on them; the
        // music comes once the progress box is laid out, so each progress step changes a drawn screen
        screen.findViewById(R.id.iv_challenge).performClick();
        View progress = screen.findViewById(R.id.rl_down_progress);
        // Music is released only once the progress box is shown and no layout is pending, so each
        // progress step lands on a laid-out screen.
        Views.settle(() -> progress.isShown() && !progress.getRootView().isLayoutRequested());
        send.countDown();
        Intent[] toMake = new Intent[1];
        // The one-element array lets the lambda keep the first non-null intent; asking again would
        // return the next one or null.
        Views.settle(() -> (toMake[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(RecordMakeActivity.class.getName(), toMake[0].getComponent().getClassName());
        // The recorder gets the challenge context: fromType 1, the root as father piece and the
        // challenge id.
        assertEquals(1, toMake[0].getIntExtra("fromType", 0));
        assertEquals(root.get("id"), toMake[0].getIntExtra("father_piece_id", 0));
        assertEquals(challenge.get("id"), toMake[0].getIntExtra("challenge_id", 0));
        RecordInfoBean script = toMake[0].getParcelableExtra("recordInfo");
        // Index 1 is the script's second line, which proves the whole script arrived, not only its
        // first line.
        assertEquals("处处闻啼鸟", script.getData().get(1).getContent());
        assertEquals(server.baseUrl() + "music/spring.mp3", script.getBgmUrl());
        // Equal file lengths show the downloaded music is the complete body the held route served.
        assertEquals(music.length(), new File(script.getBgmpath()).length());

        // an entry recorded and published the same way joins the challenge, after its first piece
        RecordMakeTest.microphone();
        // Every media source reports a 60000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        RecordMakeActivity make = Robolectric.buildActivity(RecordMakeActivity.class, RecordMakeTest.delivered(toMake[0])).setup().get();
        make.findViewById(R.id.iv_start_record).performClick();
        // Nine seconds pass on the main looper while the recorder runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        make.findViewById(R.id.iv_preview).performClick();
        Intent[] next = new Intent[1];
        // Each step's started activity is captured and built by hand, chaining recorder, preview,
        // publish and player.
        waitFor(() -> (next[0] = shadowOf(make).getNextStartedActivity()) != null);
        PreViewActivity preview = Robolectric.buildActivity(PreViewActivity.class, RecordMakeTest.delivered(next[0])).setup().get();
        preview.findViewById(R.id.tv_publish).performClick();
        waitFor(() -> (next[0] = shadowOf(preview).getNextStartedActivity()) != null);
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, RecordMakeTest.delivered(next[0])).setup().get();
        ((EditText) publish.findViewById(R.id.et_record_title)).setText("我也春眠");
        publish.findViewById(R.id.tv_publish).performClick();
        waitFor(() -> (next[0] = shadowOf(publish).getNextStartedActivity()) != null);
        assertEquals(RecordPlayActivity.class.getName(), next[0].getComponent().getClassName());
        // The player's piece_id locates the newly published piece in the store.
        Map<String, Object> joined = server.store.find("piece", "id", next[0].getIntExtra("piece_id", 0));
        assertEquals(challenge.get("id"), joined.get("challenge_id"));
        assertEquals(root.get("id"), joined.get("father_piece_id"));
    }

    /** A finger dragged slowly down (dy > 0) or up over the view's middle. */
    static void drag(View view, float dy) {
        // Every event shares the same down time, as one gesture needs.
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // There are twenty moves 30 ms apart, each adding dy/20; for dy 400 the finger descends 20
        // px per step.
        for (int step = 1; step <= 20; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 30, MotionEvent.ACTION_MOVE, x, y + dy * step / 20, 0));
        }
        // The up event comes at 630 ms, one interval after the last move at 600 ms, at the full
        // offset y + dy.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 630, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** An open challenge that the sponsor's root piece starts. */
    private static Map<String, Object> challenge(Map<String, Object> sponsor, Map<String, Object> root, String name,
                                                 Object topicId) {
        // A status of 1 marks the challenge open.
        Map<String, Object> challenge = server.store.insert("challenge", Store.obj("root_piece_id", root.get("id"),
                "challenge_name", name, "image", "", "sponsor_id", sponsor.get("id"), "topic_id", topicId, "status", 1));
        // The root piece is linked back to the challenge it starts.
        root.put("challenge_id", challenge.get("id"));
        return challenge;
    }

    @Test
    public void refreshingAndPagingKeepEachEntryOnce() throws Exception {
        Map<String, Object> sponsor = server.store.insert("user", Store.obj("name", "发起人", "token", "t-s", "avatar", ""));
        Map<String, Object> root = RecordPlayTest.voicePiece(sponsor, "第0段", RecordPlayTest.script("一"));
        Map<String, Object> challenge = challenge(sponsor, root, "接龙", 0);
        // These add twenty entries titled 第1段 to 第20段, beside the root 第0段.
        for (int i = 1; i <= 20; i++) {
            RecordPlayTest.voicePiece(sponsor, "第" + i + "段", RecordPlayTest.script("一")).put("challenge_id", challenge.get("id"));
        }
        ChallengeActivity screen = Robolectric.buildActivity(ChallengeActivity.class, new Intent()
                .putExtra("challenge_id", (int) challenge.get("id"))).setup().get();
        RecyclerView list = screen.findViewById(R.id.swipe_target);
        // 第20段 is the last entry inserted, so its row marks the first page as loaded.
        waitFor(() -> row(list, "第20段") != null);

        // A 400 px drag down on the swipe layout starts a refresh.
        drag(screen.findViewById(R.id.swipeToLoadLayout), 400);
        Views.settle(() -> !((SwipeToLoadLayout) screen.findViewById(R.id.swipeToLoadLayout)).isRefreshing());
        waitFor(() -> row(list, "第20段") != null);
        // The count stays 1 + 20 after the refresh; rows appended rather than replaced would push
        // it past 21.
        assertEquals(1 + 20, list.getAdapter().getItemCount());

        // at the end of the page, pulling up brings the next one
        list.scrollToPosition(20);
        // Idling lets the scroll lay out, so the swipe layout sees the list at its end before the
        // pull-up.
        shadowOf(Looper.getMainLooper()).idle();
        drag(screen.findViewById(R.id.swipeToLoadLayout), -400);
        Views.settle(() -> !((SwipeToLoadLayout) screen.findViewById(R.id.swipeToLoadLayout)).isLoadingMore());
        // Loading more adds exactly one row, giving 1 + 21.
        assertEquals(1 + 21, list.getAdapter().getItemCount());
        list.scrollToPosition(21);
        shadowOf(Looper.getMainLooper()).idle();
        // After scrolling to the new last position, the root's row 第0段 is reachable at the list's
        // end.
        assertNotNull(row(list, "第0段"));
    }

    // A failed refresh must not leave stale rows that crash on a tap.
    @Test
    public void aFailedRefreshLeavesNoStaleEntries() throws Exception {
        Map<String, Object> sponsor = server.store.insert("user", Store.obj("name", "发起人", "token", "t-s", "avatar", ""));
        Map<String, Object> root = RecordPlayTest.voicePiece(sponsor, "春眠", RecordPlayTest.script("一"));
        Map<String, Object> challenge = challenge(sponsor, root, "春眠", 0);
        RecordPlayTest.voicePiece(sponsor, "我的春眠", RecordPlayTest.script("一")).put("challenge_id", challenge.get("id"));
        ChallengeActivity screen = Robolectric.buildActivity(ChallengeActivity.class, new Intent()
                .putExtra("challenge_id", (int) challenge.get("id"))).setup().get();
        RecyclerView list = screen.findViewById(R.id.swipe_target);
        waitFor(() -> row(list, "我的春眠") != null);

        // From here the entry list route answers with a refusal.
        server.route("read/challenge/piece/list", r -> Store.fail(1, "down"));
        SwipeToLoadLayout swipe = screen.findViewById(R.id.swipeToLoadLayout);
        drag(swipe, 400);
        Views.settle(() -> !swipe.isRefreshing());
        // Neither the entry nor the root row may remain after the refused refresh.
        assertNull(row(list, "我的春眠"));
        assertNull(row(list, "春眠"));
    }
}
