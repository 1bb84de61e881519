/*
 * Pairs a result code with a list of classes, each an id and a block_name, stored as plain fields.
 */
package com.quarimex.cowherdhastalk.bean.record;

import java.util.List;

/**
 * Server reply with the classes of sample recordings.
 */
public class ParadigmClassifyBean {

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

    /**
     * One class. id defaults to 0 and block_name to null when unset, and the setters apply no
     * checks.
     */
    public static class DataBean {

        private String block_name;
        private int id;

        public String getBlock_name() {
            return block_name;
        }

        public void setBlock_name(String block_name) {
            this.block_name = block_name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
