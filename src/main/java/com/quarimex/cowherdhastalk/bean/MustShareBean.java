/*
 * Holds four share strings plus a file name, and implements Parcelable so the set can pass through
 * an Android Parcel. Values arrive either through the five-argument constructor or one setter at a
 * time. writeToParcel and the Parcel constructor must walk the fields in the same sequence.
 */
package com.quarimex.cowherdhastalk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MustShareBean implements Parcelable {
    public MustShareBean() {
    }

    /**
     * Takes its arguments in the order desc, image, name, url, fileName, which differs from the
     * parcel order; since all five are String, a call with swapped arguments still compiles.
     */
    public MustShareBean(String share_desc, String share_image, String share_name, String share_url,String fileName) {
        this.share_desc = share_desc;
        this.share_image = share_image;
        this.share_name = share_name;
        this.share_url = share_url;
        this.fileName = fileName;
    }

    /**
     * share_desc :
     * share_image :
     * share_name :
     * share_url :
     */

    private String share_desc;
    private String share_image;
    private String share_name;
    private String share_url;

    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public void setShare_desc(String share_desc) {
        this.share_desc = share_desc;
    }

    public String getShare_image() {
        return share_image;
    }

    public void setShare_image(String share_image) {
        this.share_image = share_image;
    }

    public String getShare_name() {
        return share_name;
    }

    public void setShare_name(String share_name) {
        this.share_name = share_name;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes name, desc, url, image and then fileName. The Parcel constructor reads them back
        // in exactly that order, so a new field must go at the same position in both.
        dest.writeString(this.share_name);
        dest.writeString(this.share_desc);
        dest.writeString(this.share_url);
        dest.writeString(this.share_image);
        dest.writeString(this.fileName);
    }

    protected MustShareBean(Parcel in) {
        this.share_name = in.readString();
        this.share_desc = in.readString();
        this.share_url = in.readString();
        this.share_image = in.readString();
        this.fileName = in.readString();
    }

    /**
     * Android rebuilds instances through this public static CREATOR field; newArray returns an
     * array of the requested size filled with nulls.
     */
    public static final Parcelable.Creator<MustShareBean> CREATOR = new Parcelable.Creator<MustShareBean>() {
        @Override
        public MustShareBean createFromParcel(Parcel source) {
            return new MustShareBean(source);
        }

        @Override
        public MustShareBean[] newArray(int size) {
            return new MustShareBean[size];
        }
    };
}
