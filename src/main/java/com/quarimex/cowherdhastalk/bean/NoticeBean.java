/*
 * Models a page of notices as a result code plus a list of DataBean rows. Each row holds text
 * (comment, content), a sender id, name and image, an origin id, name and image, a piece_status, a
 * timestamp, a type and a url. Every member is a direct getter or setter; nothing is checked or
 * derived.
 */
package com.quarimex.cowherdhastalk.bean;

import java.util.List;

/**
 * Server reply with a page of notices.
 */
public class NoticeBean {

    private int result;
    /**
     * getData() returns this same list, so appending a further page through it grows this reply in
     * place; it is null if never set.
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

    public static class DataBean {

        private String comment;
        private String content;
        /**
         * origin and sender are int ids while their _name and _image partners are separate
         * strings; nothing here keeps each id consistent with its name and image.
         */
        private int origin;
        private String origin_image;
        private String origin_name;
        private int piece_status;
        private int sender;
        private String sender_image;
        private String sender_name;
        /**
         * timestamp is an int, so converting it to milliseconds needs a long multiplication such
         * as 1000L * timestamp, or the product overflows past 2147483647.
         */
        private int timestamp;
        /**
         * type and piece_status are raw ints with no constants here; their meaning sits with the
         * code that branches on them.
         */
        private int type;
        private String url;

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getOrigin() {
            return origin;
        }

        public void setOrigin(int origin) {
            this.origin = origin;
        }

        public String getOrigin_image() {
            return origin_image;
        }

        public void setOrigin_image(String origin_image) {
            this.origin_image = origin_image;
        }

        public String getOrigin_name() {
            return origin_name;
        }

        public void setOrigin_name(String origin_name) {
            this.origin_name = origin_name;
        }

        public int getPiece_status() {
            return piece_status;
        }

        public void setPiece_status(int piece_status) {
            this.piece_status = piece_status;
        }

        public int getSender() {
            return sender;
        }

        public void setSender(int sender) {
            this.sender = sender;
        }

        public String getSender_image() {
            return sender_image;
        }

        public void setSender_image(String sender_image) {
            this.sender_image = sender_image;
        }

        public String getSender_name() {
            return sender_name;
        }

        public void setSender_name(String sender_name) {
            this.sender_name = sender_name;
        }

        public int getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
