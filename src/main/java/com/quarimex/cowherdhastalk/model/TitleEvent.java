package com.quarimex.cowherdhastalk.model;

/**
 * A title handed over by a web page; action names what to do with it ("title" sets the page
 * title).
 */
public class TitleEvent {

    private String action;
    private String title;

    public TitleEvent(String action, String title) {
        this.action = action;
        this.title = title;
    }

    public String getAction() {
        return action;
    }

    public String getTitle() {
        return title;
    }
}
