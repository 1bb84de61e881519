package com.quarimex.cowherdhastalk.model;

/**
 * Mutable holder of one int level; no range is checked.
 */
public class Rating {
    private int level;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public Rating(int level) {
        this.level = level;
    }
}
