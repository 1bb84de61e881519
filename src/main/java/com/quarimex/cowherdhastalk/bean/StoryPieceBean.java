/*
 * Holds a page of the user's pieces in three layers: a status code, an inner object, and that
 * object's list of entries. Each entry can be flattened into an Android Parcel and rebuilt from
 * it. writeToParcel and the Parcel constructor must handle the same six fields in the same order.
 * The other getters and setters just pass values through.
 */
package com.quarimex.cowherdhastalk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Server reply with a page of the user's pieces.
 */
public class StoryPieceBean {

    private int result;
    /**
     * Null until set, and its own list is null until set too, so reaching an entry takes two null
     * checks.
     */
    private DataBeanX data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One piece; parcelable so the editor can be opened with it.
         */
        public static class DataBean implements Parcelable {

            private int id;
            private String image_thumbnail;
            private int status;
            private String title;
            private int type;
            private String url;

            public DataBean() {
            }

            /**
             * Reads the fields in exactly the order writeToParcel writes them: int, string, int,
             * string, int, string. Swapping a field, or adding one on only one side, would shift
             * every later read.
             */
            protected DataBean(Parcel in) {
                id = in.readInt();
                image_thumbnail = in.readString();
                status = in.readInt();
                title = in.readString();
                type = in.readInt();
                url = in.readString();
            }

            /**
             * Android looks up this static field by name to rebuild entries, so it must stay
             * public, static and named CREATOR.
             */
            public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
                @Override
                public DataBean createFromParcel(Parcel in) {
                    return new DataBean(in);
                }

                @Override
                public DataBean[] newArray(int size) {
                    // Returns an array of nulls of the given size, for Android to fill when it
                    // reads an array of entries.
                    return new DataBean[size];
                }
            };

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getImage_thumbnail() {
                return image_thumbnail;
            }

            public void setImage_thumbnail(String image_thumbnail) {
                this.image_thumbnail = image_thumbnail;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            @Override
            public int describeContents() {
                // Returns 0 because the entry holds only ints and strings, with no file
                // descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(id);
                dest.writeString(image_thumbnail);
                dest.writeInt(status);
                dest.writeString(title);
                dest.writeInt(type);
                dest.writeString(url);
            }
        }
    }
}
