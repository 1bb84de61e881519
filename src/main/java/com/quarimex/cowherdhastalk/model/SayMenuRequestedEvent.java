package com.quarimex.cowherdhastalk.model;

import lombok.Getter;
import lombok.Setter;

/**
 * Asks for a say's action menu: its row position, its author's user id and the say id.
 */
@Setter
@Getter
public class SayMenuRequestedEvent {

    private int position, userId, sayId;

    public SayMenuRequestedEvent(int position, int userId, int sayId) {
        this.position = position;
        this.userId = userId;
        this.sayId = sayId;
    }
}
