/*
 * Holds only a list of DataBean entries, each pairing an md5 string with an int versionCode;
 * unlike the server replies it has no result field.
 */
package com.quarimex.cowherdhastalk.bean;

import java.util.List;

/**
 * The offline H5 bundle's config: one entry per bundle version.
 */
public class OfflineConfigBean {

    /**
     * Entries are kept in the order set; nothing here sorts them or picks the highest versionCode.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String md5;
        private int versionCode;

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }
    }
}
