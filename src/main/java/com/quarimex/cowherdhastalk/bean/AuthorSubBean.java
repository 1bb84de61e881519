package com.quarimex.cowherdhastalk.bean;

/**
 * One row of the follow/fan author lists, with whether the user follows that author.
 */
public class AuthorSubBean {

    private String icon;
    private int id;
    private String name;
    private String avatar;
    private boolean sub;

    public AuthorSubBean(String icon, int id, String name, String avatar, boolean sub) {
        this.icon = icon;
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.sub = sub;
    }

    /**
     * For lists whose replies carry no badge icon.
     */
    public AuthorSubBean(int id, String name, String avatar, boolean sub) {
        this(null, id, name, avatar, sub);
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isSub() {
        return sub;
    }

    public void setSub(boolean sub) {
        this.sub = sub;
    }
}
