/*
 * Exercises the author detail screen against users, pieces, likes and moods seeded in the server
 * store. authorWithWorks fills the author field with an author who has two pieces, a like on a
 * third author's piece and one ss row. open starts the screen for an id and waits until the name
 * is filled, which marks the author's details as arrived. The tests then follow the tabs, the more
 * menu, follow, block and chat, and the cover's size and drawing. On one's own page they check the
 * hidden buttons and a cover that is picked and uploaded. Fan counts are read from a freshly
 * opened page, so they come from the server.
 */
package com.quarimex.cowherdhastalk.ui.author;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.quarimex.cowherdhastalk.AppTest;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.login.AccountStore;
import com.quarimex.cowherdhastalk.ui.Screens;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

import standin.Store;

/**
 * An author's page, seen by a visitor and by the author: counts and tabs, follow, block, chat, report,
 * share and the cover.
 */
public class AuthorPageTest extends AppTest {

    /**
     * Set by authorWithWorks. Changing this map in place, as the cover test does with bg_image,
     * changes what the screen is then shown.
     */
    private Map<String, Object> author;

    private void authorWithWorks() {
        author = server.store.insert("user", Store.obj("name", "阿木", "avatar", "", "token", "t2",
                "signature", "写故事的人", "im_account", "u-amu", "im_token", "x"));
        // Times are in seconds. The second piece is 5 seconds older, so the two works have a fixed
        // order.
        long now = System.currentTimeMillis() / 1000;
        Object id = author.get("id");
        server.store.insert("piece", Store.obj("type", 0, "title", "雨夜来电", "image", "", "author_id", id, "status", 1, "create_time", now));
        server.store.insert("piece", Store.obj("type", 0, "title", "第七个房间", "image", "", "author_id", id, "status", 1, "create_time", now - 5));
        // This piece belongs to author 99, so it is not among the author's works. Only the like
        // below ties it to the author's likes tab.
        Map<String, Object> other = server.store.insert("piece", Store.obj("type", 0, "title", "旧相册", "image", "", "author_id", 99, "status", 1, "create_time", now));
        server.store.insert("piece_like", Store.obj("user_id", id, "piece_id", other.get("id")));
        // Its content is what the page shows before any tab is chosen.
        server.store.insert("ss", Store.obj("user_id", id, "content", "今天好开心", "create_time", now));
    }

    private NewUserDetailActivity open(Object authorId) throws Exception {
        // author_id must be an Integer extra, hence the cast of the store's id. visible() attaches
        // the window so sizes and drawing can be checked.
        NewUserDetailActivity page = Robolectric.buildActivity(NewUserDetailActivity.class,
                new Intent().putExtra("author_id", (Integer) authorId)).setup().visible().get();
        // The name is filled only once the author's details have come back.
        waitFor(() -> Screens.text(page, R.id.tv_author_detail_name).length() > 0);
        return page;
    }

