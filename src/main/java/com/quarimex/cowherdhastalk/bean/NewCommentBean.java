/*
 * Models a reply listing comments on a piece: a result code plus a list of DataBean rows. Each row
 * carries the comment itself, its writer, like data, and two groups of fields about other comments
 * or users, prefixed prev_ and reply_. All members are direct single-field accessors with no
 * logic.
 */
package com.quarimex.cowherdhastalk.bean;

import java.util.List;

/**
 * Server reply with the hot comments of a piece.
 */
public class NewCommentBean {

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

    /**
     * Unlike MostHotBean.DataBean, author here is an int rather than a String, so the two rows'
     * author values cannot be read the same way.
     */
    public static class DataBean {

        private int author;
        private int comment_id;
        /**
         * comment_time is an int, so a missing value reads as 0, and arithmetic with long
         * timestamps promotes the result to long.
         */
        private int comment_time;
        private String content;
        /**
         * like and like_count are separate ints; updating one through its setter leaves the other
         * unchanged, so code toggling a like must set both itself.
         */
        private int like;
        private int like_count;
        /**
         * The prev_ group (prev_author, prev_user, prev_user_name) is independent of the reply_
         * group below; either can be 0 and null while the other is filled, and nothing here links
         * them.
         */
        private int prev_author;
        private int prev_user;
        private String prev_user_name;
        /**
         * The reply_ fields hold their own id, content, user id and user name; a row with no reply
         * has reply_id 0 and null reply_content and reply_user_name unless the reply sets them.
         */
        private int reply_author;
        private String reply_content;
        private int reply_id;
        private int reply_user;
        private String reply_user_name;
        /**
         * The user_ fields are three separate values with no check that they are set together; a
         * null user_avatar or user_name is stored as is.
         */
        private String user_avatar;
        private int user_id;
        private String user_name;

        public int getAuthor() {
            return author;
        }

        public void setAuthor(int author) {
            this.author = author;
        }

        public int getComment_id() {
            return comment_id;
        }

        public void setComment_id(int comment_id) {
            this.comment_id = comment_id;
        }

        public int getComment_time() {
            return comment_time;
        }

        public void setComment_time(int comment_time) {
            this.comment_time = comment_time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getLike() {
            return like;
        }

        public void setLike(int like) {
            this.like = like;
        }

        public int getLike_count() {
            return like_count;
        }

        public void setLike_count(int like_count) {
            this.like_count = like_count;
        }

        public int getPrev_author() {
            return prev_author;
        }

        public void setPrev_author(int prev_author) {
            this.prev_author = prev_author;
        }

        public int getPrev_user() {
            return prev_user;
        }

        public void setPrev_user(int prev_user) {
            this.prev_user = prev_user;
        }

        public String getPrev_user_name() {
            return prev_user_name;
        }

        public void setPrev_user_name(String prev_user_name) {
            this.prev_user_name = prev_user_name;
        }

        public int getReply_author() {
            return reply_author;
        }

        public void setReply_author(int reply_author) {
            this.reply_author = reply_author;
        }

        public String getReply_content() {
            return reply_content;
        }

        public void setReply_content(String reply_content) {
            this.reply_content = reply_content;
        }

        public int getReply_id() {
            return reply_id;
        }

        public void setReply_id(int reply_id) {
            this.reply_id = reply_id;
        }

        public int getReply_user() {
            return reply_user;
        }

        public void setReply_user(int reply_user) {
            this.reply_user = reply_user;
        }

        public String getReply_user_name() {
            return reply_user_name;
        }

        public void setReply_user_name(String reply_user_name) {
            this.reply_user_name = reply_user_name;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public void setUser_avatar(String user_avatar) {
            this.user_avatar = user_avatar;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }
    }
}
