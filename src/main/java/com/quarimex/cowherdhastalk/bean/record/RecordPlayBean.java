/*
 * Holds a result code and one DataBean describing a single voice piece: its author, challenge,
 * topic, counters, flags, and the addresses of its image, share page and media. Every member is a
 * private field with a plain getter and setter. There is no validation, no default beyond Java's
 * zero and null, and no link between related fields, so a caller that changes a flag must adjust
 * the matching counter itself.
 */
package com.quarimex.cowherdhastalk.bean.record;

/**
 * Server reply with a voice piece.
 */
public class RecordPlayBean {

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

    /**
     * All of the piece's data sits in one flat object. Unset String fields stay null and unset int
     * fields stay 0, so a real 0 cannot be told apart from an absent value.
     */
    public static class DataBean {

        /**
         * The author's name, id and image are three separate fields, and nothing here keeps them
         * consistent with each other.
         */
        private String author;
        private int author_id;
        private String author_image;
        /**
         * The three challenge_ fields are raw ints, and no status codes are decoded in this class.
         */
        private int challenge_id;
        private int challenge_piece_count;
        private int challenge_status;
        private int comment_count;
        private int id;
        private String image;
        /**
         * is_like and is_sub are ints rather than booleans, so callers compare them with a number;
         * this class does not define which value means set.
         */
        private int is_like;
        private int is_sub;
        /**
         * like_count, share_count and comment_count are independent ints. Setting is_like does not
         * change like_count, so the two must be updated together.
         */
        private int like_count;
        private int share_count;
        private String share_url;
        /**
         * time_length is a bare int, and its unit is not fixed by this class.
         */
        private int time_length;
        private String title;
        private int topic_id;
        private String topic_name;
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

        public int getChallenge_id() {
            return challenge_id;
        }

        public void setChallenge_id(int challenge_id) {
            this.challenge_id = challenge_id;
        }

        public int getChallenge_piece_count() {
            return challenge_piece_count;
        }

        public void setChallenge_piece_count(int challenge_piece_count) {
            this.challenge_piece_count = challenge_piece_count;
        }

        public int getChallenge_status() {
            return challenge_status;
        }

        public void setChallenge_status(int challenge_status) {
            this.challenge_status = challenge_status;
        }

        public int getComment_count() {
            return comment_count;
        }

        public void setComment_count(int comment_count) {
            this.comment_count = comment_count;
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

        public int getIs_like() {
            return is_like;
        }

        public void setIs_like(int is_like) {
            this.is_like = is_like;
        }

        public int getIs_sub() {
            return is_sub;
        }

        public void setIs_sub(int is_sub) {
            this.is_sub = is_sub;
        }

        public int getLike_count() {
            return like_count;
        }

        public void setLike_count(int like_count) {
            this.like_count = like_count;
        }

        public int getShare_count() {
            return share_count;
        }

        public void setShare_count(int share_count) {
            this.share_count = share_count;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public int getTime_length() {
            return time_length;
        }

        public void setTime_length(int time_length) {
            this.time_length = time_length;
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

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
