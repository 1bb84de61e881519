/*
 * Models a detail response: a message, an int result and a single entry rather than a list. The
 * entry holds author details, counts, content and a list of attachment records, but no comment
 * list. The attachment record here is Parcelable and, beside the fields of SampleSayBean's record
 * of the same name, keeps a thumbnail string. Its writeToParcel and Parcel constructor must list
 * the eleven values in one shared order. None of these classes carry key annotations, and only the
 * attachment record can be parcelled.
 */
package com.quarimex.cowherdhastalk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SayDetailBean {

    private String msg;
    /**
     * A single object, null if never set; callers must check before reading its fields.
     */
    private DataBean data;
    private int result;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Same entry fields as SampleSayBean.DataBean without ss_comment_list; the two are distinct
     * types, so an object of one cannot be passed where the other is expected.
     */
    public static class DataBean {

        private String icon;
        private String user_image;
        private int user_id;
        private int ss_upvotecount;
        private String ss_content;
        private int ss_isupvote;
        private int ss_dt;
        private String user_name;
        private int ss_commentcount;
        private int ss_id;
        /**
         * Null until set; the getter returns this list object itself.
         */
        private List<SsAttachListBean> ss_attach_list;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getUser_image() {
            return user_image;
        }

        public void setUser_image(String user_image) {
            this.user_image = user_image;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getSs_upvotecount() {
            return ss_upvotecount;
        }

        public void setSs_upvotecount(int ss_upvotecount) {
            this.ss_upvotecount = ss_upvotecount;
        }

        public String getSs_content() {
            return ss_content;
        }

        public void setSs_content(String ss_content) {
            this.ss_content = ss_content;
        }

        public int getSs_isupvote() {
            return ss_isupvote;
        }

        public void setSs_isupvote(int ss_isupvote) {
            this.ss_isupvote = ss_isupvote;
        }

        public int getSs_dt() {
            return ss_dt;
        }

        public void setSs_dt(int ss_dt) {
            this.ss_dt = ss_dt;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public int getSs_commentcount() {
            return ss_commentcount;
        }

        public void setSs_commentcount(int ss_commentcount) {
            this.ss_commentcount = ss_commentcount;
        }

        public int getSs_id() {
            return ss_id;
        }

        public void setSs_id(int ss_id) {
            this.ss_id = ss_id;
        }

        public List<SsAttachListBean> getSs_attach_list() {
            return ss_attach_list;
        }

        public void setSs_attach_list(List<SsAttachListBean> ss_attach_list) {
            this.ss_attach_list = ss_attach_list;
        }

        /**
         * Attachment record; the field order below does not set the parcel order, which is fixed
         * only by writeToParcel and the Parcel constructor.
         */
        public static class SsAttachListBean implements Parcelable {

            private String ssa_content;
            private String title;
            private String image;
            private int ssa_id;
            private int ssa_dt;
            private int ssa_type;
            private int ss_id;
            private String author;
            private String author_image;
            private int author_id;//发布者的账号

            /**
             * Sits at the end of the parcel too, so it is the last value written and read.
             */
            private String image_thumbnail;//缩略图


            public String getImage_thumbnail() {
                return image_thumbnail;
            }

            public void setImage_thumbnail(String image_thumbnail) {
                this.image_thumbnail = image_thumbnail;
            }

            /**
             * Reads back eleven values; author_image comes before author_id here, unlike
             * SampleSayBean's record, and image_thumbnail is read last, matching writeToParcel.
             */
            protected SsAttachListBean(Parcel in) {
                ssa_content = in.readString();
                title = in.readString();
                image = in.readString();
                ssa_id = in.readInt();
                ssa_dt = in.readInt();
                ssa_type = in.readInt();
                ss_id = in.readInt();
                author = in.readString();
                author_image = in.readString();
                author_id = in.readInt();
                image_thumbnail = in.readString();

            }


            /**
             * Lets a record be built without a Parcel; without it only the protected Parcel
             * constructor would exist.
             */
            public SsAttachListBean() {

            }

            /**
             * Rebuilds records from a Parcel; newArray allocates the array that Parcel fills when
             * reading typed arrays.
             */
            public static final Creator<SsAttachListBean> CREATOR = new Creator<SsAttachListBean>() {
                @Override
                public SsAttachListBean createFromParcel(Parcel in) {
                    return new SsAttachListBean(in);
                }

                @Override
                public SsAttachListBean[] newArray(int size) {
                    return new SsAttachListBean[size];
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

            public int getAuthor_id() {
                return author_id;
            }

            public void setAuthor_id(int author_id) {
                this.author_id = author_id;
            }

            public String getSsa_content() {

                return ssa_content;
            }

            public void setSsa_content(String ssa_content) {
                this.ssa_content = ssa_content;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public int getSsa_id() {
                return ssa_id;
            }

            public void setSsa_id(int ssa_id) {
                this.ssa_id = ssa_id;
            }

            public int getSsa_dt() {
                return ssa_dt;
            }

            public void setSsa_dt(int ssa_dt) {
                this.ssa_dt = ssa_dt;
            }

            public int getSsa_type() {
                return ssa_type;
            }

            public void setSsa_type(int ssa_type) {
                this.ssa_type = ssa_type;
            }

            public int getSs_id() {
                return ss_id;
            }

            public void setSs_id(int ss_id) {
                this.ss_id = ss_id;
            }

            /**
             * Returns 0 because nothing in the parcel is a file descriptor.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Each write lines up with a read in SsAttachListBean(Parcel); strings may be null,
             * since writeString records null and readString returns it.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(ssa_content);
                dest.writeString(title);
                dest.writeString(image);
                dest.writeInt(ssa_id);
                dest.writeInt(ssa_dt);
                dest.writeInt(ssa_type);
                dest.writeInt(ss_id);
                dest.writeString(author);
                dest.writeString(author_image);
                dest.writeInt(author_id);
                dest.writeString(image_thumbnail);
            }
        }
    }
}
