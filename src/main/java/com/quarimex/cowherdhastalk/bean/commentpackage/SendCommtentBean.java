package com.quarimex.cowherdhastalk.bean.commentpackage;

/**
 * Server reply to a new comment or reply: 0 on success, 1004 when the login has expired.
 */
public class SendCommtentBean {

    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
