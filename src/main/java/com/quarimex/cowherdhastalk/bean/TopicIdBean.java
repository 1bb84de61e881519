package com.quarimex.cowherdhastalk.bean;

/**
 * A topic id handed over by a web page as JSON (parsed with Gson).
 */
public class TopicIdBean {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
