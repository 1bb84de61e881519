package com.quarimex.cowherdhastalk.bean;

/**
 * Server reply to a follow or unfollow request.
 */
public class FollowResultBean {

    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
