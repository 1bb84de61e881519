package com.quarimex.cowherdhastalk.model;

import lombok.Getter;
import lombok.Setter;

/**
 * Position of a say in the all-says list upvoted in its detail page.
 */
@Getter
@Setter
public class AllSayUpvotedEvent {
    private int position;

    public AllSayUpvotedEvent(int position) {
        this.position = position;
    }
}
