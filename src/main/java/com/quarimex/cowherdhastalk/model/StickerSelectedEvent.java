package com.quarimex.cowherdhastalk.model;

/**
 * URL of the sticker picked in the hot sticker library.
 */
public class StickerSelectedEvent {
    private String stickerUrl;

    public StickerSelectedEvent(String stickerUrl) {
        this.stickerUrl = stickerUrl;
    }

    public String getStickerUrl() {
        return stickerUrl;
    }

    public void setStickerUrl(String stickerUrl) {
        this.stickerUrl = stickerUrl;
    }
}
