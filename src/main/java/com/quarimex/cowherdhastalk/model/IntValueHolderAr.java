/*
 * Wraps one int, set at construction and changeable through a setter.
 */
package com.quarimex.cowherdhastalk.model;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class IntValueHolderAr {

    private int value;

    public IntValueHolderAr(int value) {
        this.value = value;
    }
}
