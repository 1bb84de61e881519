package com.quarimex.cowherdhastalk.model;

/**
 * The flag is public, so it can be changed without going through the setter.
 */
public class BooleanValueHolderAo {

    public boolean flag;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public BooleanValueHolderAo(boolean flag) {
        this.flag = flag;
    }
}
