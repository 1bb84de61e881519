package com.quarimex.cowherdhastalk.bean;

/**
 * The next web page to open, handed over by a web page as JSON (parsed with Gson).
 */
public class NextWebBean {

    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
