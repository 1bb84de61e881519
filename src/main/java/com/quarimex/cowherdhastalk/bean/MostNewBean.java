/*
 * Models a page of newest pieces: a result code plus a list of DataBean rows with author, image,
 * counter, time, tag and link fields. Each member is a one-field getter or setter with no logic,
 * so values come out exactly as stored, lists by reference and absent fields as null or 0.
 */
package com.quarimex.cowherdhastalk.bean;

import java.util.List;

/**
 * Server reply with a page of the newest pieces.
 */
public class MostNewBean {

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
     * Every field here also exists, with the same name and type, in MostHotBean.DataBean, which
     * adds thumbnail, read count, release time, series and topic fields; code handling both lists
     * can share field-by-field logic but not the type.
     */
    public static class DataBean {

        private String author;
        private int author_id;
        private String author_image;
        private int comment_count;
        /**
         * create_time is the only time field in this row; unlike the hot list there is no
         * release_time to fall back on.
         */
        private int create_time;
        private int id;
        private String image;
        private int like_count;
        /**
         * The two tag lists are stored independently; nothing checks that they are the same
         * length, so pairing them by index needs a bounds check.
         */
        private List<String> tag_names;
        private List<String> tags;
        private String title;
        private int type;
        private String url;

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public int getAuthor_id() {
            return author_id;
        }

        public void setAuthor_id(int author_id) {
            this.author_id = author_id;
        }

        public String getAuthor_image() {
            return author_image;
        }

        public void setAuthor_image(String author_image) {
            this.author_image = author_image;
        }

        public int getComment_count() {
            return comment_count;
        }

        public void setComment_count(int comment_count) {
            this.comment_count = comment_count;
        }

        public int getCreate_time() {
            return create_time;
        }

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getLike_count() {
            return like_count;
        }

        public void setLike_count(int like_count) {
            this.like_count = like_count;
        }

        public List<String> getTag_names() {
            return tag_names;
        }

        public void setTag_names(List<String> tag_names) {
            this.tag_names = tag_names;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
