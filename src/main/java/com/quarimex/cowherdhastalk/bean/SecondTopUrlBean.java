/*
 * Models a response holding a message, an int result and a list of entries. Each entry has string
 * and int fields such as image, name, tag_desc, tag_index, id, action and action_params. The beans
 * carry no key annotations and cannot be parcelled.
 */
package com.quarimex.cowherdhastalk.bean;

import java.util.List;

public class SecondTopUrlBean {

    private String msg;
    private int result;
    /**
     * Null until set; getData returns this same list, so callers that sort or filter it change the
     * bean.
     */
    private List<DataBean> data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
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

        private String image;
        private String tag_desc;
        private int tag_index;
        private int id;
        /**
         * action_params is a plain String here; this class does not parse it.
         */
        private String action_params;
        private String name;
        private int click;
        /**
         * bgcolor stays a String; nothing here converts it or checks its format.
         */
        private String bgcolor;
        private int fronttag;
        /**
         * action is an int while action_params is a String, and no code here ties one to the
         * other.
         */
        private int action;
        private String icontype;
        private int usertag;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTag_desc() {
            return tag_desc;
        }

        public void setTag_desc(String tag_desc) {
            this.tag_desc = tag_desc;
        }

        public int getTag_index() {
            return tag_index;
        }

        public void setTag_index(int tag_index) {
            this.tag_index = tag_index;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAction_params() {
            return action_params;
        }

        public void setAction_params(String action_params) {
            this.action_params = action_params;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getClick() {
            return click;
        }

        public void setClick(int click) {
            this.click = click;
        }

        public String getBgcolor() {
            return bgcolor;
        }

        public void setBgcolor(String bgcolor) {
            this.bgcolor = bgcolor;
        }

        public int getFronttag() {
            return fronttag;
        }

        public void setFronttag(int fronttag) {
            this.fronttag = fronttag;
        }

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public String getIcontype() {
            return icontype;
        }

        public void setIcontype(String icontype) {
            this.icontype = icontype;
        }

        public int getUsertag() {
            return usertag;
        }

        public void setUsertag(int usertag) {
            this.usertag = usertag;
        }
    }
}
