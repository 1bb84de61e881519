/*
 * Holds an int sldetime and a content string, and implements Parcelable so an instance can be
 * written to and rebuilt from an Android Parcel.
 */
package com.quarimex.cowherdhastalk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemWordBean implements Parcelable {
    private int sldetime;
    private String content;


    /**
     * Leaves sldetime at 0 and content null until the setters run.
     */
    public ItemWordBean() {
    }

    /**
     * Reads the int first and then the string, the same order writeToParcel writes them; swapping
     * either side would misread the parcel.
     */
    protected ItemWordBean(Parcel in) {
        sldetime = in.readInt();
        content = in.readString();
    }

    public int getSldetime() {
        return sldetime;
    }

    public void setSldetime(int sldetime) {
        this.sldetime = sldetime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public static final Creator<ItemWordBean> CREATOR = new Creator<ItemWordBean>() {
        @Override
        public ItemWordBean createFromParcel(Parcel in) {
            return new ItemWordBean(in);
        }

        @Override
        public ItemWordBean[] newArray(int size) {
            return new ItemWordBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sldetime);
        dest.writeString(content);

    }
}
