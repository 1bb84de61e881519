/*
 * Runs NewTalkPlayActivity, the story reader, against the test server that AppTest provides. Each
 * test seeds an author (id 50) and pieces into server.store, writes a story's JSON into
 * server.filesDir, opens the reader for a piece id and taps through the lines. Because the
 * download and the requests finish later, settle and waitFor are given a condition to wait on. The
 * helpers piece, story, controller, open, tap and readToEnd build that path. Likes, follows,
 * comments and reading reports are then checked as rows in the store.
 */
package com.quarimex.cowherdhastalk.ui.talkread;

import static com.quarimex.cowherdhastalk.ui.Screens.text;
import static com.quarimex.cowherdhastalk.ui.Views.settle;
import static com.quarimex.cowherdhastalk.ui.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarimex.cowherdhastalk.AppTest;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.MustShareBean;
import com.quarimex.cowherdhastalk.bean.dbtable.MakeStoryTable;
import com.quarimex.cowherdhastalk.bean.dbtable.NewTalkTable;
import com.quarimex.cowherdhastalk.dao.TalkTableDao;
import com.quarimex.cowherdhastalk.ui.MustShareActivity;
import com.quarimex.cowherdhastalk.ui.Screens;
import com.quarimex.cowherdhastalk.ui.useractivity.UserLoginActivity;
import com.quarimex.cowherdhastalk.utils.ORMliteHelper;
import com.quarimex.cowherdhastalk.widget.dialog.BindPhoneDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import standin.Store;

/**
 * The story reader: the story JSON is downloaded (FileDownloader) from the piece's url, a tap shows
 * the next line, and the end of the story offers likes, following the author, comments and the next
 * piece of the series.
 */
public class NewTalkPlayTest extends AppTest {

    /**
     * Three lines spoken by two characters: c is the character id and d the text, with character 1
     * on the left and 2 on the right. Tests that count taps depend on exactly three lines: the
     * first shows on open, two taps show the rest, and a third tap builds the end footer.
     */
    static final String STORY = "{\"version\":1,\"style\":2,\"bg\":\"\","
            + "\"characters\":[{\"id\":1,\"name\":\"她\",\"color\":\"#333333\",\"right\":false},"
            + "{\"id\":2,\"name\":\"我\",\"color\":\"#333333\",\"right\":true}],"
            + "\"content\":[{\"c\":1,\"d\":\"在吗\"},{\"c\":2,\"d\":\"在\"},{\"c\":1,\"d\":\"下雨了\"}]}";

    @Test
    public void readsAStoryToItsEndThenLikesFollowsCommentsAndGoesOn() throws Exception {
        // A login that has a phone, so liking and commenting reach the server instead of opening
        // the login screen or the bind-phone dialog.
        Map<String, Object> me = loggedIn("reader", "13800000000");
        server.store.insert("user", Store.obj("id", 50, "name", "林小语", "avatar", "", "token", "t1"));
        server.store.insert("series", Store.obj("id", 7, "name", "雨夜", "image", "", "author_id", 50));
        // Pieces 100 and 101 of series 7, with create_time 1 and 2. Piece 101 needs no story file,
        // because the test only checks the piece_id in the intent that opens it.
        piece(100, 7, 1, story("story100.json", STORY));
        piece(101, 7, 2, "");

        NewTalkPlayActivity reader = open(100);
        // Only the first line shows at open. texts compares whole view texts, so "在吗" does not
        // count as "在" in the next assertion.
        settle(() -> texts(reader).contains("在吗"));
        assertEquals("林小语", ((TextView) reader.findViewById(R.id.tv_top_author_name)).getText().toString());
        assertFalse(texts(reader).contains("在"));

        // each tap on the page shows the next line; past the last one the end of the story shows
        tap(reader);
        settle(() -> texts(reader).contains("在"));
        tap(reader);
        settle(() -> texts(reader).contains("下雨了"));
        // the follow status comes by its own request, and the last line's footer reads it when built
        settle(() -> (int) ReflectionHelpers.getField(reader, "isFollowWho") == 0);
        // A tap past the last line builds the end footer with the like, follow, comment and next
        // controls.
        tap(reader);
        settle(() -> reader.findViewById(R.id.iv_click_zan) != null);
        assertEquals("0人点了赞", text(reader, R.id.tv_zan_count));

        // One click raises the count from 0 to 1 and stores one piece_like row for this user.
        reader.findViewById(R.id.iv_click_zan).performClick();
        settle(() -> "1人点了赞".equals(text(reader, R.id.tv_zan_count)));
        assertEquals(1, server.store.where("piece_like", "user_id", me.get("id")).size());

        assertEquals(View.VISIBLE, reader.findViewById(R.id.iv_focus_stat).getVisibility());
        // Following author 50 hides the button and stores a follow row that points at that author.
        reader.findViewById(R.id.iv_focus_stat).performClick();
        settle(() -> reader.findViewById(R.id.iv_focus_stat).getVisibility() == View.GONE);
        assertEquals(50, Store.num(server.store.find("follow", "user_id", me.get("id")).get("author_id")));

        // the comment box under the story
        assertEquals(View.VISIBLE, reader.findViewById(R.id.sendll).getVisibility());
        ((EditText) reader.findViewById(R.id.etPlcaeholderContent)).setText("好看");
        // The send stores the typed text as the only comment row, and the box is emptied
        // afterward.
        reader.findViewById(R.id.tvPlcaeholderSend).performClick();
        settle(() -> server.store.rows("comment").size() == 1);
        assertEquals("好看", server.store.rows("comment").get(0).get("content"));
        settle(() -> ((EditText) reader.findViewById(R.id.etPlcaeholderContent)).getText().length() == 0);

        // the next piece of the series
        settle(() -> reader.findViewById(R.id.rl_go_next).isEnabled());
        reader.findViewById(R.id.rl_go_next).performClick();
        // The intent is only recorded and not launched, so its target and extra can be checked.
        Intent next = shadowOf(reader).getNextStartedActivity();
        assertEquals(NewTalkPlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101, next.getIntExtra("piece_id", 0));
    }

