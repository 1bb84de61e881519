/*
 * Holds a fans or follow list reply: a result code and a list of DataBean rows, each with an id,
 * name, avatar, badge icon and followed value. Everything stays null or 0 until set, and the list
 * is handed out as the same object rather than a copy.
 */
package com.quarimex.cowherdhastalk.bean;

import java.util.List;

/**
 * Server reply with a page of fans or followed authors.
 */
public class FansListBean {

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
        /**
         * A plain int. This class gives no rule for which numbers mean followed, and an unset
         * value reads as 0.
         */
        private int followed;
        private String icon;
        private int id;
        private String name;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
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

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
