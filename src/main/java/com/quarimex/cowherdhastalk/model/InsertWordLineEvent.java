package com.quarimex.cowherdhastalk.model;

import lombok.Getter;
import lombok.Setter;

/**
 * Asks the word editor to insert a line with this content at this position and focus it.
 */
@Setter
@Getter
public class InsertWordLineEvent {

    private int position;
    private String content;

    public InsertWordLineEvent(int position, String content) {
        this.position = position;
        this.content = content;
    }
}
