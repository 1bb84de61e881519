package com.quarimex.cowherdhastalk.model;

/**
 * Has no state; every instance is interchangeable with any other.
 */
public class Stub {

    public Stub() {
    }

}
