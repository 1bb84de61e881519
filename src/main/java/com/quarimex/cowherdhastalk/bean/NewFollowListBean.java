/*
 * Holds a result code and a list of DataBean rows with only id, title, type and url, all read and
 * written through plain accessors.
 */
package com.quarimex.cowherdhastalk.bean;

import java.util.List;

/**
 * Server reply with a page of pieces by followed authors.
 */
public class NewFollowListBean {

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
     * These four fields share names and types with MostHotBean.DataBean and MostNewBean.DataBean,
     * so a row here carries no author, image or counter data; the classes are unrelated, so values
     * move between them only by copying.
     */
    public static class DataBean {

        private int id;
        private String title;
        private int type;
        private String url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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
