package com.quarimex.cowherdhastalk.model;

/**
 * Asks the tag screen's lists to put their second item at the top.
 */
public class ScrollToSecondEvent {
}
