/*
 * Models a response that carries a message, an int result and a list of entries. Each entry holds
 * its author's details, counts, its content and two nested lists, one of comment records and one
 * of attachment records. Nothing here carries key annotations, so the field names are the names a
 * name-based JSON mapper sees. Only the attachment record implements Parcelable, so it alone can
 * be put into a Bundle or Intent; the response, entries and comment records cannot be parcelled as
 * they are.
 */
package com.quarimex.cowherdhastalk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SampleSayBean {

    /**
     * Kept as given; the class does not check result against any value, so callers decide what
     * counts as success.
     */
    private String msg;
    private int result;
    /**
     * Null until set; getData hands back this same list object, so edits made by a caller change
     * the bean.
     */
    private List<DataBean> data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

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
     * One entry of the list; its counts and ids are plain int, so a JSON number beyond the int
     * range cannot be held here.
     */
    public static class DataBean {

        private String user_image;
        private int ss_commentcount;
        private String ss_content;
        private int ss_dt;
        private String icon;
        private int user_id;
        private int ss_upvotecount;
        /**
         * An int rather than a boolean, so any value the source sends is stored as is, without
         * being mapped to true or false.
         */
        private int ss_isupvote;
        private String user_name;
        /**
         * Holds the same kind of id that the nested comment and attachment records each keep in
         * their own ss_id; nothing here checks that they agree.
         */
        private int ss_id;
        /**
         * Either list stays null if never set, so callers must check before iterating.
         */
        private List<SsCommentListBean> ss_comment_list;
        private List<SsAttachListBean> ss_attach_list;

        public String getUser_image() {
            return user_image;
        }

        public void setUser_image(String user_image) {
            this.user_image = user_image;
        }

        public int getSs_commentcount() {
            return ss_commentcount;
        }

        public void setSs_commentcount(int ss_commentcount) {
            this.ss_commentcount = ss_commentcount;
        }

        public String getSs_content() {
            return ss_content;
        }

        public void setSs_content(String ss_content) {
            this.ss_content = ss_content;
        }

        public int getSs_dt() {
            return ss_dt;
        }

        public void setSs_dt(int ss_dt) {
            this.ss_dt = ss_dt;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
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

        public int getSs_isupvote() {
            return ss_isupvote;
        }

        public void setSs_isupvote(int ss_isupvote) {
            this.ss_isupvote = ss_isupvote;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public int getSs_id() {
            return ss_id;
        }

        public void setSs_id(int ss_id) {
            this.ss_id = ss_id;
        }

        /**
         * Returns the stored list itself, not a copy.
         */
        public List<SsCommentListBean> getSs_comment_list() {
            return ss_comment_list;
        }

        /**
         * Keeps the caller's list reference; later changes to that list show through this bean.
         */
        public void setSs_comment_list(List<SsCommentListBean> ss_comment_list) {
            this.ss_comment_list = ss_comment_list;
        }

        public List<SsAttachListBean> getSs_attach_list() {
            return ss_attach_list;
        }

        public void setSs_attach_list(List<SsAttachListBean> ss_attach_list) {
            this.ss_attach_list = ss_attach_list;
        }

        /**
         * One comment record. Besides its own id, text and author, it holds fields for the record
         * it replies to and for a previous user, all left as received; none of them is checked
         * against another.
         */
        public static class SsCommentListBean {

            /**
             * ssc_dt is an int, like ss_dt on the entry; no conversion happens in this class.
             */
            private int ssc_dt;
            private String ssc_content;
            private int reply_user_id;
            /**
             * reply_ssc_id and the reply_user fields stay at 0 or null when never set, as with any
             * unset int or String field.
             */
            private int reply_ssc_id;
            private int user_id;
            private int prev_user_id;
            private String prev_user_name;
            private String reply_user_content;
            private int ssc_id;
            private String reply_user_name;
            private int ss_id;
            private String user_name;

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public int getSsc_dt() {
                return ssc_dt;
            }

            public void setSsc_dt(int ssc_dt) {
                this.ssc_dt = ssc_dt;
            }

            public String getSsc_content() {
                return ssc_content;
            }

            public void setSsc_content(String ssc_content) {
                this.ssc_content = ssc_content;
            }

            public int getReply_user_id() {
                return reply_user_id;
            }

            public void setReply_user_id(int reply_user_id) {
                this.reply_user_id = reply_user_id;
            }

            public int getReply_ssc_id() {
                return reply_ssc_id;
            }

            public void setReply_ssc_id(int reply_ssc_id) {
                this.reply_ssc_id = reply_ssc_id;
            }

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public int getPrev_user_id() {
                return prev_user_id;
            }

            public void setPrev_user_id(int prev_user_id) {
                this.prev_user_id = prev_user_id;
            }

            public String getPrev_user_name() {
                return prev_user_name;
            }

            public void setPrev_user_name(String prev_user_name) {
                this.prev_user_name = prev_user_name;
            }

            public String getReply_user_content() {
                return reply_user_content;
            }

            public void setReply_user_content(String reply_user_content) {
                this.reply_user_content = reply_user_content;
            }

            public int getSsc_id() {
                return ssc_id;
            }

            public void setSsc_id(int ssc_id) {
                this.ssc_id = ssc_id;
            }

            public String getReply_user_name() {
                return reply_user_name;
            }

            public void setReply_user_name(String reply_user_name) {
                this.reply_user_name = reply_user_name;
            }

            public int getSs_id() {
                return ss_id;
            }

            public void setSs_id(int ss_id) {
                this.ss_id = ss_id;
            }
        }

        /**
         * Attachment record that can cross component boundaries as a Parcelable. It shares its
         * name with SayDetailBean.DataBean.SsAttachListBean but is a separate class with a
         * different parcel layout, so a parcel from one cannot be read by the other's CREATOR.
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
            private int author_id;//发布者的账号
            private String author_image;//发布者的头像


            /**
             * Needed for creation without a Parcel, because declaring the Parcel constructor
             * removes the implicit no-argument one.
             */
            public SsAttachListBean(){}


            public int getAuthor_id() {
                return author_id;
            }

            public void setAuthor_id(int author_id) {
                this.author_id = author_id;
            }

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


            /**
             * Reads ten values in the writeToParcel order: three strings, four ints, a string, an
             * int, then a string; changing one method without the other shifts every later field.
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
                author_id = in.readInt();
                author_image = in.readString();
            }

            /**
             * Parcel uses createFromParcel to rebuild a record from its stream, and newArray to
             * allocate arrays of it when a typed array is read.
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
             * Returns 0 because no field is a file descriptor.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes author_id before author_image; the SayDetailBean attachment record writes
             * those two the other way round and appends image_thumbnail.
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
                dest.writeInt(author_id);
                dest.writeString(author_image);
            }
        }
    }

}
