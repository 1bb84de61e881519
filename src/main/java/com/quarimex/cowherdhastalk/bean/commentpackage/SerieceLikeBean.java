package com.quarimex.cowherdhastalk.bean.commentpackage;

/**
 * Server reply to a series subscription check.
 */
public class SerieceLikeBean {

    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