    @Test
    public void visitorSeesTheAuthorsCountsMoodsWorksAndLikes() throws Exception {
        loggedIn("me", "13800000000");
        authorWithWorks();
        NewUserDetailActivity page = open(author.get("id"));
        assertEquals("阿木", Screens.text(page, R.id.tv_author_detail_name));
        assertEquals("写故事的人", Screens.text(page, R.id.tv_signature));
        // No follow rows exist yet, so the fan count is 0. The works count of 2 covers only pieces
        // with this author's id, not author 99's.
        assertEquals("0", Screens.text(page, R.id.tv_fan_count));
        assertEquals("大作 2", Screens.text(page, R.id.tv_author_story));
        waitFor(() -> Screens.shows(page, "今天好开心"));
        // The likes count of 1 comes from the single piece_like row.
        waitFor(() -> "喜欢 1".equals(Screens.text(page, R.id.tv_author_like)));

        page.findViewById(R.id.rl_author_story).performClick();
        ViewPager pager = page.findViewById(R.id.author_viewpager);
        // Tapping the works block moves the pager to page 1. The likes page is page 2, as the
        // fragment tag in the next test shows.
        assertEquals(1, pager.getCurrentItem());
        waitFor(() -> Screens.shows(page, "第七个房间"));
        page.findViewById(R.id.rl_author_like).performClick();
        waitFor(() -> Screens.shows(page, "旧相册"));

        // report opens the report screen for this author; sharing ends in the share service's answer
        page.findViewById(R.id.rl_me_more).performClick();
        page.findViewById(R.id.tv_author_report).performClick();
        Intent report = shadowOf(page).getNextStartedActivity();
        // For an author, the report screen receives type 3 and the author's id in comment_id.
        assertEquals(3, report.getIntExtra("type", 0));
        assertEquals(author.get("id"), report.getIntExtra("comment_id", 0));
        page.findViewById(R.id.iv_me_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wx_share).performClick();
        // The share dialog's button ends in the failure toast checked here.
        assertEquals("分享失败了", ShadowToast.getTextOfLatestToast());
    }

