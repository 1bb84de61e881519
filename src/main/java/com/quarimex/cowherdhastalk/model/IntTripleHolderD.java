/*
 * Mutable holder for three ints, x, y and z, each with its own getter and setter; the
 * constructor's second argument fills y.
 */
package com.quarimex.cowherdhastalk.model;

public class IntTripleHolderD {

    private  int x,y, z;

    public IntTripleHolderD(int x, int yy, int z) {
        this.x = x;
        this.y = yy;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getZ() {
        return z;
    }

    public void setZ(int z) {
        this.z = z;
    }
}
