/*
 * Holds a result code and a list of DataBean rows, one per background music track. Each row
 * carries the track's strings and size through getters and setters. type and musicStatus are
 * public fields that callers read and write directly, so the same object also carries the row's
 * local state next to the reply data.
 */
package com.quarimex.cowherdhastalk.bean.record;

import java.util.List;

/**
 * Server reply with a page of background music.
 */
public class SelectBgmBean {

    private int result;
    /**
     * data is null until set. getData returns this same list, not a copy, so changes made through
     * it alter this object.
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

    public static class DataBean {

        private String image;
        private String localMusicPath;
        private String music_url;
        private String name;
        /**
         * size is a long while time_length is a String, so a duration must be parsed by the caller
         * before any arithmetic.
         */
        private long size;
        private String time_length;
        private String upload_user;
        /** 1 marks music without an uploader badge. */
        public int type;
        /** Playback state of the row (0 stopped, 1 playing, 2 loading); not part of the reply. */
        public int musicStatus;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getLocalMusicPath() {
            return localMusicPath;
        }

        public void setLocalMusicPath(String localMusicPath) {
            this.localMusicPath = localMusicPath;
        }

        public String getMusic_url() {
            return music_url;
        }

        public void setMusic_url(String music_url) {
            this.music_url = music_url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public String getTime_length() {
            return time_length;
        }

        public void setTime_length(String time_length) {
            this.time_length = time_length;
        }

        public String getUpload_user() {
            return upload_user;
        }

        public void setUpload_user(String upload_user) {
            this.upload_user = upload_user;
        }
    }
}
