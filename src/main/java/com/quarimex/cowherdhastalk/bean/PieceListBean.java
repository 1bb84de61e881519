/*
 * Holds one page of pieces: a status code plus a list in which each entry has an id, a type, text,
 * author, images, counters, an update time and a URL. Setters store values as given and getters
 * return them unchanged. The list getter returns the same list object the bean keeps.
 */
package com.quarimex.cowherdhastalk.bean;

import java.util.List;

/**
 * Server reply with a page of pieces.
 */
public class PieceListBean {

    private int result;
    /**
     * Null until set; an empty list and a missing list are different states, and callers must
     * handle each.
     */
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

    /**
     * One piece entry; every field is independent and defaults to 0 or null.
     */
    public static class DataBean {

        private String author;
        private String authorimage;
        /**
         * These three counters are ints with no lower or upper bound enforced, so any value the
         * caller sets is kept.
         */
        private int commentCount;
        private String desc;
        private int id;
        private String image;
        private int likeCount;
        private int readCount;
        private String title;
        /**
         * Stored as a bare int; nothing in this class maps its values to kinds of piece.
         */
        private int type;
        /**
         * A long rather than an int, so values above 2,147,483,647 fit without overflow; it is 0
         * when never set.
         */
        private long updateTime;
        private String url;

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getAuthorimage() {
            return authorimage;
        }

        public void setAuthorimage(String authorimage) {
            this.authorimage = authorimage;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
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

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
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

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
