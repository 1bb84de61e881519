/*
 * Holds a result code and a list of authors, each with an avatar, an id and a name, as plain
 * get/set pairs with no checks.
 */
package com.quarimex.cowherdhastalk.bean.followauthor;

import java.util.List;

/**
 * Server reply with a page of followed authors.
 */
public class AuthorListBean {

    /**
     * result defaults to 0 when never set, and this class gives the code no meaning of its own.
     */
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
     * One followed author. getId gives 0 if the id was never set, and getAvatar and getName return
     * null when unset.
     */
    public static class DataBean {

        private String avatar;
        private int id;
        private String name;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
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
