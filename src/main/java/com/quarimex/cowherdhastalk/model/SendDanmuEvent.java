package com.quarimex.cowherdhastalk.model;

/**
 * Text to show and send as a danmu on the playing record.
 */
public class SendDanmuEvent {
    private String text;

    public SendDanmuEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
