/*
 * Holds one danmaku message (text, sender name and avatar, start and end times, color, an extra
 * string and an optional list of RichMessage items) and flattens it into an Android Parcel.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, and CREATOR
 * connects the two for the framework.
 */
package com.quarimex.cowherdhastalk.record.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 弹幕实体类
 */
public class DanmakuEntity implements Parcelable {

    /**
     * Two display type codes; no field in this class stores a type, so callers keep it themselves.
     */
    public final static int TYPE_TOP = 1;
    public final static int TYPE_SCROLL = 0;

    private String text;
    private String name;
    private String avatarUrl;
    private int startTime;
    private int endTime;
    private int color;
    private String extra;
    /**
     * May be null: writeTypedList writes a null list as length -1, and createTypedArrayList reads
     * that back as null, so null survives the round trip.
     */
    private ArrayList<RichMessage> richMessages;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public ArrayList<RichMessage> getRichMessages() {
        return richMessages;
    }

    public void setRichMessages(ArrayList<RichMessage> richMessages) {
        this.richMessages = richMessages;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the read order in the Parcel constructor; adding, removing or moving
        // a field on one side only makes every later value read wrongly.
        dest.writeString(this.text);
        dest.writeString(this.name);
        dest.writeString(this.avatarUrl);
        dest.writeInt(this.startTime);
        dest.writeInt(this.endTime);
        dest.writeInt(this.color);
        dest.writeString(this.extra);
        dest.writeTypedList(this.richMessages);
    }

    /**
     * Lets callers build an empty entity and fill it through the setters, alongside the Parcel
     * constructor.
     */
    public DanmakuEntity() {
    }

    protected DanmakuEntity(Parcel in) {
        this.text = in.readString();
        this.name = in.readString();
        this.avatarUrl = in.readString();
        this.startTime = in.readInt();
        this.endTime = in.readInt();
        this.color = in.readInt();
        this.extra = in.readString();
        // Each element is rebuilt through RichMessage.CREATOR, so RichMessage must read its fields
        // in the order it writes them.
        this.richMessages = in.createTypedArrayList(RichMessage.CREATOR);
    }

    /**
     * Android looks up this static field by name to recreate instances from a Parcel and to
     * allocate arrays through newArray.
     */
    public static final Creator<DanmakuEntity> CREATOR = new Creator<DanmakuEntity>() {
        @Override
        public DanmakuEntity createFromParcel(Parcel source) {
            return new DanmakuEntity(source);
        }

        @Override
        public DanmakuEntity[] newArray(int size) {
            return new DanmakuEntity[size];
        }
    };
}
