/*
 * Holds a result code and a list of Danmu entries, each with text, a type code and the sender's
 * id, name and avatar. The classes only store and return what is set.
 */
package com.quarimex.cowherdhastalk.bean.record;

import java.util.List;

/**
 * Server reply with the danmu (reactions) of a voice piece.
 */
public class DanmuBean {

    private int result;
    /**
     * The element type is Danmu, not DataBean as in the sibling reply classes, so code reading
     * this list must use DanmuBean.Danmu.
     */
    private List<Danmu> data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<Danmu> getData() {
        return data;
    }

    public void setData(List<Danmu> data) {
        this.data = data;
    }

    public static class Danmu {

        private String avatar;
        private String danmu_text;
        /**
         * danmu_type is an int code whose values are not given a meaning here. It reads 0 when
         * unset, so an unset type cannot be told apart from a type sent as 0.
         */
        private int danmu_type;
        private int user_id;
        private String user_name;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getDanmu_text() {
            return danmu_text;
        }

        public void setDanmu_text(String danmu_text) {
            this.danmu_text = danmu_text;
        }

        public int getDanmu_type() {
            return danmu_type;
        }

        public void setDanmu_type(int danmu_type) {
            this.danmu_type = danmu_type;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }
    }
}
