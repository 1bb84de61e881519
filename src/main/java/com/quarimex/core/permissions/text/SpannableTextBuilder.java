package com.quarimex.core.permissions.text;

import android.text.SpannableStringBuilder;

/**
 * Builds a text piece by piece; a piece added with appendWithSpans carries its spans (a colour, a
 * ClickableSpan link) over its whole length.
 */
public class SpannableTextBuilder {

    private final SpannableStringBuilder text = new SpannableStringBuilder();

    public void append(CharSequence piece) {
        text.append(piece);
    }

    /**
     * flags are the Spanned.SPAN_* flags every span is set with.
     */
    public void appendWithSpans(CharSequence piece, int flags, Object... spans) {
        int start = text.length();
        text.append(piece);
        for (Object span : spans) {
            text.setSpan(span, start, text.length(), flags);
        }
    }

    public CharSequence build() {
        return text;
    }
}
