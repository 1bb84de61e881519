package com.quarimex.cowherdhastalk.model;

import lombok.Getter;
import lombok.Setter;

/**
 * Whether the invitation page's app bar is fully expanded.
 */
@Getter
@Setter
public class InvitationAppBarExpandedEvent {
    private boolean expanded;

    public InvitationAppBarExpandedEvent(boolean expanded) {
        this.expanded = expanded;
    }
}
