package com.quarimex.cowherdhastalk.model;

import lombok.Getter;
import lombok.Setter;

/**
 * Mutable holder for one boolean, with Lombok generating the getter and setter.
 */
@Getter
@Setter
public class BooleanValueHolderAt {
    private boolean flag;

    public BooleanValueHolderAt(boolean flag) {
        this.flag = flag;
    }
}
