package com.quarimex.cowherdhastalk.record.event;

/**
 * The background picked for a recording: its cover and its WebP cover. Either may be null.
 */
public class SelectedBgEvent {

    public String cover;

    public String coverWebp;

    public SelectedBgEvent(String cover, String coverWebp) {
        this.cover = cover;
        this.coverWebp = coverWebp;
    }

}
