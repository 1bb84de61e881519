package com.quarimex.cowherdhastalk.bean.commentpackage;

/**
 * Server reply with the hot comments.
 */
public class CommentHotBean {
}
