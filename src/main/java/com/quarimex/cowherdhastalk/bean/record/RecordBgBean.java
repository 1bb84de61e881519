/*
 * Holds a result code and one nested DataBean with two image address strings, image and
 * image_webp. The class has only getters and setters, so checking result or a null data is left to
 * the caller.
 */
package com.quarimex.cowherdhastalk.bean.record;

/**
 * Server reply with the default background image of a voice piece.
 */
public class RecordBgBean {

    private int result;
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

        private String image;
        private String image_webp;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getImage_webp() {
            return image_webp;
        }

        public void setImage_webp(String image_webp) {
            this.image_webp = image_webp;
        }
    }
}
