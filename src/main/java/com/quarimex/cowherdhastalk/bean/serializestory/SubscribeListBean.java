/*
 * Defines only the nested DataBean, which describes one subscribed series with author, id, image,
 * readCount, title and updateTime; the outer class has no fields of its own. DataBean is
 * Serializable, so a whole row can be stored in a Bundle or Intent extra.
 */
package com.quarimex.cowherdhastalk.bean.serializestory;

import java.io.Serializable;

/**
 * Server reply with the subscribed series.
 */
public class SubscribeListBean {

    /**
     * Every field is a String or a primitive, so default Java serialization writes the whole row.
     */
    public static class DataBean implements Serializable {

        private String author;
        private int id;
        private String image;
        private int readCount;
        private String title;
        /**
         * updateTime is a long, unlike the int fields, so it holds values beyond the int range.
         */
        private long updateTime;

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getReadCount() {
            return readCount;
        }

        public void setReadCount(int readCount) {
            this.readCount = readCount;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }
    }
}
