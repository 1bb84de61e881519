/*
 * Holds a result code and a list of keyword strings; both are plain fields set and read through
 * accessors, with nothing checked or copied.
 */
package com.quarimex.cowherdhastalk.bean;

import java.util.List;

/**
 * Server reply with the hot search keywords.
 */
public class HotSearchBean {

    private int result;
    private List<String> data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
