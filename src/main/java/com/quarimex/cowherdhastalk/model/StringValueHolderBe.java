package com.quarimex.cowherdhastalk.model;

/**
 * Mutable holder for one string, with a plain getter and setter.
 */
public class StringValueHolderBe {
    private String text;

    public StringValueHolderBe(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
