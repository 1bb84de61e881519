package com.quarimex.cowherdhastalk.model;

/**
 * Mutable holder of a single int count; no range is enforced.
 */
public class Counter {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Counter(int count) {
        this.count = count;
    }
}
