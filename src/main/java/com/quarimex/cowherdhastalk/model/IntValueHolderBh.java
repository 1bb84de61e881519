/*
 * Single int holder; its value is set at construction and through a setter.
 */
package com.quarimex.cowherdhastalk.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class IntValueHolderBh {
    private int value;

    public IntValueHolderBh(int value) {
        this.value = value;
    }
}
