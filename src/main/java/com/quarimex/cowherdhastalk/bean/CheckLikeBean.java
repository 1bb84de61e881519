package com.quarimex.cowherdhastalk.bean;

/**
 * Server reply to a like check: data is 1 when liked, 0 when not.
 */
public class CheckLikeBean {

    private int result;
    private int data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
