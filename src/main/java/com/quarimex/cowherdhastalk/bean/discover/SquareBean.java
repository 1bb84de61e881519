/*
 * Models a square response made of a message string, a result code and a list of DataBean entries.
 * Each entry describes one club by name, subtitle, id, image, type and data string, and adds a
 * participation count and a selection flag. Every field is private and reached through a getter
 * and setter pair, except mSelected, which is public.
 */
package com.quarimex.cowherdhastalk.bean.discover;

import java.util.List;

public class SquareBean {

    private String msg;
    private int result;
    private List<DataBean> data;

    /**
     * The accessor pair for msg is named Sg, so code reading the message must call getSg.
     */
    public String getSg() {
        return msg;
    }

    public void setSg(String sg) {
        this.msg = sg;
    }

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
        private int participate;
        /**
         * A public flag with no accessor that defaults to false; nothing in this class sets it, so
         * the code that shows the list owns it.
         */
        public boolean mSelected;

        public int getParticipate() {
            return participate;
        }

        public void setParticipate(int num) {
            this.participate = num;
        }


        private String club_name;
        private String club_sub_name;
        private int club_id;
        private String club_image;
        private int club_type;
        private String club_data;

        public String getClub_name() {
            return club_name;
        }

        public void setClub_name(String club_name) {
            this.club_name = club_name;
        }

        public String getClub_sub_name() {
            return club_sub_name;
        }

        public void setClub_sub_name(String club_sub_name) {
            this.club_sub_name = club_sub_name;
        }

        public int getClub_id() {
            return club_id;
        }

        public void setClub_id(int club_id) {
            this.club_id = club_id;
        }

        public String getClub_image() {
            return club_image;
        }

        public void setClub_image(String club_image) {
            this.club_image = club_image;
        }

        public int getClub_type() {
            return club_type;
        }

        public void setClub_type(int club_type) {
            this.club_type = club_type;
        }

        public String getClub_data() {
            return club_data;
        }

        public void setClub_data(String club_data) {
            this.club_data = club_data;
        }
    }
}
