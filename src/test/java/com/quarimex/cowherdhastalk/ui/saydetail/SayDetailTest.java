/*
 * Drives the mood detail screen end to end under Robolectric against the test server's store. Each
 * test seeds users, a mood and comments through the helpers at the bottom, then opens
 * SayDetailActivity on the mood's id. It acts through views and simulated touches, and checks both
 * what the screen shows and which rows the store holds. The helpers keep no state of their own:
 * they read the static server inherited from AppTest and the views of the activity passed in.
 * Touch helpers and row lookup idle the main looper after dispatching, so callbacks have run
 * before the next assertion reads the screen.
 */
package com.quarimex.cowherdhastalk.ui.saydetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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
import com.quarimex.cowherdhastalk.ui.report.ReportActivity;
import com.quarimex.cowherdhastalk.ui.useractivity.UserLoginActivity;
import com.quarimex.cowherdhastalk.widget.dialog.BindPhoneDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.Store;

/** A mood's detail page: its comments, commenting and replying, upvote and report. */
public class SayDetailTest extends AppTest {

    @Test
    public void readerCommentsRepliesUpvotesAndReports() throws Exception {
        // Ann is only inserted, not logged in. The session belongs to Bob from the loggedIn call
        // below, so Ann's mood counts as someone else's.
        Map<String, Object> ann = server.store.insert("user", Store.obj("name", "Ann", "token", "t-ann", "avatar", ""));
        Map<String, Object> ss = mood(ann, "hello moods");
        Map<String, Object> first = server.store.insert("ss_comment", Store.obj("ss_id", ss.get("id"),
                "user_id", ann.get("id"), "content", "first!", "reply_id", 0, "create_time", 200L));
        loggedIn("Bob", "13800000000");
        SayDetailActivity detail = open(ss);
        RecyclerView list = detail.findViewById(R.id.swipe_target);
        // With one seeded comment the adapter must hold two items, one more than there are comment
        // rows. The mood body must have loaded as well before any assertion reads the header
        // fields.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && "hello moods".equals(text(detail, R.id.tv_say_content)));
        assertEquals("Ann", text(detail, R.id.tv_author_name));
        // The counter starts at 1 for the single seeded comment and must read 2 once "nice one" is
        // sent.
        assertEquals("1", text(detail, R.id.tv_new_comment_count));
        assertTrue(rowTexts(list).contains("first!"));

        // a comment on the mood
        send(detail, "nice one");
        waitFor(() -> rowTexts(list).contains("nice one"));
        assertEquals("2", text(detail, R.id.tv_new_comment_count));
        // a reply: tapping Ann's comment answers it
        tap(list, row(list, "first!"));
        assertEquals("回复：Ann", ((EditText) detail.findViewById(R.id.comment_edit)).getHint().toString());
        send(detail, "thanks");
        // The reply row shows the reply prefix, the replied-to name and the content behind a
        // leading space, and the check matches that text exactly.
        waitFor(() -> rowTexts(list).contains(" 回复 Ann: thanks"));
        Map<String, Object> reply = server.store.find("ss_comment", "content", "thanks");
        assertEquals(first.get("id"), reply.get("reply_id"));
        assertEquals(0, Store.num(server.store.find("ss_comment", "content", "nice one").get("reply_id")));

        // upvote
        detail.findViewById(R.id.iv_new_zan).performClick();
        // The upvote counter must go to "1", and exactly one ss_upvote row for this mood must
        // exist in the store.
        waitFor(() -> "1".equals(text(detail, R.id.tv_new_zan_count)));
        assertEquals(1, server.store.where("ss_upvote", "ss_id", ss.get("id")).size());

        // report: someone else's mood offers report, not delete
        detail.findViewById(R.id.rl_black_more).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_report).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_delete_say).getVisibility());
        detail.findViewById(R.id.tv_report).performClick();
        Intent toReport = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), toReport.getComponent().getClassName());
        // The captured intent is replayed into a new ReportActivity, so the report screen receives
        // the same extras the detail page sent.
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, toReport).setup().get();
        report.findViewById(R.id.rb_four).performClick();
        ((EditText) report.findViewById(R.id.ed_report)).setText(" spam ");
        report.findViewById(R.id.tv_commit).performClick();
        waitFor(() -> !server.store.rows("report").isEmpty());
        Map<String, Object> kept = server.store.rows("report").get(0);
        // A mood report is stored with type 2 and the mood's id in comment_id. The fourth choice
        // becomes tag 4, the typed " spam " is kept trimmed as "spam", and the report screen
        // finishes afterwards.
        assertEquals(2, kept.get("type"));
        assertEquals(ss.get("id"), kept.get("comment_id"));
        assertEquals(4, kept.get("tag"));
        assertEquals("spam", kept.get("content"));
        assertTrue(report.isFinishing());
    }

    @Test
    public void ownerDeletesTheirMoodAndItIsGone() throws Exception {
        // Ann is logged in here, so she owns the mood and is offered delete.
        Map<String, Object> ann = loggedIn("Ann", "13800000001");
        Map<String, Object> ss = mood(ann, "to be deleted");
        server.store.insert("ss_comment", Store.obj("ss_id", ss.get("id"), "user_id", ann.get("id"), "content", "mine",
                "reply_id", 0, "create_time", 200L));
        SayDetailActivity detail = open(ss);
        // The more button is waited for because it only becomes visible once the mood has loaded.
        waitFor(() -> detail.findViewById(R.id.rl_black_more).getVisibility() == View.VISIBLE);
        // the owner is offered delete, not report
        detail.findViewById(R.id.rl_black_more).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_delete_say).getVisibility());
        // For the owner the report entry is hidden as INVISIBLE, whereas a non-owner sees delete
        // hidden as GONE, so the two tests check different constants.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.tv_report).getVisibility());
        detail.findViewById(R.id.tv_delete_say).performClick();
        // Confirming in the latest dialog deletes the mood. The activity then finishes, and the
        // store holds neither the mood nor the comment seeded on it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_que_del_story).performClick();
        waitFor(detail::isFinishing);
        assertTrue(server.store.rows("ss").isEmpty());
        assertTrue(server.store.rows("ss_comment").isEmpty());

        // opened again (from a notice, say), the page shows it deleted, with no way to comment
        SayDetailActivity again = open(ss);
        // A fresh activity on the same id must show the empty-mood image and hide both the comment
        // bar and the more button.
        waitFor(() -> again.findViewById(R.id.iv_empty_say).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.rl_edit).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.rl_black_more).getVisibility());
    }

    @Test
    public void ownerDeletesAComment_andTheCountStaysTrue() throws Exception {
        Map<String, Object> ann = loggedIn("Ann", "13800000001");
        Map<String, Object> bob = server.store.insert("user", Store.obj("name", "Bob", "token", "t-bob", "avatar", ""));
        Map<String, Object> ss = mood(ann, "my mood");
        server.store.insert("ss_comment", Store.obj("ss_id", ss.get("id"), "user_id", bob.get("id"), "content", "rude",
                "reply_id", 0, "create_time", 200L));
        SayDetailActivity detail = open(ss);
        RecyclerView list = detail.findViewById(R.id.swipe_target);
        // Count trace: the seeded "rude" gives 1 and two sends give 3. Deleting "rude" gives 2,
        // and sending "three" gives 3 again, the number of comments the store then holds.
        waitFor(() -> rowTexts(list).contains("rude") && "1".equals(text(detail, R.id.tv_new_comment_count)));
        send(detail, "one");
        waitFor(() -> rowTexts(list).contains("one"));
        send(detail, "two");
        waitFor(() -> rowTexts(list).contains("two"));
        assertEquals("3", text(detail, R.id.tv_new_comment_count));

        // the owner may delete or report someone else's comment, and only delete her own
        longPress(list, row(list, "one"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_delete_comment).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_report_comment).getVisibility());
        detail.findViewById(R.id.tv_cancel_comment).performClick();
        longPress(list, row(list, "rude"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_delete_comment).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_report_comment).getVisibility());
        detail.findViewById(R.id.tv_delete_comment).performClick();
        // Confirming the dialog must remove the row from both the list and the store, and lower
        // the counter by one.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_que_del_story).performClick();
        waitFor(() -> !rowTexts(list).contains("rude") && "2".equals(text(detail, R.id.tv_new_comment_count)));
        assertEquals(null, server.store.find("ss_comment", "content", "rude"));

        // another comment after the delete counts from the server's total
        send(detail, "three");
        waitFor(() -> rowTexts(list).contains("three"));
        assertEquals("3", text(detail, R.id.tv_new_comment_count));
    }

    @Test
    public void aCommentIsReportedOnlyWithAReason() throws Exception {
        Map<String, Object> ann = server.store.insert("user", Store.obj("name", "Ann", "token", "t-ann", "avatar", ""));
        Map<String, Object> ss = mood(ann, "hello");
        Map<String, Object> rude = server.store.insert("ss_comment", Store.obj("ss_id", ss.get("id"), "user_id", ann.get("id"),
                "content", "rude", "reply_id", 0, "create_time", 200L));
        // Bob neither owns the mood nor wrote the comment, so the long-press menu hides delete and
        // offers only report.
        loggedIn("Bob", "13800000002");
        SayDetailActivity detail = open(ss);
        RecyclerView list = detail.findViewById(R.id.swipe_target);
        waitFor(() -> rowTexts(list).contains("rude"));
        // someone else's comment on someone else's mood: report only
        longPress(list, row(list, "rude"));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_delete_comment).getVisibility());
        detail.findViewById(R.id.tv_report_comment).performClick();
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // no reason picked: refused
        report.findViewById(R.id.tv_commit).performClick();
        // With no reason selected, commit shows a toast and the report screen stays open. The
        // final size check of 1 shows that this refused commit stored nothing.
        assertEquals("请选择举报类型", ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());
        report.findViewById(R.id.rb_other).performClick();
        report.findViewById(R.id.tv_commit).performClick();
        waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> kept = server.store.rows("report").get(0);
        // A comment report is stored with type 1 and the comment's own id in comment_id; the
        // "other" choice becomes tag 0.
        assertEquals(1, kept.get("type"));
        assertEquals(rude.get("id"), kept.get("comment_id"));
        assertEquals(0, kept.get("tag"));
        assertEquals(1, server.store.rows("report").size());
    }

    @Test
    public void commentingAndUpvotingNeedALoginAndABoundPhone() throws Exception {
        Map<String, Object> ann = server.store.insert("user", Store.obj("name", "Ann", "token", "t-ann", "avatar", ""));
        Map<String, Object> ss = mood(ann, "hello");
        // a guest is sent to log in, for a comment as for an upvote
        SayDetailActivity guest = open(ss);
        // No loggedIn call precedes this, so the page opens for a guest. The comment bar is waited
        // for because it is only shown after load.
        waitFor(() -> guest.findViewById(R.id.rl_edit).getVisibility() == View.VISIBLE);
        send(guest, "hi");
        // The guest's send starts UserLoginActivity instead of storing a comment, and the upvote
        // tap below does the same.
        assertEquals(UserLoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        guest.findViewById(R.id.iv_new_zan).performClick();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        // logged in without a phone: asked to bind one first
        loggedIn("Bob", "");
        SayDetailActivity unbound = open(ss);
        waitFor(() -> unbound.findViewById(R.id.rl_edit).getVisibility() == View.VISIBLE);
        send(unbound, "hi");
        assertTrue(ShadowDialog.getLatestDialog() instanceof BindPhoneDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The sleep and looper idle let any delayed work run before the store is read. The empty
        // ss_comment and ss_upvote tables then show that neither the guest nor the unbound user
        // wrote anything.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.store.rows("ss_comment").isEmpty());
        assertTrue(server.store.rows("ss_upvote").isEmpty());
    }

    // A guest long-pressing a comment is offered report, with no crash on the empty user id.
    @Test
    public void aGuestLongPressingACommentIsOfferedReport() throws Exception {
        Map<String, Object> ann = server.store.insert("user", Store.obj("name", "Ann", "token", "t-ann", "avatar", ""));
        Map<String, Object> ss = mood(ann, "hello");
        server.store.insert("ss_comment", Store.obj("ss_id", ss.get("id"), "user_id", ann.get("id"), "content", "first!",
                "reply_id", 0, "create_time", 200L));
        SayDetailActivity guest = open(ss);
        RecyclerView list = guest.findViewById(R.id.swipe_target);
        // The guest's page must have loaded both the comment and the mood body before the long
        // press.
        waitFor(() -> rowTexts(list).contains("first!") && "hello".equals(text(guest, R.id.tv_say_content)));
        longPress(list, row(list, "first!"));
        assertEquals(View.VISIBLE, guest.findViewById(R.id.tv_report_comment).getVisibility());
        assertEquals(View.GONE, guest.findViewById(R.id.tv_delete_comment).getVisibility());
    }

    /** A finger held on a row of the list. */
    static void longPress(RecyclerView list, View row) {
        // The touch aims at the row's centre, in the list's coordinates, because getX and getY are
        // relative to the parent.
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling the main looper for one second between down and up lets the long-press timeout
        // fire before the finger lifts; that timeout is shorter than a second by default.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The followed moods' list shows a mood's pictures and its latest comment.
    @Test
    public void followedMoodsListShowsAMoodsPicturesAndComment() throws Exception {
        Map<String, Object> me = loggedIn("Bob", "13800000000");
        // The mood carries two attachments of ssa_type 0 whose URLs point at the test server, plus
        // one comment by the same user.
        Map<String, Object> ss = server.store.insert("ss", Store.obj("user_id", me.get("id"), "content", "two pictures",
                "attach", Arrays.asList(Store.obj("ssa_type", 0, "ssa_content", server.baseUrl() + "files/a.png"),
                        Store.obj("ssa_type", 0, "ssa_content", server.baseUrl() + "files/b.png")),
                "topic_id", 0, "create_time", 100L));
        server.store.insert("ss_comment", Store.obj("ss_id", ss.get("id"), "user_id", me.get("id"),
                "content", "first!", "reply_id", 0, "create_time", 200L));
        AllSayActivity all = Robolectric.buildActivity(AllSayActivity.class).setup().visible().get();
        RecyclerView list = all.findViewById(R.id.swipe_target);
        // The condition scans the laid-out rows for one whose picture list has two children and
        // whose comment list has one. It matches the comment with endsWith, so text before the
        // content is allowed, and returns false until such a row exists.
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                RecyclerView pictures = list.getChildAt(i).findViewById(R.id.say_recycler);
                RecyclerView comments = list.getChildAt(i).findViewById(R.id.comment_recycler);
                if (pictures.getChildCount() == 2 && comments.getChildCount() == 1) {
                    return ((TextView) comments.getChildAt(0).findViewById(R.id.tv_comment_content)).getText().toString().endsWith("first!");
                }
            }
            return false;
        });
    }

    /**
     * Inserts a mood by the given user with an empty attachment list and topic 0, then returns the
     * stored row whose id the other helpers use. Its create_time of 100 comes before the 200 used
     * for every seeded comment.
     */
    static Map<String, Object> mood(Map<String, Object> user, String content) {
        return server.store.insert("ss", Store.obj("user_id", user.get("id"), "content", content,
                "attach", new ArrayList<>(), "topic_id", 0, "create_time", 100L));
    }

    /**
     * Builds a new detail activity through setup and visible, passing the mood's id under the
     * "ss_id" extra.
     */
    static SayDetailActivity open(Map<String, Object> ss) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SayDetailActivity.class)
                .putExtra("ss_id", (Integer) ss.get("id"));
        return Robolectric.buildActivity(SayDetailActivity.class, intent).setup().visible().get();
    }

    /**
     * The text goes through the real send button, so the activity's login, phone-binding and
     * reply-mode rules all apply to it.
     */
    static void send(SayDetailActivity detail, String text) {
        EditText edit = detail.findViewById(R.id.comment_edit);
        // the user taps the box (Robolectric's activity keeps its focused view apart)
        edit.requestFocus();
        shadowOf(detail).setCurrentFocus(edit);
        edit.setText(text);
        detail.findViewById(R.id.tv_comment_send).performClick();
    }

    static String text(SayDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /** The comment texts the list shows. */
    static List<String> rowTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a comment content view, such as the extra non-comment item, are skipped
            // by the null check. Only laid-out rows are read, so comments scrolled off screen are
            // missing from the result.
            TextView content = list.getChildAt(i).findViewById(R.id.tv_comment_item_content);
            if (content != null) {
                texts.add(content.getText().toString());
            }
        }
        return texts;
    }

    /** The row showing this comment, scrolled into view. */
    static View row(RecyclerView list, String text) {
        // Scrolling to the last item first lays out the newest comments, where sends append.
        // Matching is on exact text, and the thrown AssertionError names the text when no row
        // matches.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.tv_comment_item_content);
            if (content != null && text.equals(content.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** A finger tap on a row of the list. */
    static void tap(RecyclerView list, View row) {
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event follows 50 ms after down, well under the long-press timeout, so the list
        // sees a click rather than a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
