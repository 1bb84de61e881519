package com.quarimex.cowherdhastalk.model;

/**
 * Mutable holder for one int limit, given at construction and changeable later.
 */
public class Quota {
    private int limit;

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public Quota(int limit) {
        this.limit = limit;
    }
}
