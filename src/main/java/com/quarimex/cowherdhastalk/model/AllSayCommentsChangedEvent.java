package com.quarimex.cowherdhastalk.model;

import lombok.Getter;
import lombok.Setter;

/**
 * Position of a say in the all-says list whose comments changed in its detail page.
 */
@Getter
@Setter
public class AllSayCommentsChangedEvent {
    private int position;

    public AllSayCommentsChangedEvent(int position) {
        this.position = position;
    }
}
