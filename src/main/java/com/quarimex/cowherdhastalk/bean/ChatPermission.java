/*
 * Holds a chat request reply: the result code, and under data the accid and im_token strings. The
 * strings are only stored and returned, never checked. data stays null until set, so callers must
 * check it before reading either value.
 */
package com.quarimex.cowherdhastalk.bean;

/**
 * Server reply to a chat request: the IM account to talk to, or a refusal code.
 */
public class ChatPermission {

    private int result;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String accid;
        private String im_token;

        public String getAccid() {
            return accid;
        }

        public void setAccid(String accid) {
            this.accid = accid;
        }

        public String getIm_token() {
            return im_token;
        }

        public void setIm_token(String im_token) {
            this.im_token = im_token;
        }
    }
}
