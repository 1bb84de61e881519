package com.quarimex.cowherdhastalk.bean;

import com.quarimex.cowherdhastalk.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Server reply with a page of stickers.
 */
public class HotStickerBean {

    private int result;
    private List<Sticker> data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<Sticker> getData() {
        return data;
    }

    public void setData(List<Sticker> data) {
        this.data = data;
    }

    public static class Sticker implements MultiItemEntity {

        private String data_url;

        public String getData_url() {
            return data_url;
        }

        public void setData_url(String data_url) {
            this.data_url = data_url;
        }

        /**
         * Row type for the multi-type sticker list; a sticker image is type 1.
         */
        public int getItemType() {
            return 1;
        }
    }
}
