/*
 * Holds a result code and one DataBean, not a list, with four separate int counters; each accessor
 * reads or writes a single field.
 */
package com.quarimex.cowherdhastalk.bean;

/**
 * Server reply with the unread counts per notice type.
 */
public class MessageCountBean {

    private int result;
    /**
     * Left null until set; getData() then returns null, and chaining a count getter onto it would
     * throw NullPointerException.
     */
    private DataBean data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * No total is kept, so a combined count comes from adding the four getters; for example 2,
         * 1, 0 and 3 give 6.
         */
        private int comment_count;
        private int invitation_count;
        private int notice_count;
        private int praise_count;

        public int getComment_count() {
            return comment_count;
        }

        public void setComment_count(int comment_count) {
            this.comment_count = comment_count;
        }

        public int getInvitation_count() {
            return invitation_count;
        }

        public void setInvitation_count(int invitation_count) {
            this.invitation_count = invitation_count;
        }

        public int getNotice_count() {
            return notice_count;
        }

        public void setNotice_count(int notice_count) {
            this.notice_count = notice_count;
        }

        public int getPraise_count() {
            return praise_count;
        }

        public void setPraise_count(int praise_count) {
            this.praise_count = praise_count;
        }
    }
}
