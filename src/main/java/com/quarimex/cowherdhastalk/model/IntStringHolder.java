package com.quarimex.cowherdhastalk.model;

import lombok.Getter;
import lombok.Setter;

/**
 * Mutable pair of an int count and a string label, with Lombok generating the accessors.
 */
@Setter
@Getter
public class IntStringHolder {

    private int count;
    private String label;

    public IntStringHolder(int count, String label) {
        this.count = count;
        this.label = label;
    }
}
