/*
 * Shows both privacy dialogs in a bare FragmentActivity host. It checks that each clickable link
 * in the text starts the web screen with a bundled asset page, and that the cancel and agree
 * buttons report to their listener and dismiss the dialog. The two dialogs list the same two pages
 * in opposite order. One answers list collects both listeners' calls, so their order is checked
 * once at the end.
 */
package com.quarimex.cowherdhastalk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.quarimex.cowherdhastalk.AppTest;
import com.quarimex.cowherdhastalk.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The privacy consent dialogs (shown by nothing yet): their links open the bundled policy and
 * agreement, their buttons tell the listener and close the dialog.
 */
public class PrivacyDialogTest extends AppTest {

    /**
     * Shared by both listeners within the one test. JUnit builds a fresh instance per test, so it
     * starts empty.
     */
    private final List<String> answers = new ArrayList<>();

    @Test
    public void linksOpenTheBundledPagesAndButtonsAnswerTheListener() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PrivacyDialog first = new PrivacyDialog();
        first.setOnBtnClickListener(new PrivacyDialog.ButtonClickListener() {
            public void onAgree() { answers.add("agree"); }
            public void onCancel() { answers.add("cancel"); }
        });
        first.show(host.getSupportFragmentManager(), "privacy");
        // show commits the fragment asynchronously, and idling the looper makes getView non-null.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = first.getView().findViewById(R.id.protocol_content_1);
        assertEquals(Arrays.asList("file:///android_asset/privacypolicy.html", "file:///android_asset/useragreement.html"),
                linkTargets(host, text));
        first.getView().findViewById(R.id.cancel_textView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After cancel, the dialog must be gone from the fragment manager.
        assertFalse(first.isAdded());

        PrivacyDialogSecondConfirmation second = new PrivacyDialogSecondConfirmation();
        second.setOnBtnClickListener(new PrivacyDialogSecondConfirmation.ConfirmationClickListener() {
            public void onAgree() { answers.add("agree"); }
            public void onCancel() { answers.add("cancel"); }
        });
        second.show(host.getSupportFragmentManager(), "confirm");
        shadowOf(Looper.getMainLooper()).idle();
        text = second.getView().findViewById(R.id.protocol_content_1);
        assertEquals(Arrays.asList("file:///android_asset/useragreement.html", "file:///android_asset/privacypolicy.html"),
                linkTargets(host, text));
        second.getView().findViewById(R.id.agree_textView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(second.isAdded());
        // Cancel comes from the first dialog, then agree from the second.
        assertEquals(Arrays.asList("cancel", "agree"), answers);
    }

    /** Taps each link of the text in order; the pages they open in ShowWebActivity. */
    private static List<String> linkTargets(FragmentActivity host, TextView text) {
        List<String> urls = new ArrayList<>();
        // Links are clicked in the order getSpans returns them, which sets the order of the
        // returned URLs. Each click must start an activity, or getNextStartedActivity yields null
        // and the check after it throws.
        for (ClickableSpan link : ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)) {
            link.onClick(text);
            Intent web = shadowOf(host).getNextStartedActivity();
            assertEquals(ShowWebActivity.class.getName(), web.getComponent().getClassName());
            urls.add(web.getStringExtra("url"));
        }
        return urls;
    }
}
