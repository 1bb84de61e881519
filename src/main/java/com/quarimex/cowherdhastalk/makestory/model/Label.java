/*
 * Holds one public text string, which stays null when the no-argument constructor is used.
 */
package com.quarimex.cowherdhastalk.makestory.model;

/**
 * 标签 Bean
 */
public class Label {
    public String text;

    public Label() {
    }

    public Label(String text) {
        this.text = text;
    }
}
