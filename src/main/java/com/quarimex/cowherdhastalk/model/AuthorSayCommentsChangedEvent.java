package com.quarimex.cowherdhastalk.model;

import lombok.Getter;
import lombok.Setter;

/**
 * Position of an author-page say whose comments changed in its detail page.
 */
@Getter
@Setter
public class AuthorSayCommentsChangedEvent {
    private int position;

    public AuthorSayCommentsChangedEvent(int position) {
        this.position = position;
    }
}
