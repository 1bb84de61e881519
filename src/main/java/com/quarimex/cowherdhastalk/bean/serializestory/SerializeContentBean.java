/*
 * Holds a result code and one DataBean for a series: its author, desc, name and readCount, plus a
 * list of PiecesBean entries. Each entry has an id, image, name, shareUrl and title. Each of the
 * three levels has only getters and setters, and nothing sorts or filters the pieces, so they keep
 * the order in which the list was set. Unlike the record replies, the field names here are
 * camelCase.
 */
package com.quarimex.cowherdhastalk.bean.serializestory;

import java.util.List;

/**
 * Server reply with a series and its pieces (older series screen).
 */
public class SerializeContentBean {

    private int result;
    private DataBean data;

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

    public static class DataBean {

        private String author;
        private String desc;
        private String name;
        /**
         * pieces is null until set, and getPieces returns that same reference, so check it before
         * iterating.
         */
        private List<PiecesBean> pieces;
        /**
         * readCount belongs to the whole series and is separate from the data of any single piece.
         */
        private int readCount;

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<PiecesBean> getPieces() {
            return pieces;
        }

        public void setPieces(List<PiecesBean> pieces) {
            this.pieces = pieces;
        }

        public int getReadCount() {
            return readCount;
        }

        public void setReadCount(int readCount) {
            this.readCount = readCount;
        }

        /**
         * One entry of the series. id is the piece's int key, while name and title are two
         * separate strings that are both kept.
         */
        public static class PiecesBean {

            private int id;
            private String image;
            private String name;
            /**
             * shareUrl is stored per piece, so each entry carries its own share address.
             */
            private String shareUrl;
            private String title;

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

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getShareUrl() {
                return shareUrl;
            }

            public void setShareUrl(String shareUrl) {
                this.shareUrl = shareUrl;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
