/*
 * Holds a list of selectable recording styles, each with a normal resource id, a selected resource
 * id, a label and a style code.
 */
package com.quarimex.cowherdhastalk.bean.record;

import java.util.List;

public class RecordStyleBean {

    public List<DataBean> mList;
    public static class DataBean{
        public int resId;
        public int mSelectedResId;
        public String text;
        public int mStyle;

        /**
         * Leaves mStyle at 0; use the four-argument form to set it.
         */
        public DataBean(int resId, int selectedResId, String text) {
            this.resId = resId;
            mSelectedResId = selectedResId;
            this.text = text;
        }

        public DataBean(int resId, int selectedResId,int style, String text) {
            this.resId = resId;
            mSelectedResId = selectedResId;
            mStyle = style;
            this.text = text;
        }
    }
}
