package com.quarimex.cowherdhastalk.bean;

/**
 * Share text and link handed over by a web page as JSON (parsed with Gson).
 */
public class ShareData {

    private String desc;
    private String title;
    private String url;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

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
