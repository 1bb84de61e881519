package com.quarimex.cowherdhastalk.model;

/**
 * Holds a single int in a public field with no accessors.
 */
public class IntValueHolderAp {

    public int value;

    public IntValueHolderAp(int value) {
        this.value = value;
    }
}
