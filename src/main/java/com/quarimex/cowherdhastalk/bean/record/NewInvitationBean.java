/*
 * Carries a result code and a list of users, each with an avatar, an id, a name and two int
 * invitation fields. Every field is a plain get/set pair.
 */
package com.quarimex.cowherdhastalk.bean.record;

import java.util.List;

/**
 * Server reply with users who can be invited to a voice piece.
 */
public class NewInvitationBean {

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

        private String avatar;
        /**
         * invite_flag and invite_reson are separate ints and no check links them. Each reads 0
         * when unset, so an unset value looks the same as one set to 0. The spelling invite_reson
         * is repeated in its getter and setter, so renaming the field means renaming both
         * accessors too.
         */
        private int invite_flag;
        private int invite_reson;
        private int user_id;
        private String user_name;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getInvite_flag() {
            return invite_flag;
        }

        public void setInvite_flag(int invite_flag) {
            this.invite_flag = invite_flag;
        }

        public int getInvite_reson() {
            return invite_reson;
        }

        public void setInvite_reson(int invite_reson) {
            this.invite_reson = invite_reson;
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