    @Test
    public void aLikeIsKeptByTheServerAndShownWhenTheStoryIsOpenedAgain() throws Exception {
        Map<String, Object> me = loggedIn("reader", "13800000000");
        server.store.insert("user", Store.obj("id", 50, "name", "林小语", "avatar", "", "token", "t1"));
        piece(100, 0, 1, story("story100.json", STORY));
        // A controller instead of open, so that this reader can be paused, stopped and destroyed
        // before the second one opens.
        ActivityController<NewTalkPlayActivity> first = controller(100).setup();
        NewTalkPlayActivity reader = first.get();
        settle(() -> texts(reader).contains("在吗"));
        // Three taps reach the footer, as in readToEnd.
        for (int i = 0; i < 3; i++) {
            tap(reader);
        }
        settle(() -> reader.findViewById(R.id.iv_click_zan) != null);
        reader.findViewById(R.id.iv_click_zan).performClick();
        settle(() -> "1人点了赞".equals(text(reader, R.id.tv_zan_count)));
        // Runs the full close lifecycle, so the second reader sees what the first left on the
        // phone.
        first.pause().stop().destroy();

        // opened again: the story is read from the phone's copy (the server's file is gone), at the
        // line where the reader left it; the like is the server's
        assertTrue(new File(server.filesDir, "story100.json").delete());
        NewTalkPlayActivity again = open(100);
        // The last line and the first line both show without any tap, so the reader resumed at the
        // end.
        settle(() -> texts(again).contains("下雨了"));
        assertTrue(texts(again).contains("在吗"));
        // the like status comes by its own request, and the last line's footer reads it when built
        settle(() -> (int) ReflectionHelpers.getField(again, "likeStat") == 1);
        // One tap is enough, because this reader already sits at the last line.
        tap(again);
        settle(() -> again.findViewById(R.id.iv_click_zan) != null);
        assertEquals("1人点了赞", text(again, R.id.tv_zan_count));
        ImageView like = again.findViewById(R.id.iv_click_zan);
        // The liked icon is checked by the resource it was created from.
        assertEquals(R.mipmap.icon_talkplay_zan, shadowOf(like.getDrawable()).getCreatedFromResId());

        // A second click takes the like back: the count drops to 0, the icon changes and the row
        // is removed.
        like.performClick();
        settle(() -> "0人点了赞".equals(text(again, R.id.tv_zan_count)));
        assertEquals(R.mipmap.icon_talkplay_no_zan, shadowOf(like.getDrawable()).getCreatedFromResId());
        assertTrue(server.store.where("piece_like", "user_id", me.get("id")).isEmpty());
    }

