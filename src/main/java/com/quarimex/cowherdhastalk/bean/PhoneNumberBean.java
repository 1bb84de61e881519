/*
 * Holds an int result and a msg string, read and written directly; msg stays null until set.
 */
package com.quarimex.cowherdhastalk.bean;

/**
 * Server reply to an author application.
 */
public class PhoneNumberBean {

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
