/*
 * Holds a content string and a recorded flag; the flag starts false and, like content, changes
 * only through its setter.
 */
package com.quarimex.cowherdhastalk.bean;

public class NewWordBean {
    private String content;
    private boolean isRecorded;


    public boolean isRecorded() {
        return isRecorded;
    }

    public void setRecorded(boolean recorded) {
        isRecorded = recorded;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
