package com.quarimex.cowherdhastalk.widget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Limits input by width: a Chinese (non-ASCII) character counts 2, any other 1, so a limit of
 * 280 takes 140 Chinese characters. Input past the limit is cut off.
 */
public class TextLengthFilter implements InputFilter {
    private final int maxLength;

    public TextLengthFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    private static int weight(char c) {
        return c < 128 ? 1 : 2;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int kept = 0;
        for (int i = 0; i < dest.length(); i++) {
            if (i < dstart || i >= dend) {
                kept += weight(dest.charAt(i));
            }
        }
        int room = maxLength - kept;
        int i = start;
        while (i < end && room - weight(source.charAt(i)) >= 0) {
            room -= weight(source.charAt(i));
            i++;
        }
        // null keeps the whole source; otherwise only the part that fits
        return i == end ? null : source.subSequence(start, i);
    }
}
