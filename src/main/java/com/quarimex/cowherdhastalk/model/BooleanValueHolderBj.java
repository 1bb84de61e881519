/*
 * Holds a boolean flag; the Boolean argument is unboxed, so null throws.
 */
package com.quarimex.cowherdhastalk.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BooleanValueHolderBj {

    private boolean flag;

    public BooleanValueHolderBj(Boolean value) {
        this.flag = value;
    }

}
