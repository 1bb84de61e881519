/*
 * Holds a reply status code and a list of categories, each with an id, a name, an image string and
 * a click string. Setters store whatever they are given, and getters hand back the same
 * references, with no checks or copies.
 */
package com.quarimex.cowherdhastalk.bean;

import java.util.List;

/**
 * Server reply with the piece categories.
 */
public class PieceCategoryBean {

    private int result;
    /**
     * Null until set; getData returns this list itself, so changes made through it also change the
     * bean.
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

    public static class DataBean {

        private String click;
        private int id;
        private String image;
        private String name;

        public String getClick() {
            return click;
        }

        public void setClick(String click) {
            this.click = click;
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
    }
}
