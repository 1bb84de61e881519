package com.quarimex.cowherdhastalk.record.a;

/**
 * Carries no fields or methods, so any instance holds no state.
 */
public class SpareRecord {
}
