package com.quarimex.cowherdhastalk.bean;

/**
 * Server reply to a delete/clear request; only the result code is read (0 on success).
 */
public class ClearListSucessfulBean {

    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
