package com.quarimex.cowherdhastalk.event;

/**
 * Posted after the user followed the author of a series piece from the reader.
 */
public class FollowAuthorEvent {

    private int authorId;

    public FollowAuthorEvent(int authorId) {
        this.authorId = authorId;
    }

    public int getAuthorId() {
        return authorId;
    }
}
