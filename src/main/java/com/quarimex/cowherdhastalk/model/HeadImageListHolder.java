/*
 * Wraps a list of head image beans so it can be passed as one object; the list is stored and
 * returned as given, without copying.
 */
package com.quarimex.cowherdhastalk.model;

import com.quarimex.cowherdhastalk.bean.makestory.HeadImageBean;

import java.util.List;

public class HeadImageListHolder {

    private List<HeadImageBean> headImages;

    public HeadImageListHolder(List<HeadImageBean> headImages) {
        this.headImages = headImages;
    }

    public List<HeadImageBean> getHeadImages() {
        return headImages;
    }

    public void setHeadImages(List<HeadImageBean> headImages) {
        this.headImages = headImages;
    }
}
