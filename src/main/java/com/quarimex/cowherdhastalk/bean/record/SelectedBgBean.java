/*
 * Holds a result code and a list of DataBean rows, each giving one background image in three
 * forms: image, image_thumbnail and image_webp. All members are plain fields with getters and
 * setters. The list may be null or empty, and nothing here chooses which form to use.
 */
package com.quarimex.cowherdhastalk.bean.record;

import java.util.List;

/**
 * Server reply with a page of background images for a voice piece.
 */
public class SelectedBgBean {

    private int result;
    /**
     * getData hands out this same list, not a copy.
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
        private String image_thumbnail;
        private String image_webp;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getImage_thumbnail() {
            return image_thumbnail;
        }

        public void setImage_thumbnail(String image_thumbnail) {
            this.image_thumbnail = image_thumbnail;
        }

        public String getImage_webp() {
            return image_webp;
        }

        public void setImage_webp(String image_webp) {
            this.image_webp = image_webp;
        }
    }
}
