/*
 * Tests that drive the chat-story editor and the screens around it through Robolectric against the
 * test server from AppTest, checking what reaches the server's rows and files. The helpers work
 * together as follows. open builds a screen from an intent and records its controller in screens.
 * started takes the intent a tap produced. clickItem and text wait until a list row is bound
 * before they use it. writeLine runs one pass through the line editor and hands its result back to
 * the editor screen by hand. Finished screens are destroyed by closeFinished before each open or
 * tap, and the rest in reverse order after each test.
 */
package com.quarimex.cowherdhastalk.ui.makestory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarimex.cowherdhastalk.AppTest;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.bean.NewDataBean;
import com.quarimex.cowherdhastalk.bean.TalkBean;
import com.quarimex.cowherdhastalk.makestory.ui.HotSceneBgActivity;
import com.quarimex.cowherdhastalk.makestory.ui.HotSceneMusicActivity;
import com.quarimex.cowherdhastalk.makestory.ui.SceneBgActivity;
import com.quarimex.cowherdhastalk.makestory.ui.SceneManagementActivity;
import com.quarimex.cowherdhastalk.sticker.ui.HotStickerActivity;
import com.quarimex.cowherdhastalk.dao.MakeStoryDao;
import com.quarimex.cowherdhastalk.ui.Screens;
import com.quarimex.cowherdhastalk.ui.collection.MyCollectionActivity;
import com.quarimex.cowherdhastalk.ui.main.NewMainActivity;
import com.quarimex.cowherdhastalk.ui.mestorylist.NewAllUserStoryListActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import standin.Store;

/**
 * Writing a chat story: characters, lines, a draft kept locally and on the server, the cover
 * screen that publishes it, and its preview.
 */
public class MakeStoryTest extends AppTest {

    /**
     * Every controller built by open, in the order opened; closeFinished removes those it destroys
     * early, so closeScreens destroys each controller once.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void closeScreens() {
        // Reversing destroys the most recently opened screen first, the way a back stack unwinds,
        // before the screens that started it.
        Collections.reverse(screens);
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    /** Destroys the screens that finished, as the system does (they listen on the EventBus until then). */
    private void closeFinished() {
        // An explicit iterator is used so rows can be removed during the loop without a
        // ConcurrentModificationException.
        for (Iterator<ActivityController<?>> i = screens.iterator(); i.hasNext(); ) {
            ActivityController<?> screen = i.next();
            // A screen that called finish() stays alive under Robolectric until destroyed here, so
            // it is taken down and dropped from the list.
            if (screen.get().isFinishing()) {
                screen.pause().stop().destroy();
                i.remove();
            }
        }
    }

