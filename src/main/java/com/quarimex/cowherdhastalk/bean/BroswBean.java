/*
 * Holds a browsing history reply: a result code and a flat list of DataBean entries. Each entry
 * names a piece by id, type and title, with its thumbnail, its author's name and image, an icon
 * and a read_complete value. There is no paging or nesting, and the list is stored and returned as
 * the same object, so callers share it. Unset fields stay 0 or null, and data itself is null until
 * set.
 */
package com.quarimex.cowherdhastalk.bean;

import java.util.List;

/**
 * Server reply with the user's browsing history.
 */
public class BroswBean {

    private int result;
    private List<DataBean> data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String author;
        private String author_image;
        private String icon;
        private int id;
        private String image_thumbnail;
        /**
         * Kept as a raw int. This class gives its values no meaning and does no range check.
         */
        private int read_complete;
        private String title;
        private int type;

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getAuthor_image() {
            return author_image;
        }

        public void setAuthor_image(String author_image) {
            this.author_image = author_image;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImage_thumbnail() {
            return image_thumbnail;
        }

        public void setImage_thumbnail(String image_thumbnail) {
            this.image_thumbnail = image_thumbnail;
        }

        public int getRead_complete() {
            return read_complete;
        }

        public void setRead_complete(int read_complete) {
            this.read_complete = read_complete;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
