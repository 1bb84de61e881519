package com.quarimex.cowherdhastalk.model;

/**
 * No fields and only the implicit no-argument constructor; type-only marker.
 */
public class SayDeletedEvent {
}
