package com.quarimex.cowherdhastalk.model;

/**
 * Posted after one of the user's stories has been deleted.
 */
public class StoryDeletedEvent {
}
