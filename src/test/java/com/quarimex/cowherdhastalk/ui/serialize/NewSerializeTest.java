/*
 * Checks the series page against the data seeded by series(): series 7 by author 50 with tag 11
 * and pieces 100 and 101. One test follows and unfollows the author through the follow icon and
 * opens a piece. The other starts logged out, logs in with a code read back from the store, and
 * expects the page to reload showing the last-read piece. open builds the page for series 7, and
 * shows tells which drawable resource an ImageView displays.
 */
package com.quarimex.cowherdhastalk.ui.serialize;

import static com.quarimex.cowherdhastalk.ui.Screens.text;
import static com.quarimex.cowherdhastalk.ui.Views.row;
import static com.quarimex.cowherdhastalk.ui.Views.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.quarimex.cowherdhastalk.AppTest;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.ui.talkread.NewTalkPlayActivity;
import com.quarimex.cowherdhastalk.ui.useractivity.UserLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import standin.Store;

/** A series page: its pieces, its author to follow, and the way into its pieces. */
@Config(qualifiers = "w360dp-h1000dp")
public class NewSerializeTest extends AppTest {

    @Test
    public void listsThePiecesFollowsTheAuthorAndOpensAPiece() throws Exception {
        Map<String, Object> me = loggedIn("reader", "13800000000");
        series();
        // The follow row exists before the page opens, so the followed icon can only come from the
        // server's answer.
        server.store.insert("follow", Store.obj("user_id", me.get("id"), "author_id", 50));

        NewSerializeActivity page = open();
        RecyclerView list = page.findViewById(R.id.rv_serialize);
        settle(() -> row(list, "第一夜") != null && row(list, "第二夜") != null);
        assertEquals("雨夜", text(page, R.id.tv_serialize_name));
        assertEquals("林小语", text(page, R.id.tv_author_name));
        // The series' tag name appears as a row of the list alongside the pieces.
        assertTrue(row(list, "恋爱") != null);
        // nothing read yet: start from the first piece
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_num_one_story).getVisibility());

        // already following: the page learns it from the server (the layout shows "not followed")
        ImageView follow = page.findViewById(R.id.iv_follow_stat);
        // Toggle trace: followed at first, then one click unfollows, changing the icon and
        // deleting the follow row. A second click follows again and stores author_id 50.
        settle(() -> shows(follow, R.mipmap.icon_serialize_hadfollow));
        follow.performClick();
        settle(() -> shows(follow, R.mipmap.icon_concerned_author));
        assertNull(server.store.find("follow", "user_id", me.get("id")));
        follow.performClick();
        settle(() -> shows(follow, R.mipmap.icon_serialize_hadfollow));
        assertEquals(50, Store.num(server.store.find("follow", "user_id", me.get("id")).get("author_id")));

        row(list, "第二夜").performClick();
        Intent read = shadowOf(page).getNextStartedActivity();
        assertEquals(NewTalkPlayActivity.class.getName(), read.getComponent().getClassName());
        // Clicking the second piece's row opens the reader with its id, 101.
        assertEquals(101, read.getIntExtra("piece_id", 0));
    }

    @Test
    public void loggingInFromThePageShowsWhereTheReaderLeftOff() throws Exception {
        series();
        // The reader exists with an empty token, so the page opens logged out. The read row for
        // piece 101 marks where the reader left off.
        Map<String, Object> me = server.store.insert("user", Store.obj("name", "reader", "phone", "13800000000",
                "token", "", "avatar", ""));
        server.store.insert("read", Store.obj("user_id", me.get("id"), "piece_id", 101, "create_time", 5));
        NewSerializeActivity page = open();
        RecyclerView list = page.findViewById(R.id.rv_serialize);
        settle(() -> row(list, "第一夜") != null);
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_no_login_stat).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rl_serialize_bottom).getVisibility());

        page.findViewById(R.id.tv_no_login_stat).performClick();
        Intent toLogin = shadowOf(page).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), toLogin.getComponent().getClassName());
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000000");
        login.findViewById(R.id.tv_get_code).performClick();
        settle(() -> server.store.find("code", "phone", "13800000000") != null);
        ((EditText) login.findViewById(R.id.et_login_code)).setText((String) server.store.find("code", "phone", "13800000000").get("code"));
        login.findViewById(R.id.tv_login).performClick();
        settle(login::isFinishing);

        // the page loads again for the reader: where they left off, and the way back there
        settle(() -> page.findViewById(R.id.rl_serialize_bottom).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.tv_no_login_stat).getVisibility());
        assertEquals("第二夜", text(page, R.id.tv_serialize_current_name));
        // The adapter holds three items, one more than the two pieces.
        assertEquals(2, list.getAdapter().getItemCount() - 1);
        page.findViewById(R.id.rl_serialize_bottom).performClick();
        // The bottom bar reopens piece 101, the one recorded in the read row.
        assertEquals(101, shadowOf(page).getNextStartedActivity().getIntExtra("piece_id", 0));
    }

    static boolean shows(ImageView view, int picture) {
        // Returns false while no drawable is set; otherwise it compares the resource id the
        // drawable was created from.
        return view.getDrawable() != null && shadowOf(view.getDrawable()).getCreatedFromResId() == picture;
    }

    static void series() {
        // Author 50's id is fixed so that the follow rows and every piece's author_id refer to it.
        // The series lists its tags as the string "11", matching the tag inserted next.
        server.store.insert("user", Store.obj("id", 50, "name", "林小语", "avatar", "", "token", "t1"));
        server.store.insert("tag", Store.obj("id", 11, "name", "恋爱", "image", "", "status", 1));
        server.store.insert("series", Store.obj("id", 7, "name", "雨夜", "desc", "连载中", "image", "", "author_id", 50,
                "tags", "11"));
        // The two pieces differ in create_time, 1 and 2, with "第二夜" being id 101.
        server.store.insert("piece", Store.obj("id", 100, "type", 0, "title", "第一夜", "desc", "", "image", "",
                "author_id", 50, "url", "", "series_id", 7, "status", 1, "read_count", 3, "create_time", 1));
        server.store.insert("piece", Store.obj("id", 101, "type", 0, "title", "第二夜", "desc", "", "image", "",
                "author_id", 50, "url", "", "series_id", 7, "status", 1, "read_count", 4, "create_time", 2));
    }

    static NewSerializeActivity open() {
        // The series id 7 goes under the "serise_id" extra key, spelled as the page reads it.
        return Robolectric.buildActivity(NewSerializeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewSerializeActivity.class).putExtra("serise_id", 7))
                .setup().get();
    }
}
