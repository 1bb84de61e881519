/*
 * Holds a reply listing collected entries, each with a collect_id number plus a data_name and a
 * data_url string. The list is stored and returned as the same object. The list and every field
 * stay null or 0 until set.
 */
package com.quarimex.cowherdhastalk.bean;

import java.util.List;

/**
 * Server reply with a page of collected avatars.
 */
public class CollectBean {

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

        /**
         * Numeric id of the collected entry, kept apart from its URL.
         */
        private int collect_id;
        private String data_name;
        private String data_url;

        public int getCollect_id() {
            return collect_id;
        }

        public void setCollect_id(int collect_id) {
            this.collect_id = collect_id;
        }

        public String getData_name() {
            return data_name;
        }

        public void setData_name(String data_name) {
            this.data_name = data_name;
        }

        public String getData_url() {
            return data_url;
        }

        public void setData_url(String data_url) {
            this.data_url = data_url;
        }
    }
}
