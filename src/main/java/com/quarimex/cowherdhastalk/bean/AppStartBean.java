package com.quarimex.cowherdhastalk.bean;

/**
 * Server reply of the stat/report calls; only the result code is read (0 on success).
 */
public class AppStartBean {

    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
