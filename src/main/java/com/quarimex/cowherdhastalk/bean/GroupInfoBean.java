/*
 * Holds one response as a message string, an int result and a list of DataBean entries, where each
 * entry is a flat record of string, int and list properties. Nothing here computes or checks
 * values. Every getter returns exactly what the matching setter last stored, and fields never set
 * keep the Java defaults: null for references and 0 for ints. Callers therefore read data first
 * and then walk its entries, checking for null at each level, because neither the outer object nor
 * its entries fill anything in.
 */
package com.quarimex.cowherdhastalk.bean;

import java.util.List;

public class GroupInfoBean {

    /**
     * Stays null until setMsg is called; no empty-string default is applied.
     */
    private String msg;
    /**
     * Plain int with no range check, so the default 0 and an explicitly set 0 look the same to a
     * caller.
     */
    private int result;
    /**
     * Null until setData is called, and an empty list is stored as given, so code that iterates
     * the entries has to handle both null and empty.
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

    /**
     * Returns the stored list itself rather than a copy, so adding or removing entries through the
     * result changes this object's contents.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so an entry is created without an enclosing GroupInfoBean and holds no
     * reference back to one.
     */
    public static class DataBean {

        private String sub_name;
        private int status;
        private int upvote_surplus;
        private int group_stdt;
        private String name;
        private int image_type;
        private String image;
        private int participate;
        private String share_url;
        private String inner_image_url;
        private int topic_type;
        /**
         * recommand_index and recommand_flag are separate ints; setting one leaves the other
         * unchanged, and nothing here ties their values together.
         */
        private int recommand_index;
        private String group_chat_subject;
        private int chat_people_num;
        private int topic_id;
        private int recommand_flag;
        /**
         * createdt, group_stdt and group_eddt are stored as plain int with no unit or conversion
         * applied, and no order between them is checked.
         */
        private int createdt;
        private int group_eddt;
        private String desc;
        /**
         * Declared with an unknown element type, so readers get each element only as Object and
         * must cast it themselves.
         */
        private List<?> upvote_top_list;

        public String getSub_name() {
            return sub_name;
        }

        public void setSub_name(String sub_name) {
            this.sub_name = sub_name;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getUpvote_surplus() {
            return upvote_surplus;
        }

        public void setUpvote_surplus(int upvote_surplus) {
            this.upvote_surplus = upvote_surplus;
        }

        public int getGroup_stdt() {
            return group_stdt;
        }

        public void setGroup_stdt(int group_stdt) {
            this.group_stdt = group_stdt;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getImage_type() {
            return image_type;
        }

        public void setImage_type(int image_type) {
            this.image_type = image_type;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getParticipate() {
            return participate;
        }

        public void setParticipate(int participate) {
            this.participate = participate;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getInner_image_url() {
            return inner_image_url;
        }

        public void setInner_image_url(String inner_image_url) {
            this.inner_image_url = inner_image_url;
        }

        public int getTopic_type() {
            return topic_type;
        }

        public void setTopic_type(int topic_type) {
            this.topic_type = topic_type;
        }

        public int getRecommand_index() {
            return recommand_index;
        }

        public void setRecommand_index(int recommand_index) {
            this.recommand_index = recommand_index;
        }

        public String getGroup_chat_subject() {
            return group_chat_subject;
        }

        public void setGroup_chat_subject(String group_chat_subject) {
            this.group_chat_subject = group_chat_subject;
        }

        public int getChat_people_num() {
            return chat_people_num;
        }

        public void setChat_people_num(int chat_people_num) {
            this.chat_people_num = chat_people_num;
        }

        public int getTopic_id() {
            return topic_id;
        }

        public void setTopic_id(int topic_id) {
            this.topic_id = topic_id;
        }

        public int getRecommand_flag() {
            return recommand_flag;
        }

        public void setRecommand_flag(int recommand_flag) {
            this.recommand_flag = recommand_flag;
        }

        public int getCreatedt() {
            return createdt;
        }

        public void setCreatedt(int createdt) {
            this.createdt = createdt;
        }

        public int getGroup_eddt() {
            return group_eddt;
        }

        public void setGroup_eddt(int group_eddt) {
            this.group_eddt = group_eddt;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        /**
         * Returns the stored wildcard list. By Java's rules for List<?>, callers can read elements
         * as Object but cannot add anything except null through this reference.
         */
        public List<?> getUpvote_top_list() {
            return upvote_top_list;
        }

        /**
         * Accepts a list of any element type, for example a List<String> or a List<Integer>,
         * because List<?> matches both.
         */
        public void setUpvote_top_list(List<?> upvote_top_list) {
            this.upvote_top_list = upvote_top_list;
        }
    }
}
