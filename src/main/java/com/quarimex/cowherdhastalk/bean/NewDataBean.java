package com.quarimex.cowherdhastalk.bean;

import com.quarimex.cowherdhastalk.adapter.base.entity.MultiItemEntity;

/**
 * One line of the story editor's preview list: speaker name, colour and avatar, the text or
 * image, and the row type of the preview list.
 */
public class NewDataBean implements MultiItemEntity {

    private int itemType;
    private String name;
    private String color;
    private String headImage;
    private String content;
    private String img;
    /**
     * 1 marks a voice-call line.
     */
    public int mExtensionType;

    /**
     * Row type of the preview list: 1 plain chat, 2 left, 3 right, 4 centre, 102 and 103 right and
     * left in the messenger look.
     */
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
