package com.quarimex.cowherdhastalk.bean;

/**
 * Server reply to a follow check: data is 1 when the author is followed, 0 when not.
 */
public class FollowStatBean {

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
