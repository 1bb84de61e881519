/*
 * Holds a response of a message, an int result and a list of DataBean records, each with fifteen
 * fields: ids, names, text and image strings. The class only stores values; no field is derived
 * from another and no reference between records is checked.
 */
package com.quarimex.cowherdhastalk.bean;

import java.util.List;

public class CommentListBean {

    private String msg;
    private int result;
    /**
     * Null until set; getData returns the stored list itself, so edits through it change this
     * bean.
     */
    private List<DataBean> data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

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
     * Has the same twelve fields as DynamicBean.DataBean.SsCommentListBean plus author, icon and
     * user_image. The two are separate classes, so a record of one can't be passed where the other
     * is expected.
     */
    public static class DataBean {

        /**
         * author is an int here, whereas DynamicBean's SsAttachBean keeps author as a String next
         * to an int author_id.
         */
        private int author;
        /**
         * icon and user_image are separate strings; neither falls back to the other when null.
         */
        private String icon;
        /**
         * The prev_user, reply_user and reply_ssc_id fields are independent; setting one id does
         * not update its matching name or content.
         */
        private int prev_user_id;
        private String prev_user_name;
        private int reply_ssc_id;
        private String reply_user_content;
        private int reply_user_id;
        private String reply_user_name;
        private int ss_id;
        private String ssc_content;
        /**
         * ssc_dt is an int, so it can hold only values within the 32-bit signed range.
         */
        private int ssc_dt;
        private int ssc_id;
        private int user_id;
        private String user_image;
        private String user_name;

        public String getUser_image() {
            return user_image;
        }

        public void setUser_image(String user_image) {
            this.user_image = user_image;
        }

        public int getSsc_dt() {
            return ssc_dt;
        }

        public void setSsc_dt(int ssc_dt) {
            this.ssc_dt = ssc_dt;
        }

        public String getSsc_content() {
            return ssc_content;
        }

        public void setSsc_content(String ssc_content) {
            this.ssc_content = ssc_content;
        }

        public int getReply_user_id() {
            return reply_user_id;
        }

        public void setReply_user_id(int reply_user_id) {
            this.reply_user_id = reply_user_id;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getReply_ssc_id() {
            return reply_ssc_id;
        }

        public void setReply_ssc_id(int reply_ssc_id) {
            this.reply_ssc_id = reply_ssc_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getAuthor() {
            return author;
        }

        public void setAuthor(int author) {
            this.author = author;
        }

        public int getPrev_user_id() {
            return prev_user_id;
        }

        public void setPrev_user_id(int prev_user_id) {
            this.prev_user_id = prev_user_id;
        }

        public String getPrev_user_name() {
            return prev_user_name;
        }

        public void setPrev_user_name(String prev_user_name) {
            this.prev_user_name = prev_user_name;
        }

        public String getReply_user_content() {
            return reply_user_content;
        }

        public void setReply_user_content(String reply_user_content) {
            this.reply_user_content = reply_user_content;
        }

        public int getSsc_id() {
            return ssc_id;
        }

        public void setSsc_id(int ssc_id) {
            this.ssc_id = ssc_id;
        }

        public String getReply_user_name() {
            return reply_user_name;
        }

        public void setReply_user_name(String reply_user_name) {
            this.reply_user_name = reply_user_name;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public int getSs_id() {
            return ss_id;
        }

        public void setSs_id(int ss_id) {
            this.ss_id = ss_id;
        }
    }
}
