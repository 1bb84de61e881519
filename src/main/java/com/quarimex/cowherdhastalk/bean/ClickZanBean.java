package com.quarimex.cowherdhastalk.bean;

/**
 * Server reply to a like, delete or similar action; only the result code is read (0 on success).
 */
public class ClickZanBean {

    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
