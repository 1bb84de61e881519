/*
 * Carries one rich-text item (title, link, image link, body text and an int position) and writes
 * it to and reads it back from an Android Parcel. DanmakuEntity keeps a list of these and restores
 * it through this class's CREATOR, so the field order below also governs that round trip.
 */
package com.quarimex.cowherdhastalk.record.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 富文本消息
 */

public class RichMessage implements Parcelable {

    private String title;
    private String url;
    private String imageUrl;
    private String content;
    private int position;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Four strings, then one int; the Parcel constructor must read in exactly this order or
        // every later field gets the wrong value.
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.imageUrl);
        dest.writeString(this.content);
        dest.writeInt(this.position);
    }

    public RichMessage() {
    }

    protected RichMessage(Parcel in) {
        this.title = in.readString();
        this.url = in.readString();
        this.imageUrl = in.readString();
        this.content = in.readString();
        this.position = in.readInt();
    }

    /**
     * Used by Parcel.createTypedArrayList in DanmakuEntity to rebuild each list element.
     */
    public static final Creator<RichMessage> CREATOR = new Creator<RichMessage>() {
        @Override
        public RichMessage createFromParcel(Parcel source) {
            return new RichMessage(source);
        }

        @Override
        public RichMessage[] newArray(int size) {
            return new RichMessage[size];
        }
    };
}
