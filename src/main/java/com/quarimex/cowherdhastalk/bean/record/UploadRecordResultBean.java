package com.quarimex.cowherdhastalk.bean.record;

/**
 * Server reply to publishing a voice piece: the new piece id in data.
 */
public class UploadRecordResultBean {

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
