/*
 * Pairs a result code with a nested DataBean that carries a share link, all kept as plain fields
 * with get/set pairs.
 */
package com.quarimex.cowherdhastalk.bean.makestory;

/**
 * Server reply to publishing a story.
 */
public class PieceUploadBean {

    private int result;
    /**
     * data is null until set, so getData().getShareUrl() throws NullPointerException when no
     * DataBean was stored.
     */
    private DataBean data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String shareUrl;

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }
    }
}
