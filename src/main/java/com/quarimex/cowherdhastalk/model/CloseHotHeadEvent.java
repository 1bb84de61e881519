package com.quarimex.cowherdhastalk.model;

/**
 * Posted when an avatar is picked from a hot avatar channel; the hot avatar screen closes.
 */
public class CloseHotHeadEvent {
}
