package com.quarimex.cowherdhastalk.model;

/**
 * Mutable width and height pair with no bounds check.
 */
public class Size {
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Height comes before width here, the reverse of the field order, so swapping arguments
     * silently transposes the size.
     */
    public Size(int height, int width) {
        this.width = width;
        this.height = height;
    }
}
