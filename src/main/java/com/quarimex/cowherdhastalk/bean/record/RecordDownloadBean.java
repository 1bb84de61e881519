/*
 * Wraps one nested DataBean holding an int is_open and a video_url string. Unlike the other record
 * replies it has no result field, and nothing here reads is_open or checks for a null data.
 */
package com.quarimex.cowherdhastalk.bean.record;

/**
 * Server reply with the state of a voice piece's video.
 */
public class RecordDownloadBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int is_open;
        private String video_url;

        public int getIs_open() {
            return is_open;
        }

        public void setIs_open(int is_open) {
            this.is_open = is_open;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }
    }
}
