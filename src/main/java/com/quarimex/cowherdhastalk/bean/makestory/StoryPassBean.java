package com.quarimex.cowherdhastalk.bean.makestory;

/**
 * Server reply to a story review request.
 */
public class StoryPassBean {
}
