/*
 * Represents one cell of a photo grid for a multi-type list: TYPE_ADD marks the add-button cell
 * and TYPE_PHOTO marks an image cell, which holds a content Uri and a file path.
 */
package com.quarimex.cowherdhastalk.bean.mood;

import android.net.Uri;

import com.quarimex.cowherdhastalk.adapter.base.entity.MultiItemEntity;

public class PhotoBean implements MultiItemEntity {

    public static final int TYPE_ADD = 1;
    public static final int TYPE_PHOTO = 2;

    private int mItemType;

    private Uri mUri;
    private String mPath;

    public PhotoBean(int itemType) {
        mItemType = itemType;
    }

    public Uri getUri() {
        return mUri;
    }

    public void setUri(Uri uri) {
        mUri = uri;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    @Override
    public int getItemType() {
        return mItemType;
    }
}
