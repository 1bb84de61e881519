/*
 * Holds a result code and a page of sample-recording entries. Each entry has an author name and
 * image, an id, a thumbnail, the first line of text and two counts, all as plain get/set pairs.
 */
package com.quarimex.cowherdhastalk.bean.record;

import java.util.List;

/**
 * Server reply with a page of sample recordings.
 */
public class ParadigmRecordBean {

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

    public static class DataBean {

        private String author;
        private String author_image;
        /**
         * challenge_piece_count and read_count are ints, so they cannot hold counts beyond
         * Integer.MAX_VALUE. Both read as 0 when never set.
         */
        private int challenge_piece_count;
        /**
         * first_text is kept as given; no length limit or trimming is applied here.
         */
        private String first_text;
        private int id;
        /**
         * image_thumbnail and author_image are plain strings, and nothing here checks that they
         * are well-formed addresses.
         */
        private String image_thumbnail;
        private int read_count;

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

        public int getChallenge_piece_count() {
            return challenge_piece_count;
        }

        public void setChallenge_piece_count(int challenge_piece_count) {
            this.challenge_piece_count = challenge_piece_count;
        }

        public String getFirst_text() {
            return first_text;
        }

        public void setFirst_text(String first_text) {
            this.first_text = first_text;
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
    }
}
