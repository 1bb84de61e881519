package com.quarimex.cowherdhastalk.bean;

import java.util.List;

/**
 * Server reply with a page of scene backgrounds or scene music of one channel.
 */
public class HotScene {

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
     * A channel (channel_* fields) or one background/music item of a channel (data_* fields).
     */
    public static class DataBean {

        private int channel_id;
        private String channel_image_url;
        private String channel_name;
        private String data_name;
        private String data_url;
        /** Playback state of a music row in the list (0 stopped, 1 playing); not part of the reply. */
        public int musicStatus;

        public int getChannel_id() {
            return channel_id;
        }

        public void setChannel_id(int channel_id) {
            this.channel_id = channel_id;
        }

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
