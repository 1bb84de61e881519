/*
 * Holds a response-shaped structure in memory: a message string, an int result and a list of
 * DataBean entries, each of which carries its own lists of comment entries and attachment entries.
 * Every class here is a plain get/set holder with no checks, so each String and List field starts
 * as null and each int as 0 until a setter runs. Only SsAttachListBean can travel through an
 * Android Parcel, and it writes and reads its nine fields in one fixed order that both sides must
 * keep in step.
 */
package com.quarimex.cowherdhastalk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * setData stores the list it is given and getData hands back that same reference, so a caller that
 * edits the returned list edits the list held by this bean.
 */
public class SquareBean {

    private String msg;
    private int result;

    /**
     * Null until setData runs; getData has no empty-list fallback, so callers need a null check
     * before iterating.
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
     * One entry of the data list: a post's own fields plus a comment list and an attachment list.
     * It is not Parcelable, so only its attachment entries can be passed through a Parcel.
     */
    public static class DataBean {
        private String icon;
        /**
         * Stored as an int rather than a boolean; the class gives no meaning to its values and
         * does no range check.
         */
        private int ss_isupvote;
        private String ss_content;
        private int ss_commentcount;
        private int ss_dt;
        private int ss_id;
        private int ss_upvotecount;
        private int ss_type;
        private int topic_id;
        private String topic_name;
        private int user_id;
        private String user_name;
        private String user_image;


        /**
         * Comment entries; null until set, and the getter returns this same list object rather
         * than a copy.
         */
        private List<SsCommentListBean> ss_comment_list;

        public List<SsCommentListBean> getSs_comment_list() {
            return ss_comment_list;
        }

        public void setSs_comment_list(List<SsCommentListBean> ss_comment_list) {
            this.ss_comment_list = ss_comment_list;
        }

        /**
         * Declared here between accessors; Java allows field declarations anywhere in a class
         * body, so its position has no effect.
         */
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


        public String getTopic_name() {
            return topic_name;
        }

        public void setTopic_name(String topic_name) {
            this.topic_name = topic_name;
        }

        public String getSs_content() {
            return ss_content;
        }

        public void setSs_content(String ss_content) {
            this.ss_content = ss_content;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getSs_dt() {
            return ss_dt;
        }

        public void setSs_dt(int ss_dt) {
            this.ss_dt = ss_dt;
        }

        public int getSs_upvotecount() {
            return ss_upvotecount;
        }

        public void setSs_upvotecount(int ss_upvotecount) {
            this.ss_upvotecount = ss_upvotecount;
        }

        public int getSs_type() {
            return ss_type;
        }

        public void setSs_type(int ss_type) {
            this.ss_type = ss_type;
        }

        public int getTopic_id() {
            return topic_id;
        }

        public void setTopic_id(int topic_id) {
            this.topic_id = topic_id;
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

        public List<SsAttachListBean> getSs_attach_list() {
            return ss_attach_list;
        }

        public void setSs_attach_list(List<SsAttachListBean> ss_attach_list) {
            this.ss_attach_list = ss_attach_list;
        }

        /**
         * One attachment entry that Android can flatten into a Parcel and rebuild, for example to
         * pass it between components.
         */
        public static class SsAttachListBean implements Parcelable {
            private int ssa_dt;
            private int ssa_id;
            private int ssa_type;
            private String image;
            private String title;
            private int ss_id;
            private String author_image;
            private String author;
            private String ssa_content;

            /**
             * Lets an empty instance be built and then filled through setters; the protected
             * Parcel constructor is meant for CREATOR.
             */
            public SsAttachListBean(){}
            /**
             * Reads the fields back in exactly the order writeToParcel writes them: ssa_content,
             * title, image, ssa_id, ssa_dt, ssa_type, ss_id, author_image, author. A Parcel
             * carries no field names, so reading out of order would put, say, the title text into
             * ssa_content, and any new field must be added at the same position in both methods. A
             * String written as null comes back as null.
             */
            protected SsAttachListBean(Parcel in) {
                ssa_content = in.readString();
                title = in.readString();
                image = in.readString();
                ssa_id = in.readInt();
                ssa_dt = in.readInt();
                ssa_type = in.readInt();
                ss_id = in.readInt();
                author_image = in.readString();
                author = in.readString();
            }

            /**
             * Android looks up this static field by name when rebuilding the object from a Parcel,
             * so it must stay public, static and named CREATOR.
             */
            public static final Creator<SsAttachListBean> CREATOR = new Creator<SsAttachListBean>() {
                @Override
                public SsAttachListBean createFromParcel(Parcel in) {
                    return new SsAttachListBean(in);
                }

                @Override
                public SsAttachListBean[] newArray(int size) {
                    // Only allocates; every slot of the returned array is null until filled.
                    return new SsAttachListBean[size];
                }
            };

            public String getAuthor_image() {
                return author_image;
            }

            public void setAuthor_image(String author_image) {
                this.author_image = author_image;
            }

            public String getAuthor() {
                return author;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            public String getSsa_content() {
                return ssa_content;
            }

            public void setSsa_content(String ssa_content) {
                this.ssa_content = ssa_content;
            }

            public int getSsa_dt() {
                return ssa_dt;
            }

            public void setSsa_dt(int ssa_dt) {
                this.ssa_dt = ssa_dt;
            }

            public int getSsa_id() {
                return ssa_id;
            }

            public void setSsa_id(int ssa_id) {
                this.ssa_id = ssa_id;
            }

            public int getSsa_type() {
                return ssa_type;
            }

            public void setSsa_type(int ssa_type) {
                this.ssa_type = ssa_type;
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

            public int getSs_id() {
                return ss_id;
            }

            public void setSs_id(int ss_id) {
                this.ss_id = ss_id;
            }

            @Override
            public int describeContents() {
                // Returns 0 because no field holds a file descriptor.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes the nine fields in the order the Parcel constructor reads them; flags is
                // ignored, so the output is the same for every flag value.
                dest.writeString(ssa_content);
                dest.writeString(title);
                dest.writeString(image);
                dest.writeInt(ssa_id);
                dest.writeInt(ssa_dt);
                dest.writeInt(ssa_type);
                dest.writeInt(ss_id);
                dest.writeString(author_image);
                dest.writeString(author);
            }
        }

        /**
         * One comment entry; unlike the attachment class beside it, it has no Parcelable support.
         */
        public static class SsCommentListBean {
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

            /**
             * These fields come after the first accessors that use them; Java resolves field names
             * across the whole class body, so the order is harmless.
             */
            private int ssc_dt;
            private String ssc_content;

            /**
             * user_id, prev_user_id, reply_user_id, reply_ssc_id and ssc_id are all int, so an
             * unset value reads as 0 and cannot be told apart from a stored 0.
             */
            private int user_id;
            private String prev_user_name;
            private String reply_user_content;
            private int ssc_id;
            private String reply_user_name;
            private int ss_id;
            private int reply_user_id;
            private int reply_ssc_id;
            private int prev_user_id;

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
    }
}
