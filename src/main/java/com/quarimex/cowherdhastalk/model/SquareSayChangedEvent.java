package com.quarimex.cowherdhastalk.model;

import lombok.Getter;
import lombok.Setter;

/**
 * Position of a square say commented on or upvoted in its detail page, for the square list.
 */
@Getter
@Setter
public class SquareSayChangedEvent {
    private int position;

    public SquareSayChangedEvent(int position) {
        this.position = position;
    }
}
