package com.quarimex.cowherdhastalk.model;

/**
 * Asks the mood editor to close.
 */
public class FinishEvent {
}
