/*
 * Wraps a result code and a single DataBean with an id, an is_open flag, an image string and a
 * club_data string; accessors only read and write fields.
 */
package com.quarimex.cowherdhastalk.bean;

/**
 * Server reply with the home banner for new users: whether it is open and the page it links to.
 */
public class NewPeopleTestBean {

    private int result;
    /**
     * getData() returns null until set, so reading is_open through it needs a null check first.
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

        private String club_data;
        private String club_image;
        private int id;
        /**
         * is_open is an int, not a boolean, so the caller needs an explicit comparison to test it,
         * and an absent value reads as 0.
         */
        private int is_open;

        public String getClub_data() {
            return club_data;
        }

        public void setClub_data(String club_data) {
            this.club_data = club_data;
        }

        public String getClub_image() {
            return club_image;
        }

        public void setClub_image(String club_image) {
            this.club_image = club_image;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIs_open() {
            return is_open;
        }

        public void setIs_open(int is_open) {
            this.is_open = is_open;
        }
    }
}
