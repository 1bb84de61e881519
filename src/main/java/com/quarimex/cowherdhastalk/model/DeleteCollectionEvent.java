package com.quarimex.cowherdhastalk.model;

/**
 * Asks to delete the collected avatar at this position, after a confirm dialog.
 */
public class DeleteCollectionEvent {
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public DeleteCollectionEvent(int position) {
        this.position = position;
    }
}
