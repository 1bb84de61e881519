package com.quarimex.cowherdhastalk.record.event;

/**
 * The background music picked for a recording: local file path, online URL, cover and name.
 * All empty strings mean the music was removed; localBgmImage marks a cover that is a local file.
 */
public class BgmSelectEvent {

    public String bgmPath;
    public String bgmUrl;
    public String musicCover;
    public String musicName;
    public boolean localBgmImage;

    public BgmSelectEvent(String bgmPath, String bgmUrl, String musicCover, String musicName, boolean localBgmImage) {
        this.bgmPath = bgmPath;
        this.bgmUrl = bgmUrl;
        this.musicCover = musicCover;
        this.musicName = musicName;
        this.localBgmImage = localBgmImage;
    }
}
