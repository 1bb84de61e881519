package com.quarimex.cowherdhastalk.model;

/**
 * Asks to delete the recent contact at this position, after a confirm dialog.
 */
public class DeleteRecentContactEvent {
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public DeleteRecentContactEvent(int position) {
        this.position = position;
    }
}