    @Test
    public void writeSaveAndPublishAStory() throws Exception {
        // The second argument is the bound phone; SelectTypeTest shows that an empty one stops
        // creation at the bind-phone dialog, so a number is given here.
        loggedIn("amei", "13800000001");
        Map<String, Object> channel = server.store.insert("avatar_channel", Store.obj("name", "古风", "image", ""));
        server.store.insert("avatar", Store.obj("channel_id", channel.get("id"), "name", "小桃", "url", server.baseUrl() + "files/peach.png"));
        // The cover screen lists one row more than there are tags, so this single tag gives 2
        // rows, and the tag sits at position 1.
        Map<String, Object> tag = server.store.insert("tag", Store.obj("name", "都市", "image", "", "status", 1));

        // started from a topic's page (JsWebObject.navigateToMakePage)
        NewMakeStoryActivity make = open(NewMakeStoryActivity.class, new Intent().putExtra("db_id", -1).putExtra("topic_id", "12"));

        // a character whose avatar and name come from the hot avatar library
        make.findViewById(R.id.tv_make_add_role).performClick();
        // Kept in a variable because the avatar source dialog opened next becomes the latest
        // dialog.
        Dialog role = ShadowDialog.getLatestDialog();
        role.findViewById(R.id.iv_role_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_select_hot).performClick();
        // The channel list fills from the server; clickItem waits until row 0, the channel seeded
        // above, is bound.
        HotHeadActivity channels = open(HotHeadActivity.class, started(HotHeadActivity.class));
        clickItem(channels, R.id.recycler_view, 0);
        CatgoryDetailActivity avatars = open(CatgoryDetailActivity.class, started(CatgoryDetailActivity.class));
        clickItem(avatars, R.id.recycler_view, 0);
        // Choosing an avatar finishes both library screens and fills the role dialog with the
        // avatar's name.
        assertTrue(channels.isFinishing() && avatars.isFinishing());
        assertEquals("小桃", ((EditText) role.findViewById(R.id.et_role_name)).getText().toString());
        role.findViewById(R.id.tv_role_confirm).performClick();

        // a line she speaks
        writeLine(make, -1, 0, 1, "今晚的月亮好圆");
        // Row 0 shows the line on the left side with the speaker's name, since the character was
        // not set to the right.
        RecyclerView story = make.findViewById(R.id.rv_make_story);
        assertEquals("今晚的月亮好圆", text(story, 0, R.id.text_content_wx_left));
        assertEquals("小桃", text(story, 0, R.id.wx_text_name_left));

        // kept as a draft on the server and on the phone
        make.findViewById(R.id.tv_make_save).performClick();
        // Saving is asynchronous, so the test polls until the save toast appears.
        waitFor(() -> "已保存到草稿".equals(ShadowToast.getTextOfLatestToast()));
        // The first piece row; status 0 is what a saved draft has here, and the string extra "12"
        // is stored as the number 12.
        Map<String, Object> piece = server.store.rows("piece").get(0);
        assertEquals(0, Store.num(piece.get("status")));
        assertEquals(12, Store.num(piece.get("topic_id")));
        // The same draft is also stored on the device, found by the server's piece id.
        assertEquals(1, MakeStoryDao.quarywithPieceId(make, Store.num(piece.get("id"))).size());

        // on to the cover screen: a cover picture, a title and a category, then publish
        make.findViewById(R.id.tv_make_next).performClick();
        // Next carries the id of the draft just saved, so publishing updates that piece.
        Intent toCover = started(StoryCoverActivity.class);
        assertEquals(Store.num(piece.get("id")), toCover.getIntExtra("piece_id", -1));
        StoryCoverActivity cover = open(StoryCoverActivity.class, toCover);
        RecyclerView categories = cover.findViewById(R.id.recycler_view_activity_story_cover);
        // Waits for the categories to load: one seeded tag plus one more row gives 2.
        waitFor(() -> categories.getAdapter().getItemCount() == 2);
        pickCover(cover);
        ((EditText) cover.findViewById(R.id.et_story_title)).setText("月下");
        ((EditText) cover.findViewById(R.id.et_story_desc)).setText("一个关于月亮的故事");
        // Position 1 is the seeded tag; its id is what the piece's tags must hold after
        // publishing.
        categories.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.checkbox_item_story_cover).performClick();
        cover.findViewById(R.id.tv_upload_json).performClick();
        // Publishing is asynchronous; the test polls the row it read earlier until its status
        // becomes 1.
        waitFor(() -> Store.num(piece.get("status")) == 1);
        assertEquals("月下", piece.get("title"));
        assertEquals(Collections.singletonList(tag.get("id")), piece.get("tags"));
        // The cover picked by pickCover was uploaded and its URL points under the server's files
        // path.
        assertTrue(((String) piece.get("image")).startsWith(server.baseUrl() + "files/"));

        // the preview opens and the editor closes
        UserPerviewActivity preview = open(UserPerviewActivity.class, started(UserPerviewActivity.class));
        // The preview shows the published title and the story's first line, on the left as in the
        // editor.
        assertEquals("月下", ((TextView) preview.findViewById(R.id.tv_perview_title)).getText().toString());
        assertEquals("今晚的月亮好圆", text(preview.findViewById(R.id.rv_perview), 0, R.id.text_content_wx_left));
        // Publishing finishes the editor as well as opening the preview.
        assertTrue(make.isFinishing());

