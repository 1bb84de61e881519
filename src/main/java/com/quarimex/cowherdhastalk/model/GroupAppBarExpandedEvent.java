package com.quarimex.cowherdhastalk.model;

import lombok.Getter;
import lombok.Setter;

/**
 * Whether the topic page's app bar is fully expanded.
 */
@Getter
@Setter
public class GroupAppBarExpandedEvent {
    private boolean expanded;

    public GroupAppBarExpandedEvent(boolean expanded) {
        this.expanded = expanded;
    }
}
