/*
 * Holds one page of search results: a status code and a list of author entries, each with avatar,
 * name, signature, icon, id and two int counts. Getters and setters pass values through unchanged,
 * and the list getter returns the stored list itself.
 */
package com.quarimex.cowherdhastalk.bean;

import java.util.List;

/**
 * Server reply with a page of authors found by a search.
 */
public class SearchAnchorBean {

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

        private String avatar;
        private int fan_count;
        /**
         * An int, not a boolean, so the bean keeps whatever number it is given; nothing here
         * limits it to 0 or 1.
         */
        private int followed;
        private String icon;
        private String name;
        private String signature;
        /**
         * Defaults to 0 when never set, so a 0 here cannot be told apart from a missing id.
         */
        private int user_id;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getFan_count() {
            return fan_count;
        }

        public void setFan_count(int fan_count) {
            this.fan_count = fan_count;
        }

        public int getFollowed() {
            return followed;
        }

        public void setFollowed(int followed) {
            this.followed = followed;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }
    }
}
