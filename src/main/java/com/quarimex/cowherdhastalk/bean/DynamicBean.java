/*
 * Holds a response of a message, an int result and a list of DataBean records. Each record keeps
 * its own counts and flags as ints, one SsAttachBean, and three lists of SsCommentListBean,
 * SsAttachListBean and RecommendUserBean entries. Only SsAttachListBean implements Parcelable,
 * writing and reading its seven fields in one fixed order, so it is the only one written to or
 * read from a Parcel here. Everything else only stores values; no field is derived from another.
 */
package com.quarimex.cowherdhastalk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DynamicBean {

    private String msg;
    private int result;
    /**
     * Null until set; getData returns the stored list itself, not a copy.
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
     * Seventeen fields. All ints start at 0, and all strings, the attachment and the three lists
     * start null until set, so callers must null-check before use.
     */
    public static class DataBean {

        private String icon;
        private int user_id;
        private String user_image;
        private String user_name;
        /**
         * ss_type is stored as given; this class does not decide from it which of ss_attach,
         * ss_attach_list or recommend_user is filled.
         */
        private int ss_type;
        private int topic_id;
        private String topic_name;
        private String ss_content;
        /**
         * ss_dt is an int, limited to the 32-bit signed range.
         */
        private int ss_dt;
        /**
         * ss_isupvote is a plain int, not a boolean; any meaning of its values lives outside this
         * class.
         */
        private int ss_isupvote;
        private int ss_id;
        /**
         * ss_commentcount is kept apart from ss_comment_list, so the count and the list size can
         * differ; nothing here keeps them in step.
         */
        private int ss_commentcount;
        /**
         * ss_upvotecount and ss_isupvote are independent: changing one through its setter leaves
         * the other as it was, so a local toggle must update both.
         */
        private int ss_upvotecount;
        /**
         * A single attachment object, separate from ss_attach_list; both may be set, either one,
         * or neither.
         */
        private SsAttachBean ss_attach;
        private List<SsCommentListBean> ss_comment_list;
        private List<SsAttachListBean> ss_attach_list;
        private List<RecommendUserBean> recommend_user;

        /**
         * Stores the given list reference; the getter returns that same list, so edits through
         * either side show in both.
         */
        public void setSs_comment_list(List<SsCommentListBean> ss_comment_list) {
            this.ss_comment_list = ss_comment_list;
        }
        public List<SsCommentListBean> getSs_comment_list() {
            return ss_comment_list;
        }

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

        /**
         * Returns the stored SsAttachBean itself; changes made to it affect this record.
         */
        public SsAttachBean getSs_attach() {
            return ss_attach;
        }

        public void setSs_attach(SsAttachBean ss_attach) {
            this.ss_attach = ss_attach;
        }

        /**
         * The returned list holds Parcelable items, so it can be passed on through a Parcel,
         * unlike the rest of this record.
         */
        public List<SsAttachListBean> getSs_attach_list() {
            return ss_attach_list;
        }

        public void setSs_attach_list(List<SsAttachListBean> ss_attach_list) {
            this.ss_attach_list = ss_attach_list;
        }

        /**
         * Null unless set; RecommendUserBean shares four user field names with this record but is
         * a separate type.
         */
        public List<RecommendUserBean> getRecommend_user() {
            return recommend_user;
        }

        public void setRecommend_user(List<RecommendUserBean> recommend_user) {
            this.recommend_user = recommend_user;
        }

        /**
         * Fifteen fields: the seven that SsAttachListBean also has, plus author, author_id,
         * author_image, three piece_ ints, and the tags and tag_names_list string lists. Unlike
         * SsAttachListBean it is not Parcelable.
         */
        public static class SsAttachBean {

            private int ssa_type;
            private String title;
            private String ssa_content;
            private int ssa_id;
            private int ss_id;
            /**
             * author is a String and author_id an int; they are set separately and nothing checks
             * that they agree.
             */
            private String author;
            private int author_id;
            private String author_image;
            private int piece_like_count;
            private int piece_comment_count;
            /**
             * Stored as an int, so limited to the 32-bit signed range.
             */
            private int piece_release_time;
            private int ssa_dt;
            private String image;
            /**
             * tags and tag_names_list are two separate lists; nothing here keeps them the same
             * length or lines their entries up by index.
             */
            private List<String> tags;
            private List<String> tag_names_list;

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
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

            public int getPiece_comment_count() {
                return piece_comment_count;
            }

            public void setPiece_comment_count(int piece_comment_count) {
                this.piece_comment_count = piece_comment_count;
            }

            public int getPiece_release_time() {
                return piece_release_time;
            }

            public void setPiece_release_time(int piece_release_time) {
                this.piece_release_time = piece_release_time;
            }

            public int getPiece_like_count() {
                return piece_like_count;
            }

            public void setPiece_like_count(int piece_like_count) {
                this.piece_like_count = piece_like_count;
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


            public String getAuthor() {
                return author;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            public int getSsa_id() {
                return ssa_id;
            }

            public void setSsa_id(int ssa_id) {
                this.ssa_id = ssa_id;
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

            public int getSs_id() {
                return ss_id;
            }

            public void setSs_id(int ss_id) {
                this.ss_id = ss_id;
            }

            /**
             * Returns the stored list itself, so adding to it changes this attachment.
             */
            public List<String> getTags() {
                return tags;
            }

            public void setTags(List<String> tags) {
                this.tags = tags;
            }

            public List<String> getTag_names_list() {
                return tag_names_list;
            }

            public void setTag_names_list(List<String> tag_names_list) {
                this.tag_names_list = tag_names_list;
            }
        }

        /**
         * Seven fields, all shared with SsAttachBean. Implementing Parcelable lets it be written
         * to a Parcel, for example inside Intent extras.
         */
        public static class SsAttachListBean implements Parcelable{

            private int ssa_type;
            private String title;
            private String ssa_content;
            private int ssa_id;
            private int ssa_dt;
            private int ss_id;
            private String image;

            /**
             * Reads the three strings and then the four ints in exactly the order writeToParcel
             * writes them. Adding a field means inserting it at the same position in both. For
             * example, writing a new int after ssa_id but reading it last would put the new value
             * into ssa_dt and shift each later field by one.
             */
            protected SsAttachListBean(Parcel in) {
                ssa_content = in.readString();
                title = in.readString();
                image = in.readString();
                ssa_id = in.readInt();
                ssa_dt = in.readInt();
                ssa_type = in.readInt();
                ss_id = in.readInt();
            }

            /**
             * Parcelable requires this public static CREATOR; createFromParcel delegates to the
             * Parcel constructor.
             */
            public static final Creator<SsAttachListBean> CREATOR = new Creator<SsAttachListBean>() {
                @Override
                public SsAttachListBean createFromParcel(Parcel in) {
                    return new SsAttachListBean(in);
                }

                // Makes an array of the requested size, filled with nulls, used when an array of
                // these is read back.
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
             * 0 means the parcel holds no file descriptors; only strings and ints are written.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * The int argument is not consulted. The order is the strings ssa_content, title and
             * image, then the ints ssa_id, ssa_dt, ssa_type and ss_id, matching the constructor.
             * Null strings are allowed, since Parcel.writeString writes null and readString
             * returns it.
             */
            @Override
            public void writeToParcel(Parcel parcel, int i) {
                parcel.writeString(ssa_content);
                parcel.writeString(title);
                parcel.writeString(image);
                parcel.writeInt(ssa_id);
                parcel.writeInt(ssa_dt);
                parcel.writeInt(ssa_type);
                parcel.writeInt(ss_id);
            }
        }

        /**
         * Five fields: recommend_desc plus icon, user_id, user_name and user_image, the same four
         * names DataBean uses for its own user fields. It is a separate, non-Parcelable type.
         */
        public static class RecommendUserBean {

            private String recommend_desc;
            private String icon;
            private int user_id;
            private String user_name;
            private String user_image;

            public String getRecommend_desc() {
                return recommend_desc;
            }

            public void setRecommend_desc(String recommend_desc) {
                this.recommend_desc = recommend_desc;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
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

            public String getUser_image() {
                return user_image;
            }

            public void setUser_image(String user_image) {
                this.user_image = user_image;
            }
        }

        /**
         * Twelve fields, those of CommentListBean.DataBean minus author, icon and user_image.
         * Because it is a separate class, a record of one type can't be used where the other is
         * expected without copying fields.
         */
        public static class SsCommentListBean {

            private int ssc_id;
            private String ssc_content;
            /**
             * ssc_dt is an int, limited to the 32-bit signed range.
             */
            private int ssc_dt;
            private int user_id;
            private String user_name;
            /**
             * reply_user_id, reply_user_name and reply_user_content are separate fields; setting
             * the id does not fill in the matching name or content.
             */
            private int reply_user_id;
            private String reply_user_name;
            private String reply_user_content;
            /**
             * reply_ssc_id and ss_id are plain ints; nothing here checks that they refer to
             * existing records.
             */
            private int reply_ssc_id;
            private int ss_id;
            /**
             * prev_user_id and prev_user_name form another id and name pair, kept in step only by
             * the caller.
             */
            private int prev_user_id;
            private String prev_user_name;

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

            /**
             * The setter only assigns; a changed ss_id is not passed on to the DataBean that holds
             * this entry.
             */
            public void setSs_id(int ss_id) {
                this.ss_id = ss_id;
            }
        }
    }
}
