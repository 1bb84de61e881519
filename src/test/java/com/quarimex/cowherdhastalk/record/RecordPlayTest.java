/*
 * Tests the voice-piece player screen. Each test seeds users and a piece, builds
 * RecordPlayActivity with the piece's id, and waits until the title has come from the server. It
 * then taps views and checks both the screen and the rows the server stored. voicePiece writes a
 * script JSON file into the server's files folder and inserts a piece row whose url points at it.
 * The @Before here runs after AppTest's, since JUnit runs a superclass's @Before methods first,
 * and it makes every media source a 3 s track so the timed lines can be reached by idling the
 * looper.
 */
package com.quarimex.cowherdhastalk.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quarimex.cowherdhastalk.AppTest;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.record.ui.RecordPlayActivity;
import com.quarimex.cowherdhastalk.ui.Views;
import com.quarimex.cowherdhastalk.ui.useractivity.UserLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import standin.Store;

/** J7: listening to a voice piece. */
public class RecordPlayTest extends AppTest {

    /** A published voice piece: its script file on the server, as PublishActivity sends it. */
    public static Map<String, Object> voicePiece(Map<String, Object> author, String title, String script) throws Exception {
        // The nanoTime prefix keeps the file names of several pieces in one test apart.
        File file = new File(server.filesDir, System.nanoTime() + "_record.json");
        Files.write(file.toPath(), script.getBytes(StandardCharsets.UTF_8));
        // The stored time_length of 3000 matches the 3 s every media source reports.
        return server.store.insert("piece", Store.obj("type", 4, "title", title, "image", "", "image_thumbnail", "", "author_id", author.get("id"),
                "url", server.baseUrl() + "files/" + file.getName(), "topic_id", 0, "status", 1, "read_count", 0,
                "challenge_id", 0, "time_length", 3000));
    }

