package com.quarimex.cowherdhastalk.ui.talkread;

import static com.quarimex.cowherdhastalk.ui.Views.settle;
import static com.quarimex.cowherdhastalk.ui.Views.text;
import static com.quarimex.cowherdhastalk.ui.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quarimex.cowherdhastalk.AppTest;
import com.quarimex.cowherdhastalk.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import standin.Store;

/**
 * The story reader: the story JSON is downloaded (FileDownloader) from the piece's url, a tap shows
 * the next line, and the end of the story offers likes, following the author, comments and the next
 * piece of the series.
 */
public class NewTalkPlayTest extends AppTest {

    static final String STORY = "{\"version\":1,\"style\":2,\"bg\":\"\","
            + "\"characters\":[{\"id\":1,\"name\":\"她\",\"color\":\"#333333\",\"right\":false},"
            + "{\"id\":2,\"name\":\"我\",\"color\":\"#333333\",\"right\":true}],"
            + "\"content\":[{\"c\":1,\"d\":\"在吗\"},{\"c\":2,\"d\":\"在\"},{\"c\":1,\"d\":\"下雨了\"}]}";

    @Test
    public void readsAStoryToItsEndThenLikesFollowsCommentsAndGoesOn() throws Exception {
        Map<String, Object> me = loggedIn("reader", "13800000000");
        server.store.insert("user", Store.obj("id", 50, "name", "林小语", "avatar", "", "token", "t1"));
        server.store.insert("series", Store.obj("id", 7, "name", "雨夜", "image", "", "author_id", 50));
        piece(100, 7, 1, story("story100.json", STORY));
        piece(101, 7, 2, "");

        NewTalkPlayActivity reader = open(100);
        settle(() -> texts(reader).contains("在吗"));
        assertEquals("林小语", ((TextView) reader.findViewById(R.id.tv_top_author_name)).getText().toString());
        assertFalse(texts(reader).contains("在"));

        // each tap on the page shows the next line; past the last one the end of the story shows
        tap(reader);
        settle(() -> texts(reader).contains("在"));
        tap(reader);
        settle(() -> texts(reader).contains("下雨了"));
        tap(reader);
        settle(() -> reader.findViewById(R.id.iv_click_zan) != null);
        assertEquals("0人点了赞", text(reader, R.id.tv_zan_count));

        reader.findViewById(R.id.iv_click_zan).performClick();
        settle(() -> "1人点了赞".equals(text(reader, R.id.tv_zan_count)));
        assertEquals(1, server.store.where("piece_like", "user_id", me.get("id")).size());

        assertEquals(View.VISIBLE, reader.findViewById(R.id.iv_focus_stat).getVisibility());
        reader.findViewById(R.id.iv_focus_stat).performClick();
        settle(() -> reader.findViewById(R.id.iv_focus_stat).getVisibility() == View.GONE);
        assertEquals(50, Store.num(server.store.find("follow", "user_id", me.get("id")).get("author_id")));

        // the comment box under the story
        assertEquals(View.VISIBLE, reader.findViewById(R.id.sendll).getVisibility());
        ((EditText) reader.findViewById(R.id.etPlcaeholderContent)).setText("好看");
        reader.findViewById(R.id.tvPlcaeholderSend).performClick();
        settle(() -> server.store.rows("comment").size() == 1);
        assertEquals("好看", server.store.rows("comment").get(0).get("content"));
        settle(() -> ((EditText) reader.findViewById(R.id.etPlcaeholderContent)).getText().length() == 0);

        // the next piece of the series
        settle(() -> reader.findViewById(R.id.rl_go_next).isEnabled());
        reader.findViewById(R.id.rl_go_next).performClick();
        Intent next = shadowOf(reader).getNextStartedActivity();
        assertEquals(NewTalkPlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101, next.getIntExtra("piece_id", 0));
    }

    static String story(String name, String json) throws Exception {
        Files.write(new File(server.filesDir, name).toPath(), json.getBytes(StandardCharsets.UTF_8));
        return server.baseUrl() + "files/" + name;
    }

    static void piece(int id, int seriesId, long time, String url) {
        server.store.insert("piece", Store.obj("id", id, "type", 0, "title", "雨夜来电" + id, "desc", "", "image", "",
                "author_id", 50, "url", url, "series_id", seriesId, "tags", "", "status", 1, "read_count", 0,
                "create_time", time));
    }

    static NewTalkPlayActivity open(int pieceId) {
        return Robolectric.buildActivity(NewTalkPlayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewTalkPlayActivity.class).putExtra("piece_id", pieceId))
                .setup().get();
    }

    static void tap(NewTalkPlayActivity reader) {
        reader.findViewById(R.id.fl_click_area).performClick();
    }
}
