/*
 * Holds an author detail reply: a result code and a DataBean with avatar, name, signature, fan,
 * like and piece counts, a sub value and a list of pieces. Unlike the author page reply, the
 * counts here use camelCase names, each piece keeps only an id and a title, and none of these
 * types can be parceled. Fields never set stay 0 or null, so callers must check data and pieces
 * for null before use.
 */
package com.quarimex.cowherdhastalk.bean;

import java.util.List;

/**
 * Server reply with an author's detail for the older author screens.
 */
public class AuthorDetailBean {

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

        private String avatar;
        private int fanCount;
        private int likeCount;
        private String name;
        private int pieceCount;
        /**
         * The getter returns this list itself, not a copy, so edits by a caller change the bean.
         */
        private List<PiecesBean> pieces;
        private String signature;
        private int sub;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getFanCount() {
            return fanCount;
        }

        public void setFanCount(int fanCount) {
            this.fanCount = fanCount;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPieceCount() {
            return pieceCount;
        }

        public void setPieceCount(int pieceCount) {
            this.pieceCount = pieceCount;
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
         * Keeps just an id and a title per piece, with no images or counts.
         */
        public static class PiecesBean {

            private int id;
            private String title;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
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