    @Test
    public void aLineFlaggedForSharingStopsTheStoryUntilItIsShared() throws Exception {
        loggedIn("reader", "13800000000");
        server.store.insert("user", Store.obj("id", 50, "name", "林小语", "avatar", "", "token", "t1"));
        // The replace matches only the text "d":"在"}. The line "在吗" ends with "在吗"} and is left
        // alone. Only the second line gets "s":true.
        piece(100, 0, 1, story("gate.json", STORY.replace("\"d\":\"在\"}", "\"d\":\"在\",\"s\":true}")));
        NewTalkPlayActivity reader = open(100);
        settle(() -> texts(reader).contains("在吗"));
        // The flagged line itself shows normally. The gate comes on the tap after it.
        tap(reader);
        settle(() -> texts(reader).contains("在"));

        // past the flagged line the story asks to be shared first
        tap(reader);
        // The gate screen gets the piece id and a MustShareBean that carries the story's file
        // name, "gate.json".
        Intent gate = shadowOf(reader).getNextStartedActivity();
        assertEquals(MustShareActivity.class.getName(), gate.getComponent().getClassName());
        assertEquals(100, gate.getIntExtra("piece_id", 0));
        assertEquals("gate.json", ((MustShareBean) gate.getParcelableExtra("content")).getFileName());
        // A settle whose condition holds at once, so that pending work gets a pass before the test
        // checks that the third line stayed hidden.
        settle(() -> true);
        assertFalse(texts(reader).contains("下雨了"));

        // no platform app takes the share here: it fails, and the story stays shut
        MustShareActivity share = Robolectric.buildActivity(MustShareActivity.class, gate).setup().get();
        share.findViewById(R.id.rl_must_be_click).performClick();
        // The share button in the dialog the screen shows. The share fails, and the screen stays
        // open.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wx_share).performClick();
        assertFalse(share.isFinishing());
        // The flag is kept in the local table, keyed by file name. It is still set, so the next
        // tap gates again.
        assertTrue(TalkTableDao.quaryName(reader, "gate.json").get(0).getShare());
        tap(reader);
        assertEquals(MustShareActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());

        // a share that goes through clears the story's flag (MustShareActivity's listener): the story goes on
        TalkTableDao.updateShare(reader, "gate.json", false);
        tap(reader);
        settle(() -> texts(reader).contains("下雨了"));
        // This time the tap starts no activity.
        assertEquals(null, shadowOf(reader).getNextStartedActivity());
    }

