/*
 * Describes one series and its pieces. A status code wraps a data object with series details
 * (author, description, images, counters, tags, newest piece, update time) and a nested list of
 * piece summaries. Getters and setters only read and write single fields, so no value is derived,
 * checked or kept in step with another. Lists come back as the same objects the bean holds, so a
 * caller that sorts or trims one changes the bean's contents. Fields that are never set stay null
 * or 0.
 */
package com.quarimex.cowherdhastalk.bean;

import java.util.List;

/**
 * Server reply with a series and its pieces.
 */
public class SerializeBean {

    private int result;
    /**
     * Null until set; code reading the series through getData must check it before reaching pieces
     * or tags.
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
     * Series-level data; the piece summaries sit one level lower, in PiecesBean.
     */
    public static class DataBean {

        private String author;
        private int author_id;
        private String author_image;
        private String desc;
        /**
         * Follower and read counts are plain ints with no range check; values above 2,147,483,647
         * cannot be held.
         */
        private int followers;
        private String icon;
        private String image;
        private String name;
        /**
         * The newest piece's id and name are two separate fields; setting one never updates the
         * other, and neither is checked against the pieces list.
         */
        private int new_piece_id;
        private String new_piece_name;
        /**
         * Null until set; the getter returns this list itself, keeping whatever order or
         * duplicates the setter was given.
         */
        private List<PiecesBean> pieces;
        private int read_count;
        private String share_url;
        /**
         * Tags appear both as one string and as a list, and so do tag names; the bean stores all
         * four fields independently, so they can disagree.
         */
        private String tag_names;
        private List<String> tag_names_list;
        private String tags;
        private List<String> tags_list;
        /**
         * A long, so values above Integer.MAX_VALUE fit; it is 0 when never set.
         */
        private long update_time;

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

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getFollowers() {
            return followers;
        }

        public void setFollowers(int followers) {
            this.followers = followers;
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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getNew_piece_id() {
            return new_piece_id;
        }

        public void setNew_piece_id(int new_piece_id) {
            this.new_piece_id = new_piece_id;
        }

        public String getNew_piece_name() {
            return new_piece_name;
        }

        public void setNew_piece_name(String new_piece_name) {
            this.new_piece_name = new_piece_name;
        }

        public List<PiecesBean> getPieces() {
            return pieces;
        }

        public void setPieces(List<PiecesBean> pieces) {
            this.pieces = pieces;
        }

        public int getRead_count() {
            return read_count;
        }

        public void setRead_count(int read_count) {
            this.read_count = read_count;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getTag_names() {
            return tag_names;
        }

        public void setTag_names(String tag_names) {
            this.tag_names = tag_names;
        }

        public List<String> getTag_names_list() {
            return tag_names_list;
        }

        public void setTag_names_list(List<String> tag_names_list) {
            this.tag_names_list = tag_names_list;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public List<String> getTags_list() {
            return tags_list;
        }

        public void setTags_list(List<String> tags_list) {
            this.tags_list = tags_list;
        }

        public long getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(long update_time) {
            this.update_time = update_time;
        }

        /**
         * Summary of one piece inside a series; every field defaults to 0 or null until set.
         */
        public static class PiecesBean {

            private int comment_count;
            /**
             * A long like update_time, so large time values fit without overflow.
             */
            private long create_time;
            private String desc;
            private int id;
            private String image_thumbnail;
            /**
             * Kept as an int rather than a boolean; the bean stores any number it is given and
             * gives it no meaning.
             */
            private int is_read;
            /**
             * Like and comment counts are ints stored as given, including negative values.
             */
            private int like_count;
            private String title;

            public int getComment_count() {
                return comment_count;
            }

            public void setComment_count(int comment_count) {
                this.comment_count = comment_count;
            }

            public long getCreate_time() {
                return create_time;
            }

            public void setCreate_time(long create_time) {
                this.create_time = create_time;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getImage_thumbnail() {
                return image_thumbnail;
            }

            public void setImage_thumbnail(String image_thumbnail) {
                this.image_thumbnail = image_thumbnail;
            }

            public int getIs_read() {
                return is_read;
            }

            public void setIs_read(int is_read) {
                this.is_read = is_read;
            }

            public int getLike_count() {
                return like_count;
            }

            public void setLike_count(int like_count) {
                this.like_count = like_count;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
