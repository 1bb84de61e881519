package com.quarimex.cowherdhastalk.record.a;

/**
 * Mutable holder for a single boolean, readable and writable after construction.
 */
public class FlagHolder {

    private boolean flag;

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }
}
