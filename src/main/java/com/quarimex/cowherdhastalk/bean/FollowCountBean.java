package com.quarimex.cowherdhastalk.bean;

/**
 * Server reply with the number of new followed pieces in data.
 */
public class FollowCountBean {

    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
