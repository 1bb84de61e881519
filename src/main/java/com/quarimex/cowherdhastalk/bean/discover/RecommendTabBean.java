/*
 * Wraps a result code and a list of channels, each an id and a name, as plain get/set pairs.
 */
package com.quarimex.cowherdhastalk.bean.discover;

import java.util.List;

/**
 * Server reply with the channels of the recommended-users screen.
 */
public class RecommendTabBean {

    private int result;
    /**
     * Null until setData runs. The list returned by getData is the stored one, not a copy.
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
     * One channel. channel_id defaults to 0 and channel_name to null when unset.
     */
    public static class DataBean {

        private int channel_id;
        private String channel_name;

        public int getChannel_id() {
            return channel_id;
        }

        public void setChannel_id(int channel_id) {
            this.channel_id = channel_id;
        }

        public String getChannel_name() {
            return channel_name;
        }

        public void setChannel_name(String channel_name) {
            this.channel_name = channel_name;
        }
    }
}
