package com.quarimex.cowherdhastalk.model;

import lombok.Getter;
import lombok.Setter;

/**
 * Mutable holder for three ints, with Lombok generating the accessors.
 */
@Setter
@Getter
public class IntTripleHolderE {

    private int x, y, z;

    public IntTripleHolderE(int x, int yy, int z) {
        this.x = x;
        this.y = yy;
        this.z = z;
    }
}
