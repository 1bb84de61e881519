/*
 * Holds a reply as a result number and a list of categories, each with an int id, a name, an image
 * and a nested list of pieces. Categories and pieces both implement MultiItemEntity and return 1,
 * so either can feed a multi-item adapter that has one layout for that type. Piece id and type are
 * kept as strings, so callers compare them as text, not as numbers.
 */
package com.quarimex.cowherdhastalk.bean;

import com.quarimex.cowherdhastalk.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Server reply with one page of category pieces.
 */
public class AllClassifyItemBean {

    private int result;
    /**
     * Null while never set, so callers must check it before iterating.
     */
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
     * One category with the first pieces in it.
     */
    public static class DataBean implements MultiItemEntity {

        /**
         * Unlike the piece id, the category id is an int, and it is 0 when never set.
         */
        private int ID;
        private String image;
        private String name;
        /**
         * Null while never set; each category holds its own piece list.
         */
        private List<PiecelistBean> piecelist;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<PiecelistBean> getPiecelist() {
            return piecelist;
        }

        public void setPiecelist(List<PiecelistBean> piecelist) {
            this.piecelist = piecelist;
        }

        /**
         * Row type for the multi-type category lists; every entry uses type 1.
         */
        public int getItemType() {
            // Categories, pieces and header entries all return 1, so in one list categories and
            // pieces can't be told apart by item type alone.
            return 1;
        }

        /**
         * One piece of a category; id and type come as strings ("0" talk, "1" web, "4" record).
         */
        public static class PiecelistBean implements MultiItemEntity {

            private String author_id;
            private String author_image;
            private String desc;
            /**
             * Kept as a string; any numeric use needs parsing, which throws on null or non-digit
             * text.
             */
            private String id;
            private String image_thumbnail;
            private String share_url;
            private String title;
            /**
             * A string, so it must be compared as text, as in "1".equals(type); calling
             * type.equals while the field is unset would throw, since it is null.
             */
            private String type;

            public String getAuthor_id() {
                return author_id;
            }

            public void setAuthor_id(String author_id) {
                this.author_id = author_id;
            }

            public String getAuthor_image() {
                return author_image;
            }

            public void setAuthor_image(String author_image) {
                this.author_image = author_image;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getImage_thumbnail() {
                return image_thumbnail;
            }

            public void setImage_thumbnail(String image_thumbnail) {
                this.image_thumbnail = image_thumbnail;
            }

            public String getShare_url() {
                return share_url;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            /**
             * Row type for the multi-type piece list; every entry uses type 1.
             */
            public int getItemType() {
                // Returns 1 whatever the type string says, so the piece's kind never changes its
                // row layout.
                return 1;
            }
        }
    }
}
