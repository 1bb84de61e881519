/*
 * Carries a result code and a list of invitable-user rows, each row a DataBean holding a user id,
 * a name, images, a status string and two invite integers. Every accessor reads or writes its
 * field directly, so lists and strings are shared by reference and unset fields stay null or 0.
 */
package com.quarimex.cowherdhastalk.bean;

import java.util.List;

/**
 * Server reply with a page of users who can be invited to a topic.
 */
public class InvitationBean {

    private int result;
    /**
     * getData() hands back this same list object, so changes a caller makes to it show up in this
     * reply.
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
     * Static nested type, so rows can be built without an outer InvitationBean; other code names
     * it InvitationBean.DataBean to keep it apart from the other beans' DataBean classes.
     */
    public static class DataBean {

        private String avatar;
        private String icon;
        private int invite_flag;
        private int invite_reson;
        private int user_id;
        private String user_name;
        private String user_status;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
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

        public String getUser_status() {
            return user_status;
        }

        public void setUser_status(String user_status) {
            this.user_status = user_status;
        }
    }
}
