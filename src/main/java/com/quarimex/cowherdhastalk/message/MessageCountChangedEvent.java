package com.quarimex.cowherdhastalk.message;

/**
 * Posted after the unread counts kept by the application have changed; listeners re-read them.
 */
public class MessageCountChangedEvent {
}
