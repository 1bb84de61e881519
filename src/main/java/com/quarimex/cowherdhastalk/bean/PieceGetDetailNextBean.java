package com.quarimex.cowherdhastalk.bean;

/**
 * Server reply with the next piece of a series (older screen).
 */
public class PieceGetDetailNextBean {
}
