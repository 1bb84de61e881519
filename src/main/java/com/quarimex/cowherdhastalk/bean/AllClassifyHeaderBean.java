/*
 * Holds a reply as a result number and a list of entries, each a plain set of strings; nothing
 * here checks or fills in values, so a field never set stays null, or 0 for result.
 */
package com.quarimex.cowherdhastalk.bean;

import com.quarimex.cowherdhastalk.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Server reply with the header entries of the all-categories screen.
 */
public class AllClassifyHeaderBean {

    /**
     * The shown code gives result no meaning beyond storage; 0 is also its value when it was never
     * set.
     */
    private int result;
    /**
     * Null, not empty, while never set, so callers must check it before iterating.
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
     * One header entry; a tap opens its url in the web screen.
     */
    public static class DataBean implements MultiItemEntity {

        /**
         * All six entry fields are plain strings with no conversion, author_id included.
         */
        private String author_id;
        private String author_image;
        private String desc;
        private String image;
        private String title;
        private String url;

        public String getAuthor_id() {
            return author_id;
        }

        public void setAuthor_id(String author_id) {
            this.author_id = author_id;
        }

        public String getAuthor_image() {
            return author_image;
        }

        public void setAuthor_image(String author_image) {
            this.author_image = author_image;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Row type for the multi-type header list; every entry uses type 1.
         */
        public int getItemType() {
            // A constant lets a multi-item adapter map every entry to one layout; a second layout
            // would need this to return something else.
            return 1;
        }
    }
}
