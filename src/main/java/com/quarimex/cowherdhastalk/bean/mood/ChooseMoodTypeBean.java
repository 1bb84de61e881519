/*
 * Describes one row of the mood posting screen for a multi-type list, whose kind comes from
 * getItemType. A row may carry image Uris, local image paths or a chosen link, each set and read
 * through its own accessor pair.
 */
package com.quarimex.cowherdhastalk.bean.mood;

import android.net.Uri;

import com.quarimex.cowherdhastalk.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 说说类型bean
 */
public class ChooseMoodTypeBean implements MultiItemEntity {

    public static final int EDIT_TEXT = 1;
    public static final int CHOOSE_TYPE = 2;
    public static final int TYPE_PHOTO = 3;//图片
    public static final int TYPE_LINK = 4;//链接

    private int mItemType;

    private List<Uri> mList;
    private ChooseLinkBean.DataBean mLink;
    private List<String> mPath;//图片本地路径

    /**
     * The type is fixed here and has no setter; pass one of the four constants.
     */
    public ChooseMoodTypeBean(int itemType) {
        mItemType = itemType;
    }

    public List<Uri> getList() {
        return mList;
    }

    public void setList(List<Uri> list) {
        mList = list;
    }

    public ChooseLinkBean.DataBean getLink() {
        return mLink;
    }

    public void setLink(ChooseLinkBean.DataBean link) {
        mLink = link;
    }

    public List<String> getPath() {
        return mPath;
    }

    public void setPath(List<String> path) {
        mPath = path;
    }

    @Override
    public int getItemType() {
        return mItemType;
    }
}
