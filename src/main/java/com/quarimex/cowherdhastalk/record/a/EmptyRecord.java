package com.quarimex.cowherdhastalk.record.a;

/**
 * Has no members; instances are interchangeable and carry nothing beyond their type.
 */
public class EmptyRecord {
}
