/*
 * Carries a response code and a message, both set at construction, plus image, video, cover and
 * thumb URLs that stay null until set.
 */
package com.quarimex.cowherdhastalk.model;

public class PageInfoHolder {
    private int code;
    private String message;
    public String imageUrl;
    /**
     * videoUrl has no accessors, so it is only read and written directly through the public field.
     */
    public String videoUrl;
    public String coverUrl;
    public String thumbUrl;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public PageInfoHolder(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
