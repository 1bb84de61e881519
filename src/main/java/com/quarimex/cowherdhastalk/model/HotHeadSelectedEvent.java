package com.quarimex.cowherdhastalk.model;

/**
 * Avatar picked in the hot avatar library: its image URL and its name.
 */
public class HotHeadSelectedEvent {
    private String avatarUrl;
    private String avatarName;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAvatarName() {
        return avatarName;
    }

    public void setAvatarName(String avatarName) {
        this.avatarName = avatarName;
    }



    public HotHeadSelectedEvent(String avatarUrl, String avatarName) {
        this.avatarUrl = avatarUrl;
        this.avatarName = avatarName;
    }

}
