package com.quarimex.cowherdhastalk.model;

/**
 * Posted when the unread notice count has been cleared by opening the notices.
 */
public class NoticeCountClearedEvent {
}
