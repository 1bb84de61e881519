package com.quarimex.cowherdhastalk.model;

/**
 * Posted by a tag screen's refresh; its hot and new lists reload from the first page.
 */
public class RefreshDataEvent {
}