        // it is in the home feed
        Activity home = open(NewMainActivity.class, new Intent());
        // The home feed loads from the server, so the test waits until the title is shown.
        waitFor(() -> Screens.shows(home, "月下"));

        // what the server keeps is the story the reader reads
        TalkBean talk = savedStory();
        assertEquals("今晚的月亮好圆", talk.getContent().get(0).getD());
        // characterOf resolves a line's character code against the story's character list; here it
        // gives back the character picked from the library.
        assertEquals("小桃", NewMakeStoryActivity.characterOf(talk.getContent().get(0).getC(), talk.getCharacters()).getName());
    }

    @Test
    public void editedLinesKeepTheirSpeakerAndPlace() throws Exception {
        Map<String, Object> user = loggedIn("amei", "13800000001");
        // One avatar in this user's collection and two emoji; the sticker search later narrows the
        // two to one by name.
        server.store.insert("avatar_collect", Store.obj("user_id", user.get("id"), "name", "阿哲", "url", server.baseUrl() + "files/zhe.png"));
        server.store.insert("emoji", Store.obj("name", "小猫", "url", server.baseUrl() + "files/cat.gif"));
        server.store.insert("emoji", Store.obj("name", "小狗", "url", server.baseUrl() + "files/dog.gif"));
        NewMakeStoryActivity make = open(NewMakeStoryActivity.class, new Intent().putExtra("db_id", -1));

        // a character on the right, his avatar from my collection
        make.findViewById(R.id.tv_make_add_role).performClick();
        Dialog role = ShadowDialog.getLatestDialog();
        role.findViewById(R.id.iv_role_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_select_collect).performClick();
        // The collection screen is started for a result, so its request is taken from the editor's
        // shadow to hand the answer back later.
        ShadowActivity.IntentForResult toCollection = shadowOf(make).getNextStartedActivityForResult();
        MyCollectionActivity collection = open(MyCollectionActivity.class, toCollection.intent);
        clickItem(collection, R.id.recycler_view_collection, 0);
        // Robolectric does not pass results between separately built controllers, so the
        // collection's result is delivered to the editor here.
        shadowOf(make).receiveResult(toCollection.intent, shadowOf(collection).getResultCode(), shadowOf(collection).getResultIntent());
        assertEquals("阿哲", ((EditText) role.findViewById(R.id.et_role_name)).getText().toString());
        // The right-side choice is checked at the end through isRight on the saved character.
        role.findViewById(R.id.rb_role_right).performClick();
        role.findViewById(R.id.tv_role_confirm).performClick();

        // Row 1 in the editor's character list is the added character and row 0 is the one with no
        // name; after these two lines the story is [阿哲:你好, :夜深了].
        writeLine(make, -1, 0, 1, "你好");
        writeLine(make, -1, 0, 0, "夜深了");
        // edited in place without picking anyone: still his line
        writeLine(make, 0, 0, -1, "你好呀");
        // a line inserted above the narrator's
        writeLine(make, 1, 1, -1, "风声");
        // a sticker the narrator sends, found by its name
        make.findViewById(R.id.tv_make_add_line).performClick();
        // A fourth line, a sticker sent with no character tapped, goes to the end of the story.
        StoryEditActivity editor = open(StoryEditActivity.class, shadowOf(make).getNextStartedActivityForResult().intent);
        // Lets the editor's delayed main-looper tasks run before its views are used, as writeLine
        // does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        editor.findViewById(R.id.iv_edit_select_emoji).performClick();
        HotStickerActivity stickers = open(HotStickerActivity.class, started(HotStickerActivity.class));
        RecyclerView found = stickers.findViewById(R.id.rv_sticker);
        // Both seeded emoji load first; searching for a part of one name leaves one.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) found.getAdapter()).getData().size() == 2);
        ((EditText) stickers.findViewById(R.id.et_search)).setText("猫");
        stickers.findViewById(R.id.tv_search).performClick();
        waitFor(() -> ((BaseQuickAdapter<?, ?>) found.getAdapter()).getData().size() == 1);
        clickItem(stickers, R.id.rv_sticker, 0);
        // Choosing a sticker finishes the line editor, which commits the sticker line.
        assertTrue(editor.isFinishing());

        // a picture he sends, from the album
        make.findViewById(R.id.tv_make_add_line).performClick();
        editor = open(StoryEditActivity.class, shadowOf(make).getNextStartedActivityForResult().intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Taps 阿哲 so the picture is his line.
        clickItem(editor, R.id.ry_role, 1);
        editor.findViewById(R.id.iv_edit_select_image).performClick();
        // The album request is recorded on the story editor's shadow, and its result is delivered
        // there.
        ShadowActivity.IntentForResult album = shadowOf(make).getNextStartedActivityForResult();
        // A real 40×30 PNG file, so the chosen path points at an image that can be read and
        // uploaded.
        File picture = File.createTempFile("moon", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the album request the way Matisse does, with a list of paths under its result
        // extra.
        shadowOf(make).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                MatisseActivity.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(Collections.singletonList(picture.getPath()))));
        RecyclerView story = make.findViewById(R.id.rv_make_story);
        // Five rows: the three text lines, the sticker and the picture.
        waitFor(() -> story.getAdapter().getItemCount() == 5);

        assertEquals("你好呀", text(story, 0, R.id.text_wx_content_right));
        assertEquals("阿哲", text(story, 0, R.id.text_wx_name_right));
        assertEquals("风声", text(story, 1, R.id.tv_center_text));
        assertEquals("夜深了", text(story, 2, R.id.tv_center_text));

        make.findViewById(R.id.tv_make_save).performClick();
        waitFor(() -> "已保存到草稿".equals(ShadowToast.getTextOfLatestToast()));
        TalkBean talk = savedStory();
        List<String> lines = new ArrayList<>();
        for (TalkBean.ContentBean line : talk.getContent()) {
            TalkBean.CharactersBean speaker = NewMakeStoryActivity.characterOf(line.getC(), talk.getCharacters());
            // A line that has an image is written as its image URL, otherwise as its text.
            lines.add(speaker.getName() + ":" + (line.getImg() == null || line.getImg().isEmpty() ? line.getD() : line.getImg()));
        }
        // The first four lines in order; a speaker with an empty name appears as a bare colon.
        assertEquals(Arrays.asList("阿哲:你好呀", ":风声", ":夜深了", ":" + server.baseUrl() + "files/cat.gif"), lines.subList(0, 4));
        // The picture was uploaded, so its URL is under the server's files path rather than the
        // local temp path.
        assertTrue(lines.get(4).startsWith("阿哲:" + server.baseUrl() + "files/"));
        // Character index 1 is the one added in this test; its avatar is the collected image.
        assertEquals(server.baseUrl() + "files/zhe.png", talk.getCharacters().get(1).getImg());
        assertTrue(talk.getCharacters().get(1).isRight());
    }

    // A search that finds nothing takes away the stickers of the search before.
    @Test
    public void aStickerSearchWithoutMatchesClearsTheEarlierResults() throws Exception {
        // Two emoji, so the full list has 2 entries before any search.
        server.store.insert("emoji", Store.obj("name", "小猫", "url", server.baseUrl() + "files/cat.gif"));
        server.store.insert("emoji", Store.obj("name", "小狗", "url", server.baseUrl() + "files/dog.gif"));
        HotStickerActivity stickers = open(HotStickerActivity.class, new Intent());
        BaseQuickAdapter<?, ?> found = (BaseQuickAdapter<?, ?>) ((RecyclerView) stickers.findViewById(R.id.rv_sticker)).getAdapter();
        waitFor(() -> found.getData().size() == 2);
        ((EditText) stickers.findViewById(R.id.et_search)).setText("猫");
        stickers.findViewById(R.id.tv_search).performClick();
        // Searching by a part of one name leaves 1.
        waitFor(() -> found.getData().size() == 1);
        ((EditText) stickers.findViewById(R.id.et_search)).setText("鱼");
        stickers.findViewById(R.id.tv_search).performClick();
        // A name that matches nothing must empty the list, not leave the 1 entry from before.
        waitFor(() -> found.getData().isEmpty());
    }

    @Test
    public void aSceneTakesItsPictureAndMusicFromTheLibrariesAndKeepsItsLines() throws Exception {
        loggedIn("amei", "13800000001");
        // One background channel with one picture and one music channel with one track, so row 0
        // of each list is the seeded item.
        Map<String, Object> pictures = server.store.insert("bg_image_channel", Store.obj("name", "夜景", "image", ""));
        server.store.insert("bg_image", Store.obj("channel_id", pictures.get("id"), "name", "街灯", "url", server.baseUrl() + "files/lamp.png"));
        Map<String, Object> tunes = server.store.insert("bg_music_channel", Store.obj("name", "安静", "image", ""));
        server.store.insert("bg_music", Store.obj("channel_id", tunes.get("id"), "name", "雨声", "url", server.baseUrl() + "files/rain.mp3"));
        NewMakeStoryActivity make = open(NewMakeStoryActivity.class, new Intent().putExtra("db_id", -1));
        // The first line goes into the scene that the editor opens with.
        writeLine(make, -1, 0, -1, "第一幕");

        // a second scene: its picture from the hot background library, its music from the music library
        clickItem(make, R.id.rv_make_scene, 1);
        SceneManagementActivity scene = open(SceneManagementActivity.class, started(SceneManagementActivity.class));
        scene.findViewById(R.id.iv_scene_bg_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_select_hot).performClick();
        HotSceneBgActivity channels = open(HotSceneBgActivity.class, started(HotSceneBgActivity.class));
        clickItem(channels, R.id.rv_hot, 0);
        // The channel's picture list is opened and its row 0 tapped in one step; choosing it
        // finishes the channel list.
        clickItem(open(SceneBgActivity.class, started(SceneBgActivity.class)), R.id.rv, 0);
        assertTrue(channels.isFinishing());
        scene.findViewById(R.id.iv_scene_music_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_select_hot).performClick();
        // The music library reuses the background library's screen class; the title shows which
        // library it is.
        channels = open(HotSceneBgActivity.class, started(HotSceneBgActivity.class));
        assertEquals("热门音乐库", ((TextView) channels.findViewById(R.id.tv_title)).getText().toString());
        clickItem(channels, R.id.rv_hot, 0);
        clickItem(open(HotSceneMusicActivity.class, started(HotSceneMusicActivity.class)), R.id.rv_hot, 0);
        // The chosen track's name is shown on the scene screen before confirming.
        assertEquals("雨声", ((TextView) scene.findViewById(R.id.tv_scene_music_name)).getText().toString());
        scene.findViewById(R.id.confirm).performClick();

        // the new scene is the current one; a line added after going back to the first stays there
        writeLine(make, -1, 0, -1, "第二幕");
        clickItem(make, R.id.rv_make_scene, 0);
        writeLine(make, -1, 0, -1, "第一幕之后");
        RecyclerView story = make.findViewById(R.id.rv_make_story);
        // The list shows only the lines of the selected scene: 第一幕 and 第一幕之后, so 2 rows.
        assertEquals(2, story.getAdapter().getItemCount());

        make.findViewById(R.id.tv_make_save).performClick();
        waitFor(() -> "已保存到草稿".equals(ShadowToast.getTextOfLatestToast()));
        TalkBean talk = savedStory();
        // The saved JSON holds both scenes, with the second one's picture and music URLs from the
        // libraries.
        assertEquals(2, talk.mScenes.size());
        TalkBean.Scene second = talk.mScenes.get(1);
        assertEquals(server.baseUrl() + "files/lamp.png", second.mSceneBg);
        assertEquals(server.baseUrl() + "files/rain.mp3", second.mSceneBgm.mSceneBgmUrl);
        List<String> lines = new ArrayList<>();
        for (TalkBean.ContentBean line : talk.getContent()) {
            lines.add(line.mSceneCode + ":" + line.getD());
        }
        int first = talk.mScenes.get(0).mSceneId;
        // All three lines are saved in the order written, each tagged with its scene's id through
        // mSceneCode.
        assertEquals(Arrays.asList(first + ":第一幕", second.mSceneId + ":第二幕", first + ":第一幕之后"), lines);
    }

    @Test
    public void aStoryStartedFromACategoryIsPublishedInIt() throws Exception {
        loggedIn("amei", "13800000001");
        // 20 tags give 21 rows on the cover screen, enough that some rows are scrolled off and
        // bound again.
        for (int i = 1; i <= 20; i++) {
            server.store.insert("tag", Store.obj("name", "分类" + i, "image", "", "status", 1));
        }
        // The first tag; its id is passed as the editor's category and must end up as the piece's
        // only tag.
        Map<String, Object> tag = server.store.rows("tag").get(0);
        // a category page starts the editor with its category
        NewMakeStoryActivity make = open(NewMakeStoryActivity.class, new Intent().putExtra("category_id", Store.num(tag.get("id"))));
        writeLine(make, -1, 0, -1, "开头");
        make.findViewById(R.id.tv_make_next).performClick();
        StoryCoverActivity cover = open(StoryCoverActivity.class, started(StoryCoverActivity.class));
        RecyclerView categories = cover.findViewById(R.id.recycler_view_activity_story_cover);
        waitFor(() -> categories.getAdapter().getItemCount() == 21);
        pickCover(cover);
        ((EditText) cover.findViewById(R.id.et_story_title)).setText("开头");
        // looking through all the categories and back
        for (int position : new int[]{10, 20, 0}) {
            categories.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // No category is tapped here; the only tag saved comes from the category the editor was
        // started with.
        cover.findViewById(R.id.tv_upload_json).performClick();
        Map<String, Object> piece = server.store.rows("piece").get(0);
        waitFor(() -> Store.num(piece.get("status")) == 1);
        assertEquals(Collections.singletonList(tag.get("id")), piece.get("tags"));
    }

    // An upload the server answers with an error closes the uploading dialog; the cover stays unset.
    @Test
    public void aRefusedCoverUploadClosesItsDialog() throws Exception {
        loggedIn("amei", "13800000001");
        server.store.insert("tag", Store.obj("name", "都市", "image", "", "status", 1));
        NewMakeStoryActivity make = open(NewMakeStoryActivity.class, new Intent());
        writeLine(make, -1, 0, -1, "开头");
        make.findViewById(R.id.tv_make_next).performClick();
        StoryCoverActivity cover = open(StoryCoverActivity.class, started(StoryCoverActivity.class));
        RecyclerView categories = cover.findViewById(R.id.recycler_view_activity_story_cover);
        waitFor(() -> categories.getAdapter().getItemCount() == 2);
        // From here on the upload route answers with null, which the server sends back as a
        // refused upload.
        server.route("read/image/upload", r -> null);
        // pickCover still returns, because it only waits for the uploading dialog to close.
        pickCover(cover);
        // The activity's private field cover is read by reflection; a refused upload leaves it
        // null.
        assertNull(ReflectionHelpers.getField(cover, "cover"));
    }

    @Test
    public void aDraftFromMyWorksIsContinuedAndPublishedAsTheSamePiece() throws Exception {
        Map<String, Object> user = loggedIn("amei", "13800000001");
        server.store.insert("tag", Store.obj("name", "都市", "image", "", "status", 1));
        // a draft saved from another phone: the server holds its JSON
        File json = new File(server.filesDir, "draft.json");
        // Writes a one-line, one-scene story JSON into the server's files directory, where a
        // piece's url can point.
        Files.write(json.toPath(), ("{\"style\":3,\"characters\":[{\"id\":0,\"name\":\"\",\"color\":\"#333333\"}],"
                + "\"content\":[{\"c\":0,\"d\":\"开头\",\"mSceneCode\":1}],"
                + "\"mScenes\":[{\"mSceneId\":1,\"mSceneName\":\"场景1\",\"mSceneBgm\":{\"mSceneBgmUrl\":\"\"}}]}").getBytes("UTF-8"));
        // A draft piece (status 0) of this user whose url points at the file above.
        Map<String, Object> piece = server.store.insert("piece", Store.obj("type", 0, "title", "", "desc", "", "image", "",
                "image_thumbnail", "", "author_id", user.get("id"), "url", server.baseUrl() + "files/draft.json", "series_id", 0,
                "topic_id", 0, "tags", new ArrayList<Integer>(), "status", 0, "read_count", 0, "create_time", 1));

        Activity works = open(NewAllUserStoryListActivity.class, new Intent());
        // Row 0 of my works is the draft; tapping it opens the editor with that draft.
        clickItem(works, R.id.swipe_target, 0);
        NewMakeStoryActivity make = open(NewMakeStoryActivity.class, started(NewMakeStoryActivity.class));
        RecyclerView story = make.findViewById(R.id.rv_make_story);
        // The draft's JSON is downloaded and its one line, with no named speaker, shows as a
        // centred row.
        waitFor(() -> story.getAdapter().getItemCount() == 1);
        assertEquals("开头", text(story, 0, R.id.tv_center_text));

        writeLine(make, -1, 0, -1, "结尾");
        make.findViewById(R.id.tv_make_next).performClick();
        StoryCoverActivity cover = open(StoryCoverActivity.class, started(StoryCoverActivity.class));
        RecyclerView categories = cover.findViewById(R.id.recycler_view_activity_story_cover);
        waitFor(() -> categories.getAdapter().getItemCount() == 2);
        pickCover(cover);
        ((EditText) cover.findViewById(R.id.et_story_title)).setText("续写");
        clickItem(cover, R.id.recycler_view_activity_story_cover, 1);
        cover.findViewById(R.id.tv_upload_json).performClick();
        waitFor(() -> Store.num(piece.get("status")) == 1);
        // Still one piece: continuing a draft publishes the existing row and does not insert a new
        // one.
        assertEquals(1, server.store.rows("piece").size());
        assertEquals("续写", piece.get("title"));
        List<String> lines = new ArrayList<>();
        for (TalkBean.ContentBean line : savedStory().getContent()) {
            lines.add(line.getD());
        }
        // The saved story is the downloaded line followed by the new one.
        assertEquals(Arrays.asList("开头", "结尾"), lines);
    }

    /** Picks a cover as the user does: the album, then the system's crop screen; it is uploaded. */
    private static void pickCover(StoryCoverActivity cover) throws Exception {
        // Granted before the tap so the album opens without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        cover.findViewById(R.id.iv_add_new_cover).performClick();
        ShadowActivity.IntentForResult album = shadowOf(cover).getNextStartedActivityForResult();
        // Answers the album with a content URI, after which the cover screen asks for a crop.
        shadowOf(cover).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        ShadowActivity.IntentForResult crop = shadowOf(cover).getNextStartedActivityForResult();
        // The crop request names its output file in EXTRA_OUTPUT; the test writes there what the
        // system crop screen would.
        File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The parent directory may not exist under Robolectric, and FileOutputStream would fail
        // without it.
        cropped.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            out.write(new byte[]{1, 2, 3});
        }
        // After the crop result the cover screen uploads the file and shows an uploading dialog.
        shadowOf(cover).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        Dialog uploading = ShadowDialog.getLatestDialog();
        // Returns once the upload has ended either way, since the dialog closes on success and on
        // a refused upload.
        waitFor(() -> !uploading.isShowing());
    }

    // A narrator row folded away while its line was empty shows the line once it has words.
    @Test
    public void aNarratorRowFoldedWhileEmptyShowsItsWordsLater() throws Exception {
        loggedIn("amei", "13800000001");
        NewMakeStoryActivity make = open(NewMakeStoryActivity.class, new Intent().putExtra("db_id", -1));
        RecyclerView story = make.findViewById(R.id.rv_make_story);
        // A row with item type 4 and empty text is added straight to the adapter's data, without
        // the line editor.
        NewDataBean narration = new NewDataBean();
        narration.setItemType(4);
        narration.setContent("");
        List<NewDataBean> lines = ((BaseQuickAdapter<NewDataBean, ?>) story.getAdapter()).getData();
        lines.add(narration);
        int at = lines.size() - 1;
        story.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        // While its text is empty the row is laid out with height 0.
        assertEquals(0, story.findViewHolderForAdapterPosition(at).itemView.getHeight());
        narration.setContent("夜深了");
        story.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("夜深了", text(story, at, R.id.tv_center_text));
        // After the text is set and the list is rebound, the same position shows the words with a
        // real height.
        assertTrue(story.findViewHolderForAdapterPosition(at).itemView.getHeight() > 0);
    }

    /**
     * Writes a line in the line editor: a new one (line -1), or through the actions of a line
     * shown (action 0 edit, 1 insert above), tapping a character (-1: none) before committing.
     */
    private void writeLine(NewMakeStoryActivity make, int line, int action, int speaker, String text) throws Exception {
        // line -1 uses the add button; otherwise the row is tapped and an action is chosen from
        // the dialog's list.
        if (line == -1) {
            make.findViewById(R.id.tv_make_add_line).performClick();
        } else {
            clickItem(make, R.id.rv_make_story, line);
            ListView actions = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            // performItemClick needs a row view, so one is made from the list's adapter for that
            // position.
            actions.performItemClick(actions.getAdapter().getView(action, null, actions), action, action);
        }
        // Either path starts the line editor for a result from the story editor.
        ShadowActivity.IntentForResult toEditor = shadowOf(make).getNextStartedActivityForResult();
        StoryEditActivity editor = open(StoryEditActivity.class, toEditor.intent);
        // Lets the line editor's delayed main-looper tasks run before the text is typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ((EditText) editor.findViewById(R.id.edit_story)).setText(text);
        if (speaker != -1) {
            clickItem(editor, R.id.ry_role, speaker);
        }
        // The confirm button sets the editor's result; it is delivered back to the story editor by
        // hand, as Robolectric does not pass it.
        editor.findViewById(R.id.iv_edit_que).performClick();
        shadowOf(make).receiveResult(toEditor.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /** The story JSON of the server's (only) piece. */
    private static TalkBean savedStory() throws Exception {
        // The file name is the last segment of the piece's URL, for example files/draft.json gives
        // draft.json, looked up in the server's files directory.
        String url = (String) server.store.rows("piece").get(0).get("url");
        File file = new File(server.filesDir, url.substring(url.lastIndexOf('/') + 1));
        return new Gson().fromJson(new String(Files.readAllBytes(file.toPath()), "UTF-8"), TalkBean.class);
    }

    /**
     * Each screen is opened only through here so its controller is recorded and torn down after
     * the test.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Screens finished since the last step are destroyed first.
        closeFinished();
        // Points the intent at the class, so an empty intent or one taken from started() opens
        // that screen.
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        // Runs the tasks posted while the screen was set up, such as the first server answers.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The next screen of that class started (by a tap, or later once an answer came). */
    private static Intent started(Class<? extends Activity> screen) throws InterruptedException {
        // A one-element array lets the lambda hand back the intent it found.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Takes started intents off the application's queue until one for this class appears;
            // any others taken are dropped, and an intent without a component is skipped.
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Taps a row of a list once the server's answer has filled it. */
    private void clickItem(Activity screen, int listId, int position) throws InterruptedException {
        // Finished screens are destroyed before the tap.
        closeFinished();
        RecyclerView list = screen.findViewById(listId);
        // Scrolling first makes the row be laid out, so a view holder can exist for positions off
        // screen.
        list.scrollToPosition(position);
        // The list may still be waiting for the server, so the tap waits until the row is bound.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs what the tap posted on the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the text of one view in a list row, after scrolling to it and waiting until it is
     * bound, as clickItem does.
     */
    private static String text(RecyclerView list, int position, int viewId) throws InterruptedException {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId)).getText().toString();
    }
}
