package com.quarimex.cowherdhastalk.model;

/**
 * Posted by a screen's go-top or refresh button; the lists on its pages jump to their first item.
 */
public class ScrollToTopEvent {
}
