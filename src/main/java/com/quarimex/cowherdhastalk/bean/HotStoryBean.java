package com.quarimex.cowherdhastalk.bean;

/**
 * Server reply with the hot stories (older screen).
 */
public class HotStoryBean {
}
