/*
 * Carries a result code and a list of stories, and each story DataBean can be written into an
 * Android Parcel and rebuilt from one. writeToParcel and the Parcel constructor must handle
 * author, author_image, id, image and title in the same order, because a Parcel is read back in
 * the order it was written. CREATOR is the hook Android uses to call that constructor.
 */
package com.quarimex.cowherdhastalk.bean.mood;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Server reply with a page of the user's stories that a mood post can link to.
 */
public class ChooseLinkBean {

    private int result;
    private List<DataBean> data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One linkable story; parcelable so the picker can return it.
     */
    public static class DataBean implements Parcelable {

        private String author;
        private String author_image;
        private int id;
        private String image;
        private String title;

        public DataBean() {
        }

        /**
         * Reads fields in the exact order writeToParcel writes them: two strings, one int, then
         * two strings. Changing the order on one side without the other shifts every value read
         * after that point, so reading id before author_image would misread the string data.
         */
        protected DataBean(Parcel in) {
            author = in.readString();
            author_image = in.readString();
            id = in.readInt();
            image = in.readString();
            title = in.readString();
        }

        /**
         * Must be public static final and named exactly CREATOR, because Android looks it up by
         * that name when unparceling.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                // Returns an array of nulls of the requested size for the Parcel machinery to
                // fill.
                return new DataBean[size];
            }
        };

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getAuthor_image() {
            return author_image;
        }

        public void setAuthor_image(String author_image) {
            this.author_image = author_image;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public int describeContents() {
            // 0 means the parcel content holds no special objects such as file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeString accepts null, so an unset author or title is written as null and read
            // back as null.
            dest.writeString(author);
            dest.writeString(author_image);
            dest.writeInt(id);
            dest.writeString(image);
            dest.writeString(title);
        }
    }
}
