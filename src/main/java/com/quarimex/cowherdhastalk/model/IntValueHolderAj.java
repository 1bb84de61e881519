/*
 * Holds a single int value, readable and writable through generated accessors.
 */
package com.quarimex.cowherdhastalk.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class IntValueHolderAj {

    private int value;

    public IntValueHolderAj(int value) {
        this.value = value;
    }
}
