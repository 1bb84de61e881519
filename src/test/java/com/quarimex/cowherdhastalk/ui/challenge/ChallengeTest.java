package com.quarimex.cowherdhastalk.ui.challenge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quarimex.cowherdhastalk.AppTest;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.RecordInfoBean;
import com.quarimex.cowherdhastalk.record.RecordPlayTest;
import com.quarimex.cowherdhastalk.record.ui.RecordPlayActivity;
import com.quarimex.cowherdhastalk.ui.record.RecordMakeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.Store;

/** J12: a challenge, its entries, and joining it. */
public class ChallengeTest extends AppTest {

    /** The list row showing a piece's title, or null. */
    static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView desc = list.getChildAt(i).findViewById(R.id.tv_record_desc);
            if (desc != null && title.contentEquals(desc.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** waitFor, with the clock running: FileDownloader hands its callbacks on a few ms later. */
    static void waitInTime(BooleanSupplier condition) throws InterruptedException {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    @Test
    public void challengeListsItsEntriesAndJoiningOpensTheRecorderOnItsScript() throws Exception {
        loggedIn("joiner", "13800000000");
        Map<String, Object> sponsor = server.store.insert("user", Store.obj("name", "发起人", "token", "t-s", "avatar", ""));
        Map<String, Object> other = server.store.insert("user", Store.obj("name", "接龙者", "token", "t-o", "avatar", ""));
        Map<String, Object> root = RecordPlayTest.voicePiece(sponsor, "春眠", RecordPlayTest.script("春眠不觉晓", "处处闻啼鸟"));
        Map<String, Object> challenge = server.store.insert("challenge", Store.obj("root_piece_id", root.get("id"),
                "challenge_name", "春眠", "image", "", "sponsor_id", sponsor.get("id"), "topic_id", 0, "status", 1));
        root.put("challenge_id", challenge.get("id"));
        root.put("read_count", 5);
        Map<String, Object> entry = RecordPlayTest.voicePiece(other, "我的春眠", RecordPlayTest.script("春眠不觉晓"));
        entry.put("challenge_id", challenge.get("id"));
        entry.put("read_count", 2);

        ChallengeActivity screen = Robolectric.buildActivity(ChallengeActivity.class, new Intent()
                .putExtra("father_piece_id", (int) root.get("id")).putExtra("challenge_id", (int) challenge.get("id")))
                .setup().get();
        RecyclerView list = screen.findViewById(R.id.swipe_target);
        waitFor(() -> row(list, "我的春眠") != null && row(list, "春眠") != null);
        assertEquals("春眠", ((TextView) screen.findViewById(R.id.tv_challenge_title)).getText().toString());
        assertEquals("发起人", ((TextView) screen.findViewById(R.id.tv_challenge_author_name)).getText().toString());
        assertEquals("7", ((TextView) screen.findViewById(R.id.tv_challenge_count)).getText().toString());
        assertEquals("接龙者", ((TextView) row(list, "我的春眠").findViewById(R.id.tv_record_author_name)).getText().toString());

        // an entry opens in the player
        row(list, "我的春眠").performClick();
        Intent toPlay = shadowOf(screen).getNextStartedActivity();
        assertEquals(RecordPlayActivity.class.getName(), toPlay.getComponent().getClassName());
        assertEquals(entry.get("id"), toPlay.getIntExtra("piece_id", 0));

        // joining downloads the challenge's script and opens the recorder on it
        screen.findViewById(R.id.iv_challenge).performClick();
        Intent[] toMake = new Intent[1];
        waitInTime(() -> (toMake[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(RecordMakeActivity.class.getName(), toMake[0].getComponent().getClassName());
        assertEquals(1, toMake[0].getIntExtra("fromType", 0));
        assertEquals(root.get("id"), toMake[0].getIntExtra("father_piece_id", 0));
        assertEquals(challenge.get("id"), toMake[0].getIntExtra("challenge_id", 0));
        RecordInfoBean script = toMake[0].getParcelableExtra("recordInfo");
        assertEquals("处处闻啼鸟", script.getData().get(1).getContent());
    }
}