    @Test
    public void commentingAndLikingNeedALoginAndCommentingABoundPhone() throws Exception {
        // No loggedIn call, so the test starts logged out.
        server.store.insert("user", Store.obj("id", 50, "name", "林小语", "avatar", "", "token", "t1"));
        piece(100, 0, 1, story("story100.json", STORY));

        // logged out: the like and the send button lead to the login screen
        NewTalkPlayActivity reader = readToEnd();
        reader.findViewById(R.id.iv_click_zan).performClick();
        // While logged out, the like opens the login screen and is not sent.
        assertEquals(UserLoginActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
        ((EditText) reader.findViewById(R.id.etPlcaeholderContent)).setText("好看");
        reader.findViewById(R.id.tvPlcaeholderSend).performClick();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());

        // logged in without a phone: binding one comes first
        loggedIn("reader", "");
        NewTalkPlayActivity again = readToEnd();
        ((EditText) again.findViewById(R.id.etPlcaeholderContent)).setText("好看");
        again.findViewById(R.id.tvPlcaeholderSend).performClick();
        // Sending first shows the bind-phone dialog. The comment is not sent.
        assertTrue(ShadowDialog.getLatestDialog() instanceof BindPhoneDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        settle(() -> true);
        // Neither the comment nor the like reached the server.
        assertTrue(server.store.rows("comment").isEmpty());
        assertTrue(server.store.rows("piece_like").isEmpty());
    }

    @Test
    public void aMessengerStoryShowsItsScenesInOrderAndOpensTheStoryALineLinksTo() throws Exception {
        server.store.insert("user", Store.obj("id", 50, "name", "林小语", "avatar", "", "token", "t1"));
        // The same background-music entry is used for both scenes.
        String bgm = "\"mSceneBgm\":{\"mSceneBgmUrl\":\"\",\"mSceneBgmAutoplay\":1}";
        // The scenes are listed as 2 then 1, and each line names its scene. Character 3 has an
        // empty name. The last line carries f and p, which link piece "101". The order played is
        // scene 2's lines ("第二场", "旁白") and then scene 1's lines ("第一场", then the link card).
        piece(100, 0, 1, story("scenes.json", "{\"version\":2,\"style\":3,\"bg\":\"\","
                + "\"characters\":[{\"id\":1,\"name\":\"她\",\"color\":\"#333333\",\"right\":false},"
                + "{\"id\":2,\"name\":\"我\",\"color\":\"#333333\",\"right\":true},{\"id\":3,\"name\":\"\",\"right\":false}],"
                + "\"mScenes\":[{\"mSceneId\":2,\"mSceneBg\":\"\"," + bgm + "},{\"mSceneId\":1,\"mSceneBg\":\"\"," + bgm + "}],"
                + "\"content\":[{\"c\":1,\"d\":\"第一场\",\"mSceneCode\":1},{\"c\":2,\"d\":\"第二场\",\"mSceneCode\":2},"
                + "{\"c\":3,\"d\":\"旁白\",\"mSceneCode\":2},"
                + "{\"c\":1,\"d\":\"\",\"f\":1,\"p\":{\"id\":\"101\",\"title\":\"下一夜\",\"image\":\"\",\"author\":\"林小语\"},\"mSceneCode\":1}]}"));
        NewTalkPlayActivity reader = open(100);
        // the scenes' order, not the lines' order in the file
        settle(() -> texts(reader).contains("第二场"));
        tap(reader);
        settle(() -> texts(reader).contains("旁白"));
        // Two lines in, the file's first line has still not shown, because it belongs to the later
        // scene.
        assertFalse(texts(reader).contains("第一场"));
        tap(reader);
        settle(() -> texts(reader).contains("第一场"));
        tap(reader);
        // The fourth line shows a card with the linked piece's title.
        settle(() -> texts(reader).contains("下一夜"));

        // the card of a linked story opens it
        Screens.tap(reader.findViewById(R.id.rl_inner_left));
        Intent linked = shadowOf(reader).getNextStartedActivity();
        assertEquals(NewTalkPlayActivity.class.getName(), linked.getComponent().getClassName());
        // The p.id "101" is given as a string in the JSON, and arrives as the int extra 101.
        assertEquals(101, linked.getIntExtra("piece_id", 0));
    }

    @Test
    public void aRefusedLikeDoesNotBlockTheNextLike() throws Exception {
        server.store.insert("user", Store.obj("id", 50, "name", "林小语", "avatar", "", "token", "t1"));
        piece(100, 0, 1, story("story100.json", STORY));
        // a login the server no longer knows: it answers the like with 1004
        RuntimeEnvironment.getApplication().getSharedPreferences("Cookie", Context.MODE_PRIVATE).edit()
                .putBoolean("islogin", true).putString("userId", "999").putString("token", "expired").commit();
        NewTalkPlayActivity reader = readToEnd();
        View like = reader.findViewById(R.id.iv_click_zan);
        like.performClick();
        // After the refusal, the like button must become enabled again, or the next click would do
        // nothing.
        settle(like::isEnabled);

        // After a real login, the same button sends the like, which raises the count to 1 and
        // stores one row.
        loggedIn("reader", "13800000000");
        like.performClick();
        settle(() -> "1人点了赞".equals(text(reader, R.id.tv_zan_count)));
        assertEquals(1, server.store.rows("piece_like").size());
    }

    // The reading time reported at each pause is the story's time so far, each second counted once,
    // also when the reader comes back within a second.
    @Test
    public void readingTimeIsCountedOnceAcrossPausesAndQuickReturns() throws Exception {
        server.store.insert("user", Store.obj("id", 50, "name", "林小语", "avatar", "", "token", "t1"));
        piece(100, 0, 1, story("story100.json", STORY));
        // A controller, so that the test can pause, restart and resume the same reader.
        ActivityController<NewTalkPlayActivity> reading = controller(100).setup();
        settle(() -> texts(reading.get()).contains("在吗"));
        // Advances the main looper's clock by 3 seconds of reading.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The pause sends a READ:FINISH report.
        reading.pause();
        // The first report is at least 3 seconds, because the time before the idle also counts.
        int before = reportedSeconds(1);
        assertTrue(before >= 3);

        // Comes back at once, with no clock time between the pause and the resume.
        reading.stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        reading.pause();
        // The reported seconds are a running total: for example, a first report of 3 makes the
        // second report 8. The second gives neither a double count nor an extra second for the
        // quick return.
        assertEquals(before + 5, reportedSeconds(2));
        // Coming back records a single READ:RESUME event.
        waitFor(() -> server.store.where("stat", "event", "READ:RESUME").size() == 1);
    }

    // A phone upgraded from version 3 gets the tables the reader and the story maker keep their rows in.
    @Test
    public void aDatabaseOfVersionThreeIsUpgradedWhole() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The database file the app's ORMliteHelper opens.
        File file = app.getDatabasePath("talkabout.db");
        file.getParentFile().mkdirs();
        // Removed first, so that the file left by an earlier test cannot skip the upgrade.
        file.delete();
        // Builds a version-3 database that holds only the totalclick and talkabout tables.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE totalclick(id integer primary key autoincrement, total varchar, totalclick integer, shareCount integer)");
        old.execSQL("CREATE TABLE talkabout(id integer primary key autoincrement, story_name varchar, story_path varchar, talk_content varchar, read_count integer, story_id integer, story_click integer, seconde_time integer , isShare bit)");
        old.setVersion(3);
        old.close();

        // Opening through the helper upgrades the version-3 file.
        ORMliteHelper helper = new ORMliteHelper(app);
        NewTalkTable talk = new NewTalkTable();
        talk.setStory_name("story100.json");
        // Writing rows to both tables shows that they exist after the upgrade.
        helper.getDao(NewTalkTable.class).create(talk);
        MakeStoryTable draft = new MakeStoryTable();
        draft.setCategory_id(3);
        helper.getDao(MakeStoryTable.class).create(draft);
        // The draft's category 3 is read back, so its column was created.
        assertEquals(3, helper.getDao(MakeStoryTable.class).queryForAll().get(0).getCategory_id());
        assertEquals(1, helper.getDao(NewTalkTable.class).queryForEq("story_name", "story100.json").size());
        helper.close();
    }

