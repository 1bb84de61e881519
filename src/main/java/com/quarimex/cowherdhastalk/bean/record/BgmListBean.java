/*
 * Holds a result code and a list of music channels, each with an image URL, a name and an id, as
 * plain fields with get/set pairs.
 */
package com.quarimex.cowherdhastalk.bean.record;

import java.util.List;

/**
 * Server reply with the background-music channels.
 */
public class BgmListBean {

    private int result;
    /**
     * Null until setData runs. getData returns that same list instance, so code that iterates it
     * must handle null.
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

    /**
     * One channel entry. id is an int key that reads 0 when unset, and channel_image_url and
     * channel_name are kept as given, with no format check.
     */
    public static class DataBean {

        private String channel_image_url;
        private String channel_name;
        private int id;

        public String getChannel_image_url() {
            return channel_image_url;
        }

        public void setChannel_image_url(String channel_image_url) {
            this.channel_image_url = channel_image_url;
        }

        public String getChannel_name() {
            return channel_name;
        }

        public void setChannel_name(String channel_name) {
            this.channel_name = channel_name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
