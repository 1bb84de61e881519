package com.quarimex.cowherdhastalk.model;

/**
 * Mutable holder of one int duration; any int, including negatives, is kept.
 */
public class Delay {
    private int duration;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public Delay(int duration) {
        this.duration = duration;
    }
}
