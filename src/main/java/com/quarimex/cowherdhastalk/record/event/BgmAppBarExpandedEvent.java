package com.quarimex.cowherdhastalk.record.event;

/**
 * Whether the music picker's app bar is fully expanded.
 */
public class BgmAppBarExpandedEvent {

    private boolean expanded;

    public boolean getExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public BgmAppBarExpandedEvent(boolean expanded) {
        this.expanded = expanded;
    }
}