    // A refused liked-pieces answer (no data) shows the empty likes page, no crash.
    @Test
    public void refusedLikedPiecesShowTheEmptyLikesPage() throws Exception {
        loggedIn("me", "13800000000");
        authorWithWorks();
        // Every liked-pieces request fails with code 1 and no data.
        server.route("read/author/upvotelist", r -> Store.fail(1, "x"));
        NewUserDetailActivity page = open(author.get("id"));
        page.findViewById(R.id.rl_author_like).performClick();
        // The tag follows FragmentPagerAdapter's "android:switcher:<pager id>:<position>" form,
        // and position 2 is the likes page.
        View likes = page.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.author_viewpager + ":2").getView();
        waitFor(() -> likes.findViewById(R.id.iv_empty_say).getVisibility() == View.VISIBLE);
    }

    @Test
    public void followThenUnfollowChangesTheFanCount() throws Exception {
        Map<String, Object> me = loggedIn("me", "13800000000");
        authorWithWorks();
        NewUserDetailActivity page = open(author.get("id"));
        page.findViewById(R.id.iv_author_follow).performClick();
        // Follow is sent asynchronously, and the stored row's user_id is the visitor.
        waitFor(() -> server.store.rows("follow").size() == 1);
        assertEquals(me.get("id"), server.store.rows("follow").get(0).get("user_id"));
        // A second page is opened rather than reading this one, so the count comes from a fresh
        // server answer.
        assertEquals("1", Screens.text(open(author.get("id")), R.id.tv_fan_count));

        // The same button now unfollows, which removes the follow row.
        page.findViewById(R.id.iv_author_follow).performClick();
        waitFor(() -> server.store.rows("follow").isEmpty());
        assertEquals("0", Screens.text(open(author.get("id")), R.id.tv_fan_count));
    }

    @Test
    public void blockedAuthorCanNeitherBeChattedWithNorFollowed() throws Exception {
        Map<String, Object> me = loggedIn("me", "13800000000");
        // The visitor gets chat credentials, saved locally and used to log in, so the chat button
        // can open a conversation.
        me.put("im_account", "u-me");
        me.put("im_token", "im-me");
        AccountStore.saveAccount("u-me");
        AccountStore.saveToken("im-me");
        NIMClient.getService(AuthService.class).login(new LoginInfo("u-me", "im-me"));
        authorWithWorks();
        NewUserDetailActivity page = open(author.get("id"));
        page.findViewById(R.id.iv_private_chat).performClick();
        Intent[] chat = new Intent[1];
        // The chat screen is started through the application, so the application's shadow is
        // polled. The one-element array lets the lambda keep the intent it found.
        waitFor(() -> (chat[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(P2PMessageActivity.class.getName(), chat[0].getComponent().getClassName());
        // The account extra is the author's im_account.
        assertEquals("u-amu", chat[0].getStringExtra("account"));

        page.findViewById(R.id.rl_me_more).performClick();
        page.findViewById(R.id.tv_add_blacklist).performClick();
        // tv_dialog_que confirms the block in the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_que).performClick();
        waitFor(() -> "已成功加入黑名单".equals(ShadowToast.getTextOfLatestToast()));
        // The black row names the blocked author.
        assertEquals(author.get("id"), server.store.rows("black").get(0).get("author_id"));

        // a blocked author can't be followed, nor chatted with (80010)
        page.findViewById(R.id.iv_author_follow).performClick();
        // Once blocked, following shows a toast instead and writes no follow row.
        waitFor(() -> "黑名单中的用户无法关注".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store.rows("follow").isEmpty());
        page.findViewById(R.id.iv_private_chat).performClick();
        waitFor(() -> "已拉黑的人无法聊天".equals(ShadowToast.getTextOfLatestToast()));
        // The earlier chat intent was already taken at the first chat, so null here means this tap
        // started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void coverSpansTheHeaderAndShowsUnderTheNameAndCounts() throws Exception {
        loggedIn("me", "13800000000");
        authorWithWorks();
        // A 40x30 solid picture is saved in the server's files dir and set as bg_image, so the
        // page fetches it by its files url.
        Bitmap blue = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.rgb(30, 90, 160));
        try (FileOutputStream out = new FileOutputStream(new File(server.filesDir, "cover.png"))) {
            blue.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        author.put("bg_image", server.baseUrl() + "files/cover.png");
        NewUserDetailActivity page = open(author.get("id"));
        ImageView cover = page.findViewById(R.id.iv_author_bg);
        // The cover's height equals the header block holding the name and counts, checked before
        // the picture has loaded.
        assertEquals(page.findViewById(R.id.ll_author_info).getHeight(), cover.getHeight());
        waitFor(() -> cover.getDrawable() != null);

        // drawn, the white name lies on the picture, not on the white page
        View screen = page.getWindow().getDecorView();
        // The whole window is drawn into a bitmap so pixel colours can be read.
        Bitmap drawn = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(drawn));
        int[] name = new int[2];
        page.findViewById(R.id.tv_author_detail_name).getLocationInWindow(name);
        // getLocationInWindow puts the name's top in name[1]. The pixel read is 5 px from the left
        // on that row.
        int beside = drawn.getPixel(5, name[1]);
        // The hex colour is the failure message, and the assertion fails only if that pixel is
        // pure white.
        assertNotEquals(Integer.toHexString(beside), Color.WHITE, beside);
    }

    @Test
    public void ownPageHasNoFollowNorChatAndChangesTheCover() throws Exception {
        Map<String, Object> me = loggedIn("me", "13800000000");
        // Opening one's own id hides follow and chat and shows the make-story button.
        NewUserDetailActivity page = open(me.get("id"));
        assertEquals(View.GONE, page.findViewById(R.id.iv_author_follow).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.iv_private_chat).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_author_make_story).getVisibility());

        // (the editor it opens is tested in UserEditorTest)
        page.findViewById(R.id.rl_personal_cover).performClick();
        // The cover tap starts a picker. receiveResult answers it with RESULT_OK and the chosen
        // file's path in the picker's selection-path extra.
        Intent pick = shadowOf(page).getNextStartedActivity();
        File picture = File.createTempFile("cover", ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getPath());
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, paths));
        // String.valueOf of a missing bg_image is the text "null". The wait therefore ends once
        // the upload has set a url on the logged-in user's row.
        waitFor(() -> !String.valueOf(me.get("bg_image")).equals("null"));
        assertTrue(String.valueOf(me.get("bg_image")).startsWith(server.baseUrl() + "files/"));
        // The "personalCover" key of the "Cookie" preferences ends up holding the same url.
        waitFor(() -> page.getSharedPreferences("Cookie", 0).getString("personalCover", "").equals(me.get("bg_image")));
    }
}
