/*
 * Models one page of pieces as a result code plus a list of DataBean rows. A row holds the piece's
 * identity and kind (id, type, url, title), author fields, images, counters, two timestamps,
 * optional series and topic links, and two string lists of tags. Every member is a plain getter or
 * setter over one field, so the class adds no logic: lists are returned and stored by reference,
 * and absent values stay null for objects and 0 for numbers.
 */
package com.quarimex.cowherdhastalk.bean;

import java.util.List;

/**
 * Server reply with a page of pieces (hot, new, tag or search lists).
 */
public class MostHotBean {

    private int result;
    /**
     * The returned list is this object's own, so code that appends a next page into it changes
     * this reply too.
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
     * Its fields are a superset of MostNewBean.DataBean and NewFollowListBean.DataBean, so a row
     * of either can be copied into this type field by field, but the three are separate classes
     * with no shared parent and cannot be cast to each other.
     */
    public static class DataBean {

        private String author;
        private int author_id;
        private String author_image;
        private int comment_count;
        /**
         * create_time is an int and release_time below is a long; mixing them in arithmetic
         * promotes the result to long, and a missing value reads as 0 in either.
         */
        private int create_time;
        private String icon;
        private int id;
        private String image;
        private String image_thumbnail;
        private int like_count;
        private int read_count;
        private long release_time;
        /**
         * series_id, series_name, series_pieceid_first and series_pieceid_read are independent
         * fields; nothing here checks that they are set together, so a row can carry a series_id
         * with a null series_name.
         */
        private int series_id;
        private String series_name;
        private int series_pieceid_first;
        private int series_pieceid_read;
        /**
         * tag_names and tags are two separate lists with no check on matching size or order; code
         * pairing them by index must guard against one being shorter or null.
         */
        private List<String> tag_names;
        private List<String> tags;
        private String title;
        private int topic_id;
        private String topic_name;
        /**
         * type is a raw int with no constants here; its meaning lies with the code that switches
         * on it.
         */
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

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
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

        public String getImage_thumbnail() {
            return image_thumbnail;
        }

        public void setImage_thumbnail(String image_thumbnail) {
            this.image_thumbnail = image_thumbnail;
        }

        public int getLike_count() {
            return like_count;
        }

        public void setLike_count(int like_count) {
            this.like_count = like_count;
        }

        public int getRead_count() {
            return read_count;
        }

        public void setRead_count(int read_count) {
            this.read_count = read_count;
        }

        public long getRelease_time() {
            return release_time;
        }

        public void setRelease_time(long release_time) {
            this.release_time = release_time;
        }

        public int getSeries_id() {
            return series_id;
        }

        public void setSeries_id(int series_id) {
            this.series_id = series_id;
        }

        public String getSeries_name() {
            return series_name;
        }

        public void setSeries_name(String series_name) {
            this.series_name = series_name;
        }

        public int getSeries_pieceid_first() {
            return series_pieceid_first;
        }

        public void setSeries_pieceid_first(int series_pieceid_first) {
            this.series_pieceid_first = series_pieceid_first;
        }

        public int getSeries_pieceid_read() {
            return series_pieceid_read;
        }

        public void setSeries_pieceid_read(int series_pieceid_read) {
            this.series_pieceid_read = series_pieceid_read;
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

        public int getTopic_id() {
            return topic_id;
        }

        public void setTopic_id(int topic_id) {
            this.topic_id = topic_id;
        }

        public String getTopic_name() {
            return topic_name;
        }

        public void setTopic_name(String topic_name) {
            this.topic_name = topic_name;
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
