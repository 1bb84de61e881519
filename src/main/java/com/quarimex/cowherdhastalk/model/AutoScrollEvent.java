package com.quarimex.cowherdhastalk.model;

/**
 * Stateless marker class with no fields; its type alone conveys meaning.
 */
public class AutoScrollEvent {

    public AutoScrollEvent() {
    }

}
