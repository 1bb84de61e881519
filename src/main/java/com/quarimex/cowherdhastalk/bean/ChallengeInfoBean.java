/*
 * Holds a challenge reply with two parts under data: one ChallengeBean describing the challenge,
 * and a list of PiecesBean entries for the pieces shown with it. ChallengeBean points to other
 * records only by number, through root_piece_id and topic_id. Beside those it carries names, an
 * image, and the piece and share URLs as strings. Each PiecesBean repeats topic_id and topic_name
 * for its own piece, so a piece's topic can be read without going back to the challenge. None of
 * the types check or parcel their data, and anything never set stays 0 or null.
 */
package com.quarimex.cowherdhastalk.bean;

import java.util.List;

/**
 * Server reply with a challenge and the pieces entered in it.
 */
public class ChallengeInfoBean {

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

        /**
         * Null until set, so callers must check it and pieces before reading the header or the
         * list.
         */
        private ChallengeBean challenge;
        /**
         * Returned as the same list object, not a copy.
         */
        private List<PiecesBean> pieces;

        public ChallengeBean getChallenge() {
            return challenge;
        }

        public void setChallenge(ChallengeBean challenge) {
            this.challenge = challenge;
        }

        public List<PiecesBean> getPieces() {
            return pieces;
        }

        public void setPieces(List<PiecesBean> pieces) {
            this.pieces = pieces;
        }

        /**
         * Challenge header. Every field is independent, and nothing in this class ties id,
         * root_piece_id and topic_id together.
         */
        public static class ChallengeBean {

            private String challenge_name;
            private int id;
            private String image;
            /**
             * A piece id stored apart from piece_url. The class does not keep the two in step, so
             * setting one leaves the other unchanged.
             */
            private int root_piece_id;
            private String piece_url;
            /**
             * A single stored total that this class never computes from the pieces' read_count
             * values. It can therefore differ from their sum: pieces with 10 and 5 reads may sit
             * beside a total of 40.
             */
            private int read_count_sum;
            private String share_url;
            private String sponsor_name;
            private int topic_id;
            private String topic_name;

            public String getChallenge_name() {
                return challenge_name;
            }

            public void setChallenge_name(String challenge_name) {
                this.challenge_name = challenge_name;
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

            public int getRoot_piece_id() {
                return root_piece_id;
            }

            public void setRoot_piece_id(int root_piece_id) {
                this.root_piece_id = root_piece_id;
            }

            public String getPiece_url() {
                return piece_url;
            }

            public void setPiece_url(String piece_url) {
                this.piece_url = piece_url;
            }

            public int getRead_count_sum() {
                return read_count_sum;
            }

            public void setRead_count_sum(int read_count_sum) {
                this.read_count_sum = read_count_sum;
            }

            public String getShare_url() {
                return share_url;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }

            public String getSponsor_name() {
                return sponsor_name;
            }

            public void setSponsor_name(String sponsor_name) {
                this.sponsor_name = sponsor_name;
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
        }

        /**
         * One entry of the challenge's piece list, with author name and image, thumbnail and read
         * count. Apart from the topic fields, it has no link back to the challenge.
         */
        public static class PiecesBean {

            private String author;
            private String author_image;
            private int id;
            private String image_thumbnail;
            private int read_count;
            private String title;
            private int topic_id;
            private String topic_name;

            public String getAuthor() {
                return author;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            public String getAuthor_image() {
                return author_image;
            }

            public void setAuthor_image(String author_image) {
                this.author_image = author_image;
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

            public int getRead_count() {
                return read_count;
            }

            public void setRead_count(int read_count) {
                this.read_count = read_count;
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
        }
    }
}
