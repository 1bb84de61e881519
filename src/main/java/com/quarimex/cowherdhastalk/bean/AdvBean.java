/*
 * Holds a response made of a message, an int result and a list of DataBean entries, each holding
 * seven strings and the int splashid. The class only stores values, with no checks or conversions.
 */
package com.quarimex.cowherdhastalk.bean;

import java.util.List;

public class AdvBean {

    private String msg;
    /**
     * 0 until set, the int default; no value is interpreted here.
     */
    private int result;
    /**
     * Null until setData is called, so callers must check it before iterating; getData returns
     * this same list, not a copy.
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

        /**
         * enable_dt, create_dt and disable_dt are kept as raw strings; nothing here parses them,
         * so any format check or comparison belongs to the caller.
         */
        private String enable_dt;
        private String create_dt;
        private String imgurl;
        /**
         * sp_func and sp_params are stored exactly as given and not interpreted by this class.
         */
        private String sp_func;
        private String sp_desc;
        private String disable_dt;
        private String sp_params;
        private int splashid;

        public String getEnable_dt() {
            return enable_dt;
        }

        public void setEnable_dt(String enable_dt) {
            this.enable_dt = enable_dt;
        }

        public String getCreate_dt() {
            return create_dt;
        }

        public void setCreate_dt(String create_dt) {
            this.create_dt = create_dt;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getSp_func() {
            return sp_func;
        }

        public void setSp_func(String sp_func) {
            this.sp_func = sp_func;
        }

        public String getSp_desc() {
            return sp_desc;
        }

        public void setSp_desc(String sp_desc) {
            this.sp_desc = sp_desc;
        }

        public String getDisable_dt() {
            return disable_dt;
        }

        public void setDisable_dt(String disable_dt) {
            this.disable_dt = disable_dt;
        }

        public String getSp_params() {
            return sp_params;
        }

        public void setSp_params(String sp_params) {
            this.sp_params = sp_params;
        }

        public int getSplashid() {
            return splashid;
        }

        public void setSplashid(int splashid) {
            this.splashid = splashid;
        }
    }
}
