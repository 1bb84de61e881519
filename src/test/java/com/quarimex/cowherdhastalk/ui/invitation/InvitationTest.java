/*
 * Drives InvitationActivity, the screen for inviting other users to voice a piece, with the extras
 * a share sheet sends. The tests check the views and then the rows left in the server store. Its
 * ViewPager has a followed-users page at index 0 and a recommended page at index 1, and row()
 * scans a page's list for a user's name. One test follows a single invite through to the invite
 * row and the invitee's message. The other taps twice and counts what was reported.
 */
package com.quarimex.cowherdhastalk.ui.invitation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarimex.cowherdhastalk.AppTest;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.record.RecordPlayTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.LongSupplier;

import standin.Store;

/** J13: inviting someone I follow to voice a piece. */
public class InvitationTest extends AppTest {

    /** The row of the page's list showing a user's name, or null. */
    static View row(View page, String name) {
        // Only attached children of the swipe_target list are checked, so a row scrolled out of
        // view returns null just as a missing one does.
        RecyclerView list = page.findViewById(R.id.swipe_target);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView author = list.getChildAt(i).findViewById(R.id.tv_invita_author);
            // contentEquals compares the characters of any CharSequence, so styled text still
            // matches the plain name.
            if (author != null && name.contentEquals(author.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void inviteSomeoneIFollowAndTheyGetANotice() throws Exception {
        Map<String, Object> me = loggedIn("inviter", "13800000000");
        Map<String, Object> author = server.store.insert("user", Store.obj("name", "作者", "token", "t-a", "avatar", ""));
        Map<String, Object> friend = server.store.insert("user", Store.obj("name", "好友", "token", "t-f", "avatar", ""));
        server.store.insert("user", Store.obj("name", "路人", "token", "t-p", "avatar", ""));
        // Only this user is followed, so the followed page has to list them and leave out the
        // third user.
        server.store.insert("follow", Store.obj("user_id", me.get("id"), "author_id", friend.get("id")));
        // The piece, voiced by another user, is what the invite is about; its id travels in the
        // extras.
        Map<String, Object> piece = RecordPlayTest.voicePiece(author, "夜读", RecordPlayTest.script("第一句"));

        // as the player's share sheet opens it
        InvitationActivity screen = Robolectric.buildActivity(InvitationActivity.class, new Intent()
                .putExtra("piece_id", (int) piece.get("id")).putExtra("share_title", "夜读")
                .putExtra("share_url", server.baseUrl() + "share").putExtra("share_img", "")).setup().get();
        ViewPager pager = screen.findViewById(R.id.viewpager);
        screen.findViewById(R.id.tv_yaoqing).performClick();
        // The invite tab keeps the pager on its first page, the followed users.
        assertEquals(0, pager.getCurrentItem());
        View followed = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        // Rows load from the server after the page appears, so row returns null until they arrive.
        waitFor(() -> row(followed, "好友") != null);
        assertNull(row(followed, "路人"));

        row(followed, "好友").findViewById(R.id.iv_invitation_stat).performClick();
        waitFor(() -> "邀请成功".equals(ShadowToast.getTextOfLatestToast()));
        // The row is looked up again because the list may rebind or replace the row view after the
        // invite succeeds.
        ImageView stat = row(followed, "好友").findViewById(R.id.iv_invitation_stat);
        // The icon's resource shows that the row switched to its invited state, which the toast
        // alone would not prove.
        assertEquals(R.mipmap.icon_had_invita, shadowOf(stat.getDrawable()).getCreatedFromResId());
        Map<String, Object> invite = server.store.rows("invite").get(0);
        assertEquals(friend.get("id"), invite.get("invited_user_id"));
        assertEquals(me.get("id"), invite.get("user_id"));
        // The invitee receives a message of type invitation that is tied to this piece's id.
        Map<String, Object> notice = server.store.find("message", "user_id", friend.get("id"));
        assertEquals("invitation", notice.get("type"));
        assertEquals(piece.get("id"), notice.get("piece_id"));
    }

    @Test
    public void aDoubleTapInvitesOnce() throws Exception {
        // A second tap before the server replies must not invite again.
        loggedIn("inviter", "13800000000");
        Map<String, Object> author = server.store.insert("user", Store.obj("name", "作者", "token", "t-a", "avatar", ""));
        server.store.insert("user", Store.obj("name", "路人", "token", "t-p", "avatar", ""));
        Map<String, Object> piece = RecordPlayTest.voicePiece(author, "夜读", RecordPlayTest.script("第一句"));
        InvitationActivity screen = Robolectric.buildActivity(InvitationActivity.class, new Intent()
                .putExtra("piece_id", (int) piece.get("id")).putExtra("share_title", "夜读")
                .putExtra("share_url", server.baseUrl() + "share").putExtra("share_img", "")).setup().get();
        // Switches to the recommended tab at index 1, where a user that nobody follows still
        // appears.
        screen.findViewById(R.id.tv_tuiijan).performClick();
        ViewPager pager = screen.findViewById(R.id.viewpager);
        View recommended = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        waitFor(() -> row(recommended, "路人") != null);

        View invite = row(recommended, "路人").findViewById(R.id.iv_invitation_stat);
        invite.performClick();
        // The second click comes before the first request is answered, because nothing is idled in
        // between.
        invite.performClick();
        // the app reports each invite the server accepted
        LongSupplier reported = () -> server.store.rows("stat").stream().filter(s -> "V118:61:2".equals(s.get("event"))).count();
        // The test waits for the first report, then asserts that the count is exactly one and that
        // a single toast was shown; two accepted invites would make both numbers two.
        waitFor(() -> reported.getAsLong() >= 1);
        assertEquals(1, reported.getAsLong());
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
