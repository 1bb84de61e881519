/*
 * Checks the all-comments screen and its hot-comment list against rows put straight into the
 * server store. The first test seeds an author, piece 100 and two comments, one of them written by
 * the logged-in reader. It then likes and unlikes the other's comment, deletes its own, and writes
 * a new one through the send screen, checking the store and the list after each step. The second
 * test checks that a liked hot comment rebound by its adapter still counts as liked, so the next
 * tap removes the like. Rows are found by their content text, since their positions shift as
 * comments come and go.
 */
package com.quarimex.cowherdhastalk.ui.aboutcomment;

import static com.quarimex.cowherdhastalk.ui.Views.settle;
import static com.quarimex.cowherdhastalk.ui.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quarimex.cowherdhastalk.AppTest;
import com.quarimex.cowherdhastalk.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import standin.Store;

/** All comments of a piece: read them, like and unlike one, delete one's own, write a new one. */
@Config(qualifiers = "w360dp-h1000dp")
public class AllCommentTest extends AppTest {

    @Test
    public void listsLikesDeletesOwnAndWritesComments() throws Exception {
        Map<String, Object> me = loggedIn("reader", "13800000000");
        // User 50 is the piece's author and wrote the other comment. Not being the logged-in
        // reader, their comment shows no delete button.
        server.store.insert("user", Store.obj("id", 50, "name", "林小语", "avatar", "", "token", "t1"));
        server.store.insert("piece", Store.obj("id", 100, "type", 0, "title", "雨夜来电", "author_id", 50, "url", "",
                "series_id", 0, "status", 1, "create_time", 1));
        server.store.insert("comment", Store.obj("piece_id", 100, "user_id", 50, "content", "谢谢大家", "reply_id", 0,
                "create_time", 10));
        server.store.insert("comment", Store.obj("piece_id", 100, "user_id", me.get("id"), "content", "我的话", "reply_id", 0,
                "create_time", 20));

        // piece_id selects the comments loaded, and commentcount is passed as 2, the number
        // seeded. The header is expected to read "2条".
        AllCommentActivity screen = Robolectric.buildActivity(AllCommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AllCommentActivity.class).putExtra("piece_id", 100)
                        .putExtra("commentcount", 2)).setup().get();
        // swipe_target is the full list, while the hot comments sit in the separate rv_hot_comment
        // list.
        RecyclerView list = screen.findViewById(R.id.swipe_target);
        // Both rows must be bound before the lookups below, which return null for rows not yet
        // laid out.
        settle(() -> comment(list, "谢谢大家") != null && comment(list, "我的话") != null);
        assertEquals("2条", ((TextView) screen.findViewById(R.id.tv_all_comment_count)).getText().toString());

        // like someone else's comment, then take the like back
        View theirs = comment(list, "谢谢大家");
        assertEquals(View.GONE, theirs.findViewById(R.id.tv_del_comment).getVisibility());
        theirs.findViewById(R.id.ll_all_comment_like).performClick();
        // The count is asserted right after the click, before the server has answered, so the row
        // updates at once.
        assertEquals("1", ((TextView) theirs.findViewById(R.id.tv_all_comment_like_count)).getText().toString());
        settle(() -> server.store.rows("comment_like").size() == 1);
        assertEquals(me.get("id"), server.store.rows("comment_like").get(0).get("user_id"));
        // The row is looked up again, since the list may have rebound it after the like.
        theirs = comment(list, "谢谢大家");
        theirs.findViewById(R.id.ll_all_comment_like).performClick();
        settle(() -> server.store.rows("comment_like").isEmpty());
        // Both waits are needed: the first for the stored like to go, the second for the row's
        // count to return to "0".
        settle(() -> "0".equals(((TextView) comment(list, "谢谢大家").findViewById(R.id.tv_all_comment_like_count)).getText().toString()));

        // delete my own
        View mine = comment(list, "我的话");
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_del_comment).getVisibility());
        mine.findViewById(R.id.tv_del_comment).performClick();
        settle(() -> comment(list, "我的话") == null);
        // The deleted comment is gone from the store too, not only from the list.
        assertNull(server.store.find("comment", "content", "我的话"));

        // write one
        screen.findViewById(R.id.tv_write_comment).performClick();
        // The write button starts SendCommentActivity. That very intent is built into an activity
        // below, so its extras, including the piece id, reach it.
        Intent write = shadowOf(screen).getNextStartedActivity();
        assertEquals(SendCommentActivity.class.getName(), write.getComponent().getClassName());
        SendCommentActivity send = Robolectric.buildActivity(SendCommentActivity.class, write).setup().get();
        ((EditText) send.findViewById(R.id.et_send_comment_content)).setText("下一章呢");
        send.findViewById(R.id.tv_send_comment).performClick();
        // The new row appears in the still-open all-comments list, not only in the store.
        settle(() -> comment(list, "下一章呢") != null);
        // Store.num reads the stored piece_id as a number, so the sent comment is tied to piece
        // 100 from the intent.
        assertEquals(100, Store.num(server.store.find("comment", "content", "下一章呢").get("piece_id")));
        settle(send::isFinishing);
        // The older comment is still shown after the list takes the new one.
        assertTrue(texts(screen).contains("谢谢大家"));
    }

    // A hot comment's like outlives a rebind, so the next tap takes it back.
    @Test
    public void aLikedHotCommentShownAgainIsUnlikedByTheNextTap() throws Exception {
        loggedIn("reader", "13800000000");
        server.store.insert("user", Store.obj("id", 50, "name", "林小语", "avatar", "", "token", "t1"));
        server.store.insert("piece", Store.obj("id", 100, "type", 0, "title", "雨夜来电", "author_id", 50, "url", "",
                "series_id", 0, "status", 1, "create_time", 1));
        server.store.insert("comment", Store.obj("piece_id", 100, "user_id", 50, "content", "谢谢大家", "reply_id", 0,
                "create_time", 10));
        AllCommentActivity screen = Robolectric.buildActivity(AllCommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AllCommentActivity.class).putExtra("piece_id", 100)).setup().get();
        // rv_hot_comment is the hot list above the full list. The wait below expects the single
        // seeded comment to show there as one row.
        RecyclerView hot = screen.findViewById(R.id.rv_hot_comment);
        settle(() -> hot.getChildCount() == 1);
        hot.getChildAt(0).findViewById(R.id.ll_comment_like).performClick();
        settle(() -> server.store.rows("comment_like").size() == 1);

        // the row is bound again, as when it is scrolled away and back, then tapped
        hot.getAdapter().notifyDataSetChanged();
        // isLayoutRequested turning false means the rebind's layout pass has run, so getChildAt(0)
        // is the freshly bound row.
        settle(() -> hot.getChildCount() == 1 && !hot.isLayoutRequested());
        hot.getChildAt(0).findViewById(R.id.ll_comment_like).performClick();
        // The store and the shown count are checked in one wait. The second tap must unlike rather
        // than like again, leaving no row and a count of "0".
        settle(() -> server.store.rows("comment_like").isEmpty()
                && "0".equals(((TextView) hot.getChildAt(0).findViewById(R.id.tv_like_count)).getText().toString()));
    }

    /** The row of the list (not of the hot comments above it) that shows this comment, or null. */
    private static View comment(RecyclerView list, String content) {
        // Only children currently laid out are searched, and only rows with tv_all_comment_content
        // can match, which keeps hot-comment rows out.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.tv_all_comment_content);
            if (shown != null && shown.getText().toString().equals(content)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
