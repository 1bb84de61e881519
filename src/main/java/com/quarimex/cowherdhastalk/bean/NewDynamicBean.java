/*
 * Holds a response made of a message, an int result and a list of DataBean entries. Each DataBean
 * reports its ss_type as its item type through MultiItemEntity. The related record classes are
 * declared as static classes inside DataBean: DataBean holds one SsAttachBean plus lists of
 * SsAttachListBean, RecommendUserBean and SsCommentListBean. Of these nested classes, only
 * SsAttachListBean implements Parcelable and declares writeToParcel, so it alone writes itself to
 * an Android Parcel. All values pass through getters and setters unchanged, unset references stay
 * null and unset ints stay 0, so readers must null-check each nested object and list before use.
 */
package com.quarimex.cowherdhastalk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.quarimex.cowherdhastalk.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class NewDynamicBean {

        /**
         * Null until setMsg is called; no default text is supplied.
         */
        private String msg;
        /**
         * Stored as given with no range check, so a never-set result and an explicit 0 cannot be
         * told apart.
         */
        private int result;
        /**
         * Null until setData runs; getData returns this same list object, not a copy, so edits
         * made through it change this response.
         */
        private List<DataBean> data;

        public String getMsg () {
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
         * Static nested, so entries are built without an outer NewDynamicBean. By the closing
         * braces, SsCommentListBean, SsAttachBean, SsAttachListBean and RecommendUserBean are all
         * declared inside this class, even where the indentation suggests otherwise.
         */
        public static class DataBean implements MultiItemEntity {

            /**
             * icon and user_image are separate strings; neither falls back to the other when null.
             */
            private String icon;
            /**
             * ss_upvotecount and ss_isupvote are independent ints. Setting one leaves the other
             * unchanged, so code that wants them consistent has to set both.
             */
            private int ss_upvotecount;
            /**
             * Also the value getItemType returns, so setSs_type changes the item type this entry
             * reports; for example, setSs_type(3) makes getItemType() return 3.
             */
            private int ss_type;
            /**
             * topic_id is held alongside topic_name, and neither is derived from the other.
             */
            private int topic_id;
            private int ss_isupvote;
            private String user_name;
            /**
             * The same name ss_id appears in SsAttachBean, SsAttachListBean and SsCommentListBean.
             * Nothing here copies it into those records or checks that they carry the same value.
             */
            private int ss_id;
            /**
             * A single object, null until set, stored apart from ss_attach_list; neither is built
             * from the other.
             */
            private SsAttachBean ss_attach;
            private String ss_content;//小动态的内容文字
            private String topic_name;
            /**
             * Kept separately from ss_comment_list, so it need not equal that list's size; for
             * example, a count of 10 with three listed comments is storable.
             */
            private int ss_commentcount;

            private int user_id;
            /**
             * ss_dt is a plain int with no unit or conversion applied here.
             */
            private int ss_dt;
            private String user_image;
            /**
             * The three list fields below stay null until their setters run; each getter returns
             * the stored list itself.
             */
            private List<SsAttachListBean> ss_attach_list;
            private List<RecommendUserBean> recommend_user;
            private List<SsCommentListBean> ss_comment_list;
            /**
             * A null result means the list was never set, and an empty list means it was set
             * empty; callers must handle both before indexing.
             */
            public List<SsCommentListBean> getSs_comment_list () {
                return ss_comment_list;
            }

            public void setSs_comment_list(List<SsCommentListBean> ss_comment_list) {
                this.ss_comment_list = ss_comment_list;
            }
            public String getUser_image() {
                return user_image;
            }

            public void setUser_image(String user_image) {
                this.user_image = user_image;
            }

            public SsAttachBean getSs_attach() {
                return ss_attach;
            }

            public void setSs_attach(SsAttachBean ss_attach) {
                this.ss_attach = ss_attach;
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

            public List<SsAttachListBean> getSs_attach_list() {
                return ss_attach_list;
            }

            public void setSs_attach_list(List<SsAttachListBean> ss_attach_list) {
                this.ss_attach_list = ss_attach_list;
            }

            public List<RecommendUserBean> getRecommend_user() {
                return recommend_user;
            }

            public void setRecommend_user(List<RecommendUserBean> recommend_user) {
                this.recommend_user = recommend_user;
            }

            // The item view type is the dynamic's ss_type
            @Override
            public int getItemType() {
                // An entry whose ss_type was never set reports item type 0, the int default, the
                // same as one explicitly set to 0.
                return ss_type;
            }


            /**
             * Holds one comment record's ids, names and content exactly as set; no link is checked
             * between its reply_ fields and the ssc_id or user_id of any other record.
             */
            public static class SsCommentListBean {

                private int ssc_id;
                private int ss_id;
                private String ssc_content;
                private int ssc_dt;
                private int user_id;
                private String user_name;
                /**
                 * prev_user_id and prev_user_name are stored independently, so setting one leaves
                 * the other unchanged.
                 */
                private int prev_user_id;
                private String prev_user_name;
                /**
                 * The four reply_ fields stay null or 0 until set, and a default 0 id cannot be
                 * told apart from an explicit 0.
                 */
                private String reply_user_content;
                private int reply_user_id;
                private int reply_ssc_id;
                private String reply_user_name;

                public String getUser_name () {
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

                public String getReply_user_content () {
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

                /**
                 * ss_id here is stored as given and is not checked against the ss_id of the
                 * DataBean that holds this comment.
                 */
                public int getSs_id() {
                    return ss_id;
                }

                public void setSs_id(int ss_id) {
                    this.ss_id = ss_id;
                }


            }

            /**
             * Held through DataBean's ss_attach field. It does not implement Parcelable, unlike
             * SsAttachListBean, so it cannot be written to a Parcel through this class.
             */
            public static class SsAttachBean {

                private String author;
                private String author_image;
                private int author_id;
                private String image;
                private int piece_comment_count;
                /**
                 * Like the other ints in this record, this one reads 0 until its setter is called.
                 */
                private int piece_release_time;
                private int ssa_dt;
                private int ssa_id;
                private int ssa_type;
                private int ss_id;
                private String ssa_content;
                private String title;
                private String image_thumbnail;
                /**
                 * read_count and piece_read_count are separate ints; nothing keeps them in step.
                 */
                private int read_count;
                private int piece_read_count;
                private int piece_like_count;
                /**
                 * tags and tag_names_list are both List<String> but are set independently, so
                 * their lengths and order need not match; tags may hold three entries while
                 * tag_names_list is still null.
                 */
                private List<String> tags;
                private List<String> tag_names_list;


                public int getPiece_read_count() {
                    return piece_read_count;
                }

                public void setPiece_read_count(int piece_read_count) {
                    this.piece_read_count = piece_read_count;
                }

                public String getImage_thumbnail() {
                    return image_thumbnail;
                }

                public void setImage_thumbnail(String image_thumbnail) {
                    this.image_thumbnail = image_thumbnail;
                }

                public int getRead_count() {
                    return read_count;
                }

                public void setRead_count(int read_count) {
                    this.read_count = read_count;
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

                public String getImage() {
                    return image;
                }

                public void setImage(String image) {
                    this.image = image;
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

                /**
                 * Returns the stored list rather than a copy, so changes made through it alter
                 * this record's tags.
                 */
                public List<String> getTags() {
                    return tags;
                }

                public void setTags(List<String> tags) {
                    this.tags = tags;
                }

                public int getSsa_dt() {
                    return ssa_dt;
                }

                public void setSsa_dt(int ssa_dt) {
                    this.ssa_dt = ssa_dt;
                }





                public String getAuthor_image() {
                    return author_image;
                }

                public void setAuthor_image(String author_image) {
                    this.author_image = author_image;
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

                public List<String> getTag_names_list() {
                    return tag_names_list;
                }

                public void setTag_names_list(List<String> tag_names_list) {
                    this.tag_names_list = tag_names_list;
                }
            }

            /**
             * Uses the same names as ten of SsAttachBean's fields and implements Parcelable so
             * instances can go into a Parcel. It shares no code with SsAttachBean, so a field
             * added to one class is not added to the other.
             */
            public static class SsAttachListBean implements Parcelable {

                private String ssa_content;
                private String title;
                private String image;
                private int ssa_id;
                private int ssa_dt;
                private int ssa_type;
                private int ss_id;
                private String author_image;
                private String author;
                private String image_thumbnail;


                /**
                 * Public, while the Parcel constructor is protected, so code outside the package
                 * creates instances here or through CREATOR.
                 */
                public SsAttachListBean() {
                }

                public String getImage_thumbnail() {
                    return image_thumbnail;
                }

                public void setImage_thumbnail(String image_thumbnail) {
                    this.image_thumbnail = image_thumbnail;
                }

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
                 * Returning 0 leaves the CONTENTS_FILE_DESCRIPTOR bit clear, declaring that the
                 * parcel holds no file descriptors.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Writes three strings, then four ints, then three strings. The Parcel
                    // constructor reads the identical sequence, so the fourth value read back is
                    // ssa_id as an int; adding or reordering a field on one side only would shift
                    // every later read.
                    dest.writeString(this.ssa_content);
                    dest.writeString(this.title);
                    dest.writeString(this.image);
                    dest.writeInt(this.ssa_id);
                    dest.writeInt(this.ssa_dt);
                    dest.writeInt(this.ssa_type);
                    dest.writeInt(this.ss_id);
                    dest.writeString(this.author_image);
                    dest.writeString(this.author);
                    dest.writeString(this.image_thumbnail);
                }

                /**
                 * A Parcel stores values by position, not by field name, so this must mirror
                 * writeToParcel value for value, including the string-then-int boundaries.
                 */
                protected SsAttachListBean(Parcel in) {
                    this.ssa_content = in.readString();
                    this.title = in.readString();
                    this.image = in.readString();
                    this.ssa_id = in.readInt();
                    this.ssa_dt = in.readInt();
                    this.ssa_type = in.readInt();
                    this.ss_id = in.readInt();
                    this.author_image = in.readString();
                    this.author = in.readString();
                    this.image_thumbnail = in.readString();
                }

                /**
                 * Android rebuilds instances through CREATOR. createFromParcel delegates to the
                 * protected Parcel constructor, and newArray returns an array of nulls of the
                 * requested size.
                 */
                public static final Creator<SsAttachListBean> CREATOR = new Creator<SsAttachListBean>() {
                    @Override
                    public SsAttachListBean createFromParcel(Parcel source) {
                        return new SsAttachListBean(source);
                    }

                    @Override
                    public SsAttachListBean[] newArray(int size) {
                        return new SsAttachListBean[size];
                    }
                };
        }

        /**
         * Declared inside DataBean by the brace structure, despite its indentation; holds one
         * recommended-user record with plain get and set access.
         */
        public static class RecommendUserBean {
            /**
             * user_image 用户头像
             * user_id  用户id
             * user_name  用户姓名
             */

            private int followstat;
            /**
             * icon and user_image are kept as separate strings; a null in one is not filled from
             * the other.
             */
            private String icon;
            /**
             * id and user_id are separate ints, and this class does not require them to match.
             */
            private int id;
            private String recommend_desc;
            /**
             * channel_id is stored as given, defaulting to 0.
             */
            private int channel_id;
            private String user_name;
            private int user_id;
            private String user_image;

            public int getFollowstat() {
                return followstat;
            }

            public void setFollowstat(int followstat) {
                this.followstat = followstat;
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

            public String getRecommend_desc() {
                return recommend_desc;
            }

            public void setRecommend_desc(String recommend_desc) {
                this.recommend_desc = recommend_desc;
            }

            public int getChannel_id() {
                return channel_id;
            }

            public void setChannel_id(int channel_id) {
                this.channel_id = channel_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }
        }
    }
}
