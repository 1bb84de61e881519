package com.quarimex.cowherdhastalk.record.a;

/**
 * Public pair of a position and its text; neither field is validated, so the index may be
 * negative.
 */
public class IndexedText {

    public int index;

    public String text;

    public IndexedText(int index, String text) {
        this.index = index;
        this.text = text;
    }
}
