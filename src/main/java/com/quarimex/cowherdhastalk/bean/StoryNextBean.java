package com.quarimex.cowherdhastalk.bean;

import java.util.List;

/**
 * Server reply with the previous and next pieces of a series.
 */
public class StoryNextBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
