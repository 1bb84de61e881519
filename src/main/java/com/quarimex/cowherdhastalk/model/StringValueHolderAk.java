package com.quarimex.cowherdhastalk.model;

/**
 * Holds a single string in a public field with no accessors.
 */
public class StringValueHolderAk {

    public String text;

    public StringValueHolderAk(String text) {
        this.text = text;
    }
}
