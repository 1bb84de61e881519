/*
 * Wraps a result code and a list of tag rows; each row pairs display data (name, image, icontype)
 * with an action integer and its action_params string, plus an id and a status. All members are
 * direct field accessors with no checks or defaults beyond Java's 0 and null.
 */
package com.quarimex.cowherdhastalk.bean;

import java.util.List;

/**
 * Server reply with the tags shown on the home screens.
 */
public class MainTagBean {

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

        /**
         * action is an int while action_params is a String, so any parameters for an action arrive
         * as one unparsed string that the code acting on the tag has to interpret itself.
         */
        private int action;
        private String action_params;
        private String icontype;
        private int id;
        private String image;
        private String name;
        private int status;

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

        public String getIcontype() {
            return icontype;
        }

        public void setIcontype(String icontype) {
            this.icontype = icontype;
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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
