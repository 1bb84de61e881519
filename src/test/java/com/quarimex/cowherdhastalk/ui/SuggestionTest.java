/*
 * Drives the suggestion screen under Robolectric against the test server from AppTest. The first
 * test fills in the content and the contact, clicks send, and then checks three things: the screen
 * finishes, the latest toast is shown, and a suggest row is stored for the logged-in user. The
 * second test routes the send to a failure. It then checks that the button becomes clickable again
 * and the screen stays open. Both tests log in first, so the stored row can be tied to a user id.
 */
package com.quarimex.cowherdhastalk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.quarimex.cowherdhastalk.AppTest;
import com.quarimex.cowherdhastalk.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.Store;

/**
 * Feedback: what the user writes, with a contact, is kept by the server.
 */
public class SuggestionTest extends AppTest {

    @Test
    public void suggestionIsKeptWithTheContactAndTheScreenCloses() throws Exception {
        // loggedIn returns the user's row, and its id is compared with the stored row's user_id at
        // the end.
        Map<String, Object> me = loggedIn("me", "13800000000");
        SuggestionActivity screen = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_suggest_content)).setText("希望能调节字体大小");
        ((EditText) screen.findViewById(R.id.et_suggest_contact)).setText("qq 10001");
        screen.findViewById(R.id.btn_post_suggestion).performClick();
        // The send answers asynchronously. Waiting until the screen is finishing lets the request
        // reach the server and the answer come back before anything is asserted.
        waitFor(screen::isFinishing);
        assertEquals("意见发送成功，我们会尽快解决", ShadowToast.getTextOfLatestToast());
        // Exactly one suggest row is expected, so index 0 is this send.
        Map<String, Object> kept = server.store.rows("suggest").get(0);
        // startsWith rather than equals accepts any text after what was typed.
        assertTrue(String.valueOf(kept.get("content")).startsWith("希望能调节字体大小"));
        assertEquals("qq 10001", kept.get("contact"));
        assertEquals(me.get("id"), kept.get("user_id"));
    }

    // A non-zero answer to the send makes the send button usable again.
    @Test
    public void aRefusedSendLeavesTheButtonUsable() throws Exception {
        loggedIn("me", "13800000000");
        // Every read/suggest request gets Store.fail(1, "busy"), a non-zero answer, so the screen
        // sees a refusal.
        server.route("read/suggest", r -> Store.fail(1, "busy"));
        SuggestionActivity screen = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_suggest_content)).setText("希望能调节字体大小");
        ((EditText) screen.findViewById(R.id.et_suggest_contact)).setText("qq 10001");
        View send = screen.findViewById(R.id.btn_post_suggestion);
        send.performClick();
        // The wait ends once the refused answer has made the button clickable again. A finished
        // screen is then ruled out below.
        waitFor(send::isClickable);
        assertEquals("服务器可能开小差了,请稍后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
