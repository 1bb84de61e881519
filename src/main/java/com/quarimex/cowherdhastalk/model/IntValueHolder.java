/*
 * Mutable holder for one int value, with a generated getter and setter.
 */
package com.quarimex.cowherdhastalk.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class IntValueHolder {
    private int value;

    public IntValueHolder(int value) {
        this.value = value;
    }
}
