package com.quarimex.cowherdhastalk.bean.makestory;

/**
 * A character of the story being written: id, name, avatar image, name colour and whether its
 * lines sit on the right; selecd marks the character picked in the editor.
 */
public class HeadImageBean {

    private int id;
    private String name;
    private String img;
    private String color;
    private boolean right;
    private boolean selecd;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean getRight() {
        return right;
    }

    public void setRight(boolean right) {
        this.right = right;
    }

    public boolean isSelecd() {
        return selecd;
    }

    public void setSelecd(boolean selecd) {
        this.selecd = selecd;
    }
}
