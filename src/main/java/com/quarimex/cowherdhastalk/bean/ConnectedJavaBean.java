package com.quarimex.cowherdhastalk.bean;

/**
 * Plain server reply: a result code (0 on success, 1004 when the login has expired) and a message.
 */
public class ConnectedJavaBean {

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
