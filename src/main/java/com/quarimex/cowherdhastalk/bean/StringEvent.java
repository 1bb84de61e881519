package com.quarimex.cowherdhastalk.bean;

/**
 * EventBus message carrying one string; subscribers switch on it (e.g. "loginSuccess", "update",
 * "onRefresh", "signature").
 */
public class StringEvent {

    private String msg;

    public StringEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
