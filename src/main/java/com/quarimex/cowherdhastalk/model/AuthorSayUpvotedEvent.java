package com.quarimex.cowherdhastalk.model;

import lombok.Getter;
import lombok.Setter;

/**
 * Position of an author-page say upvoted in its detail page.
 */
@Getter
@Setter
public class AuthorSayUpvotedEvent {
    private int position;

    public AuthorSayUpvotedEvent(int position) {
        this.position = position;
    }
}
