package com.quarimex.cowherdhastalk.model;

/**
 * Asks the word editor to remove the line at this position.
 */
public class RemoveWordLineEvent {
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public RemoveWordLineEvent(int position) {
        this.position = position;
    }
}
