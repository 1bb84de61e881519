package com.quarimex.cowherdhastalk.model;

/**
 * Asks to delete one of the user's stories: its id and its position in the list.
 */
public class DeleteStoryRequestEvent {
    private int storyId;
    private int position;

    public int getStoryId() {
        return storyId;
    }

    public void setStoryId(int storyId) {
        this.storyId = storyId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Takes the list position first, then the story id (the reverse of the field order).
     */
    public DeleteStoryRequestEvent(int position, int storyId) {
        this.storyId = storyId;
        this.position = position;
    }
}
