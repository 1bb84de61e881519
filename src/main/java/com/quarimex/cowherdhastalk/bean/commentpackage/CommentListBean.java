/*
 * Holds one page of comments as a list of nested DataBean records. The outer class only wraps that
 * list. Each DataBean is a mutable record whose getters return exactly what its setters last
 * stored, with no checks or conversions between fields.
 */
package com.quarimex.cowherdhastalk.bean.commentpackage;

import java.util.List;

/**
 * Server reply with a page of comments of a piece.
 */
public class CommentListBean {

    /**
     * Stays null until setData is called, so reading getData before then gives null rather than an
     * empty list.
     */
    private List<DataBean> data;

    /**
     * Returns the stored list itself, not a copy, so changes made through it are seen by every
     * holder of this bean.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One comment; the reply fields describe the comment it answers.
     */
    public static class DataBean {

        /**
         * Int fields default to 0 and String fields to null when never set. An unset like count or
         * reply author therefore reads as 0, and an unset name reads as null.
         */
        private int author;
        private int commentId;
        private int commentTime;
        private String content;
        private String icon;
        /**
         * like and likeCount are stored separately and setting one never changes the other, so
         * code that toggles a like must update both.
         */
        private int like;
        private int likeCount;
        /**
         * The prev and reply fields are independent values. Nothing here ties a replyUserName to
         * its replyAuthor or a prevUserName to its prevAuthor.
         */
        private int prevAuthor;
        private String prevUserName;
        private int replyAuthor;
        private String replyContent;
        private String replyUserName;
        private String userAvatar;
        private int userId;
        private String userName;

        public int getAuthor() {
            return author;
        }

        public void setAuthor(int author) {
            this.author = author;
        }

        public int getCommentId() {
            return commentId;
        }

        public void setCommentId(int commentId) {
            this.commentId = commentId;
        }

        public int getCommentTime() {
            return commentTime;
        }

        public void setCommentTime(int commentTime) {
            this.commentTime = commentTime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getLike() {
            return like;
        }

        public void setLike(int like) {
            this.like = like;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public int getPrevAuthor() {
            return prevAuthor;
        }

        public void setPrevAuthor(int prevAuthor) {
            this.prevAuthor = prevAuthor;
        }

        public String getPrevUserName() {
            return prevUserName;
        }

        public void setPrevUserName(String prevUserName) {
            this.prevUserName = prevUserName;
        }

        public int getReplyAuthor() {
            return replyAuthor;
        }

        public void setReplyAuthor(int replyAuthor) {
            this.replyAuthor = replyAuthor;
        }

        public String getReplyContent() {
            return replyContent;
        }

        public void setReplyContent(String replyContent) {
            this.replyContent = replyContent;
        }

        public String getReplyUserName() {
            return replyUserName;
        }

        public void setReplyUserName(String replyUserName) {
            this.replyUserName = replyUserName;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public void setUserAvatar(String userAvatar) {
            this.userAvatar = userAvatar;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
