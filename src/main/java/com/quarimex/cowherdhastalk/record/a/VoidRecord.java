package com.quarimex.cowherdhastalk.record.a;

/**
 * Declares nothing, so it serves only as a type with no data.
 */
public class VoidRecord {
}
