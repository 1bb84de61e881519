/*
 * Holds an author page reply in three layers: the outer object with a message and result code, a
 * DataBean with the profile counts, images and signature, and a list of PiecesBean entries. All
 * the types are plain mutable holders with no checks, so any field that is never set stays 0 or
 * null. Callers must test getData() and getPieces() for null before walking them. Only PiecesBean
 * can cross a Parcel: it writes its eleven fields in one fixed order, and its Parcel constructor
 * reads them back in that same order.
 */
package com.quarimex.cowherdhastalk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Server reply with an author's page: profile data and the list of pieces.
 */
public class AuthorBean {

    private String msg;
    private int result;
    /**
     * Null until set, and the profile and pieces are reached only through it.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Profile part of the reply. It does not implement Parcelable, so only its pieces, not the
     * whole profile, can be written to a Parcel.
     */
    public static class DataBean {

        private int action;
        private String action_params;
        private String avatar;
        private String bg_image;
        private int fan_count;
        private int follow_count;
        private String grade_image;
        private int like_count;
        private String name;
        private int piece_count;
        /**
         * Kept as given: getPieces hands back this same list, so a caller that edits it edits the
         * bean's data too.
         */
        private List<PiecesBean> pieces;
        private String signature;
        private int sub;

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public String getAction_params() {
            return action_params;
        }

        public void setAction_params(String action_params) {
            this.action_params = action_params;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getBg_image() {
            return bg_image;
        }

        public void setBg_image(String bg_image) {
            this.bg_image = bg_image;
        }

        public int getFan_count() {
            return fan_count;
        }

        public void setFan_count(int fan_count) {
            this.fan_count = fan_count;
        }

        public int getFollow_count() {
            return follow_count;
        }

        public void setFollow_count(int follow_count) {
            this.follow_count = follow_count;
        }

        public String getGrade_image() {
            return grade_image;
        }

        public void setGrade_image(String grade_image) {
            this.grade_image = grade_image;
        }

        public int getLike_count() {
            return like_count;
        }

        public void setLike_count(int like_count) {
            this.like_count = like_count;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPiece_count() {
            return piece_count;
        }

        public void setPiece_count(int piece_count) {
            this.piece_count = piece_count;
        }

        public List<PiecesBean> getPieces() {
            return pieces;
        }

        public void setPieces(List<PiecesBean> pieces) {
            this.pieces = pieces;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public int getSub() {
            return sub;
        }

        public void setSub(int sub) {
            this.sub = sub;
        }

        /**
         * One piece of the author; parcelable so the list can be handed to a fragment.
         */
        public static class PiecesBean implements Parcelable {

            private int comment_count;
            private int create_time;
            private int id;
            private String image;
            private String image_thumbnail;
            private int like_count;
            private int read_count;
            private int series_id;
            private String series_name;
            private String title;
            private int type;

            /**
             * Leaves every field at 0 or null. It is the way to build a piece outside the Parcel
             * path, since the other constructor needs a Parcel.
             */
            public PiecesBean() {
            }

            /**
             * Rebuilds a piece by reading the eleven values writeToParcel wrote, in the same
             * order: three ints, two strings, three ints, two strings, one int. If one side is
             * reordered, or a field is added on only one side, every later read takes the wrong
             * value. For example, swapping the reads of id and create_time silently gives each the
             * other's number.
             */
            protected PiecesBean(Parcel in) {
                comment_count = in.readInt();
                create_time = in.readInt();
                id = in.readInt();
                image = in.readString();
                image_thumbnail = in.readString();
                like_count = in.readInt();
                read_count = in.readInt();
                series_id = in.readInt();
                series_name = in.readString();
                title = in.readString();
                type = in.readInt();
            }

            /**
             * Android looks up this field to turn parcels back into PiecesBean objects. It must
             * keep the name CREATOR and stay public static final, or reading a parceled piece
             * fails at runtime.
             */
            public static final Creator<PiecesBean> CREATOR = new Creator<PiecesBean>() {
                @Override
                public PiecesBean createFromParcel(Parcel in) {
                    return new PiecesBean(in);
                }

                @Override
                public PiecesBean[] newArray(int size) {
                    return new PiecesBean[size];
                }
            };

            public int getComment_count() {
                return comment_count;
            }

            public void setComment_count(int comment_count) {
                this.comment_count = comment_count;
            }

            public int getCreate_time() {
                return create_time;
            }

            public void setCreate_time(int create_time) {
                this.create_time = create_time;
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

            public String getImage_thumbnail() {
                return image_thumbnail;
            }

            public void setImage_thumbnail(String image_thumbnail) {
                this.image_thumbnail = image_thumbnail;
            }

            public int getLike_count() {
                return like_count;
            }

            public void setLike_count(int like_count) {
                this.like_count = like_count;
            }

            public int getRead_count() {
                return read_count;
            }

            public void setRead_count(int read_count) {
                this.read_count = read_count;
            }

            public int getSeries_id() {
                return series_id;
            }

            public void setSeries_id(int series_id) {
                this.series_id = series_id;
            }

            public String getSeries_name() {
                return series_name;
            }

            public void setSeries_name(String series_name) {
                this.series_name = series_name;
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

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(comment_count);
                dest.writeInt(create_time);
                dest.writeInt(id);
                dest.writeString(image);
                dest.writeString(image_thumbnail);
                dest.writeInt(like_count);
                dest.writeInt(read_count);
                dest.writeInt(series_id);
                dest.writeString(series_name);
                dest.writeString(title);
                dest.writeInt(type);
            }
        }
    }
}
