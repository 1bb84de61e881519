package com.quarimex.cowherdhastalk.model;

/**
 * Asks the main screen's tabs to reload: the home feed returns to its first tab, the discover tab
 * passes its page index on as a RefreshFindPageEvent.
 */
public class RefreshEvent {
}
