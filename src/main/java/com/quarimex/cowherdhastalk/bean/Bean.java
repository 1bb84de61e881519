package com.quarimex.cowherdhastalk.bean;

/**
 * Plain server reply carrying only a result code (0 on success).
 */
public class Bean {

    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
