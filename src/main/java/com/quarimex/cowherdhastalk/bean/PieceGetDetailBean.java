/*
 * Carries one piece's detail: a status code and a single data object with the piece's text,
 * images, author, counters, tags and links. Each getter returns the stored value and each setter
 * overwrites it without validation. Fields that are never set keep Java defaults: null for strings
 * and lists, 0 for counters and ids. The two tag lists are separate fields, and nothing here keeps
 * them the same length or in step.
 */
package com.quarimex.cowherdhastalk.bean;

import java.util.List;

/**
 * Server reply with a piece's detail.
 */
public class PieceGetDetailBean {

    /**
     * Stays 0 unless set; the class itself gives no meaning to any value.
     */
    private int result;
    /**
     * Null until set, so callers reading nested fields must check it first.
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

    /**
     * Plain holder for one piece; each getter and setter reads or writes exactly one field.
     */
    public static class DataBean {

        /**
         * Kept as a raw int next to action_params, which is a string; neither is parsed or checked
         * here.
         */
        private int action;
        private String action_params;
        private String author;
        /**
         * The author's id is an int, while author holds the display name; setting one does not
         * update the other.
         */
        private int author_id;
        private String author_image;
        /**
         * Counters are plain ints with no bounds check, so a negative value is stored as given.
         */
        private int comment_count;
        private String desc;
        private String grade_image;
        private String icon;
        private String image;
        private int like_count;
        private int read_count;
        private int series_id;
        private String share_url;
        /**
         * Null when never set; the getter returns this same list, so a caller that adds to it
         * changes the bean's data.
         */
        private List<String> tag_names_list;
        /**
         * Independent of tag_names_list; the class never checks that the two match in size or
         * order.
         */
        private List<String> tags_list;
        private String title;
        private String url;

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public String getAction_params() {
            return action_params;
        }

        public void setAction_params(String action_params) {
            this.action_params = action_params;
        }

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

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getGrade_image() {
            return grade_image;
        }

        public void setGrade_image(String grade_image) {
            this.grade_image = grade_image;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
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

        public int getRead_count() {
            return read_count;
        }

        public void setRead_count(int read_count) {
            this.read_count = read_count;
        }

        public int getSeries_id() {
            return series_id;
        }

        public void setSeries_id(int series_id) {
            this.series_id = series_id;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public List<String> getTag_names_list() {
            return tag_names_list;
        }

        public void setTag_names_list(List<String> tag_names_list) {
            this.tag_names_list = tag_names_list;
        }

        public List<String> getTags_list() {
            return tags_list;
        }

        public void setTags_list(List<String> tags_list) {
            this.tags_list = tags_list;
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
    }
}
