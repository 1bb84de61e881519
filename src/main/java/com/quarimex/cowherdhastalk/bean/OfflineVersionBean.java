package com.quarimex.cowherdhastalk.bean;

/**
 * Server reply with the newest offline H5 bundle version in data.
 */
public class OfflineVersionBean {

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
