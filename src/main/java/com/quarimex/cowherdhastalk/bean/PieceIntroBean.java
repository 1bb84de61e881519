package com.quarimex.cowherdhastalk.bean;

/**
 * Server reply with a count in data (e.g. the number of updated subscribed series).
 */
public class PieceIntroBean {

    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