    /**
     * Builds one entry per line, each 1000 ms after the one before. For example, script("a", "b")
     * yields text [{"content":"a","residence_time":0},{"content":"b","residence_time":1000}].
     */
    public static String script(String... lines) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < lines.length; i++) {
            text.append(i == 0 ? "" : ",").append("{\"content\":\"").append(lines[i]).append("\",\"residence_time\":")
                    .append(i * 1000).append('}');
        }
        return "{\"version\":1,\"style\":2,\"complete_audio\":\"" + server.baseUrl() + "files/voice.mp3\",\"text\":[" + text + "]}";
    }

    /** The shadow player knows no media: every source is a 3 s track, prepared at once. */
    @Before
    public void media() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    private static Bitmap drawn(View view) {
        // The view must already be laid out, because createBitmap throws IllegalArgumentException
        // for a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Scans for an exact ARGB match, alpha included, and returns at the first pixel found.
     */
    private static boolean shows(Bitmap bitmap, int color) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void pieceSpeaksItsScriptShowsDanmuAndTakesLikeAndFollow() throws Exception {
        Map<String, Object> author = server.store.insert("user", Store.obj("name", "小播", "token", "t-author", "avatar", ""));
        Map<String, Object> fan = server.store.insert("user", Store.obj("name", "阿听", "token", "t-fan", "avatar", ""));
        Map<String, Object> me = loggedIn("listener", "13800000000");
        Map<String, Object> piece = voicePiece(author, "夜读", script("第一句", "第二句"));
        // The seeded danmu, of type 3, comes from the fan, not from the logged-in user.
        server.store.insert("danmu", Store.obj("piece_id", piece.get("id"), "user_id", fan.get("id"), "type", 3));

        RecordPlayActivity play = Robolectric.buildActivity(RecordPlayActivity.class,
                new Intent().putExtra("piece_id", (int) piece.get("id"))).setup().get();
        TextView title = play.findViewById(R.id.tv_title);
        // The title is set only after the server's answer, so the test polls instead of asserting
        // at once.
        waitFor(() -> "夜读".contentEquals(title.getText()));
        assertEquals("小播", ((TextView) play.findViewById(R.id.tv_author_name)).getText().toString());
        assertEquals(View.VISIBLE, play.findViewById(R.id.tv_follow).getVisibility());

        // the script downloads, the player prepares and the lines come in time
        Views.settle(() -> play.findViewById(R.id.page_turn_record_button) != null
                && "第一句".contentEquals(((TextView) play.findViewById(R.id.page_turn_record_button)).getText()));
        // 1100 ms passes the second line's residence_time of 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("第二句", ((TextView) play.findViewById(R.id.page_turn_record_button)).getText().toString());
        // the server's danmu (another listener's like) runs across the danmu screen on its dark plate
        View danmu = play.findViewById(R.id.danmakuView);
        // The first draw starts the danmu; after 500 ms of looper time, a second draw is checked
        // for the plate colour.
        drawn(danmu);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // 0x99000000 is black with an alpha of 0x99.
        assertTrue(shows(drawn(danmu), 0x99000000));

        play.findViewById(R.id.tv_like).performClick();
        // The like row on the server is awaited first, then the label that shows the new count.
        waitFor(() -> server.store.rows("piece_like").size() == 1);
        waitFor(() -> "1".contentEquals(((TextView) play.findViewById(R.id.tv_like)).getText()));
        play.findViewById(R.id.tv_follow).performClick();
        waitFor(() -> play.findViewById(R.id.tv_follow).getVisibility() == View.INVISIBLE);
        assertEquals(author.get("id"), server.store.find("follow", "user_id", me.get("id")).get("author_id"));
        // each action went out as a danmu of its kind
        waitFor(() -> server.store.rows("danmu").size() == 3);
        assertEquals(3, Store.num(server.store.rows("danmu").get(1).get("type")));
        assertEquals(5, Store.num(server.store.rows("danmu").get(2).get("type")));
        // Opening the screen once raises read_count from 0 to 1.
        assertEquals(1, Store.num(server.store.find("piece", "id", piece.get("id")).get("read_count")));
    }

    @Test
    public void guestIsSentToLogInAndLikesOnTheSameScreenAfterwards() throws Exception {
        Map<String, Object> author = server.store.insert("user", Store.obj("name", "小播", "token", "t-author", "avatar", ""));
        Map<String, Object> piece = voicePiece(author, "夜读", script("第一句"));
        RecordPlayActivity play = Robolectric.buildActivity(RecordPlayActivity.class,
                new Intent().putExtra("piece_id", (int) piece.get("id"))).setup().get();
        waitFor(() -> "夜读".contentEquals(((TextView) play.findViewById(R.id.tv_title)).getText()));
        // A guest's tap starts the login screen, and no like row is made.
        play.findViewById(R.id.tv_like).performClick();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());

        // The login is written straight into preferences, and the same screen then takes the next
        // tap as a logged-in like.
        loggedIn("listener", "13800000000");
        play.findViewById(R.id.tv_like).performClick();
        waitFor(() -> server.store.rows("piece_like").size() == 1);
    }

    // A like the server refuses (result not 0) leaves later like taps working.
    @Test
    public void aRefusedLikeDoesNotBlockTheNextLikes() throws Exception {
        Map<String, Object> author = server.store.insert("user", Store.obj("name", "小播", "token", "t-author", "avatar", ""));
        Map<String, Object> piece = voicePiece(author, "夜读", script("第一句"));
        // a login the server no longer knows: it answers the like with 1004
        RuntimeEnvironment.getApplication().getSharedPreferences("Cookie", Context.MODE_PRIVATE).edit()
                .putBoolean("islogin", true).putString("userId", "999").putString("token", "expired").commit();
        RecordPlayActivity play = Robolectric.buildActivity(RecordPlayActivity.class,
                new Intent().putExtra("piece_id", (int) piece.get("id"))).setup().get();
        waitFor(() -> "夜读".contentEquals(((TextView) play.findViewById(R.id.tv_title)).getText()));
        play.findViewById(R.id.tv_like).performClick();

        // logged in again, the user taps like until it goes through
        loggedIn("listener", "13800000000");
        // Taps again on every poll until a like row exists, so the test passes once any tap after
        // the refused one is accepted.
        waitFor(() -> {
            play.findViewById(R.id.tv_like).performClick();
            return server.store.rows("piece_like").size() == 1;
        });
    }

    @Test
    public void shareSheetSuggestsEachPersonOnceAndInvitesOne() throws Exception {
        Map<String, Object> author = server.store.insert("user", Store.obj("name", "小播", "token", "t-author", "avatar", ""));
        Map<String, Object> me = loggedIn("listener", "13800000000");
        Map<String, Object> friend = server.store.insert("user", Store.obj("name", "好友", "token", "t-f", "avatar", ""));
        server.store.insert("user", Store.obj("name", "路人", "token", "t-p", "avatar", ""));
        // Only the friend is followed; the third user has no link to the listener.
        server.store.insert("follow", Store.obj("user_id", me.get("id"), "author_id", friend.get("id")));
        Map<String, Object> piece = voicePiece(author, "夜读", script("第一句"));
        RecordPlayActivity play = Robolectric.buildActivity(RecordPlayActivity.class,
                new Intent().putExtra("piece_id", (int) piece.get("id"))).setup().get();
        waitFor(() -> "夜读".contentEquals(((TextView) play.findViewById(R.id.tv_title)).getText()));

        // the sheet opened a second time shows the same people, not each twice
        play.findViewById(R.id.tv_share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView people = sheet.findViewById(R.id.ry_invita);
        // Two people are suggested, although three users other than the listener exist.
        waitFor(() -> people.getAdapter().getItemCount() == 2);
        sheet.dismiss();
        play.findViewById(R.id.tv_share).performClick();
        // A real 500 ms sleep lets answers from other threads arrive, and the idle then runs their
        // callbacks, so a second fill of the list would show as a count above 2.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, people.getAdapter().getItemCount());

        // a tap invites; the suggestion says why (1: someone I follow) and the row is marked
        waitFor(() -> people.getChildCount() == 2);
        assertEquals("好友", ((TextView) people.getChildAt(0).findViewById(R.id.tv_invita_author)).getText().toString());
        people.getChildAt(0).performClick();
        // The flag on the tapped row becomes visible once the invite has gone through.
        waitFor(() -> people.getChildAt(0).findViewById(R.id.iv_invita_flag).getVisibility() == View.VISIBLE);
        Map<String, Object> invite = server.store.rows("invite").get(0);
        assertEquals(friend.get("id"), invite.get("invited_user_id"));
        // The suggestion's reason is sent with the invite; 1 is the value for someone the listener
        // follows.
        assertEquals(1, invite.get("reason"));
    }
}
