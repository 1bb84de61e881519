package com.quarimex.cowherdhastalk.record.a;

/**
 * Both strings are public and mutable, and either may be null since nothing checks them.
 */
public class StringPair {

    public String first;

    public String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

}
