/*
 * Holds a status code and a list of keyword strings; the list stays null until set, and the getter
 * returns it without copying.
 */
package com.quarimex.cowherdhastalk.bean;

import java.util.List;

/**
 * Server reply with the user's search keywords.
 */
public class SearchHistoryBean {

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
