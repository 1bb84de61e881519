/*
 * Gson fills these four string fields by name, so renaming a field changes which JSON key it
 * reads. Any key missing from the JSON leaves that field null.
 */
package com.quarimex.cowherdhastalk.bean;

/**
 * Share info handed over by a web page as JSON (parsed with Gson).
 */
public class ShareBean {

    private String desc;
    private String image;
    private String title;
    private String url;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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