    /** The seconds in the n-th reading report that reached the server. */
    private static int reportedSeconds(int n) throws Exception {
        // Waits until n reports have reached the server. The n-th one has index n - 1.
        waitFor(() -> server.store.where("stat", "event", "READ:FINISH").size() == n);
        String args = (String) server.store.where("stat", "event", "READ:FINISH").get(n - 1).get("args");
        // The seconds are the third comma-separated field of args: for example, "a,b,8" gives 8.
        return Integer.parseInt(args.split(",")[2]);
    }

    /**
     * Opens piece 100 and taps three times. This relies on the story having STORY's three lines.
     */
    private static NewTalkPlayActivity readToEnd() throws Exception {
        NewTalkPlayActivity reader = open(100);
        settle(() -> texts(reader).contains("在吗"));
        for (int i = 0; i < 3; i++) {
            tap(reader);
        }
        settle(() -> reader.findViewById(R.id.iv_click_zan) != null);
        return reader;
    }

    /**
     * Writes the JSON as UTF-8 into server.filesDir and returns the URL under files/ that serves
     * it. Deleting that file takes the story off the server.
     */
    static String story(String name, String json) throws Exception {
        Files.write(new File(server.filesDir, name).toPath(), json.getBytes(StandardCharsets.UTF_8));
        return server.baseUrl() + "files/" + name;
    }

    /**
     * A piece row by author 50 with status 1 and read_count 0. time is stored as create_time.
     */
    static void piece(int id, int seriesId, long time, String url) {
        server.store.insert("piece", Store.obj("id", id, "type", 0, "title", "雨夜来电" + id, "desc", "", "image", "",
                "author_id", 50, "url", url, "series_id", seriesId, "tags", "", "status", 1, "read_count", 0,
                "create_time", time));
    }

    /**
     * The piece_id extra is the only input the reader is given.
     */
    static ActivityController<NewTalkPlayActivity> controller(int pieceId) {
        return Robolectric.buildActivity(NewTalkPlayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewTalkPlayActivity.class).putExtra("piece_id", pieceId));
    }

    /**
     * setup runs the activity through create, start and resume.
     */
    static NewTalkPlayActivity open(int pieceId) {
        return controller(pieceId).setup().get();
    }

    /** A tap on the page, once the page takes taps again (it waits half a second after each). */
    static void tap(NewTalkPlayActivity reader) {
        // Idles 600 ms, which is past the half-second wait, so that the clickable check holds
        // before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View area = reader.findViewById(R.id.fl_click_area);
        assertTrue(area.isClickable());
        area.performClick();
    }
}
