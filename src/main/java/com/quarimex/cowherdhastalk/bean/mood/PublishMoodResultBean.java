package com.quarimex.cowherdhastalk.bean.mood;

/**
 * Server reply to publishing a mood post.
 */
public class PublishMoodResultBean {

    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
