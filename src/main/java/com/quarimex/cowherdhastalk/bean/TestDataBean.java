package com.quarimex.cowherdhastalk.bean;

/**
 * A story character as the reader uses it: id, name, name colour, whether its lines sit on the
 * right, and its avatar (empty when it has none).
 */
public class TestDataBean {

    private int id;
    private String name;
    private String color;
    private boolean right;
    private String headImage;

    public TestDataBean(int id, String name, String color, boolean right, String headImage) {
        this.id = id;
        this.name = name;
        this.color = color;
        this.right = right;
        this.headImage = headImage;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public boolean getRight() {
        return right;
    }

    public String getHeadImage() {
        return headImage;
    }
}
