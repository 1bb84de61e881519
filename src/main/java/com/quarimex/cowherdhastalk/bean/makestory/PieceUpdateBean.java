package com.quarimex.cowherdhastalk.bean.makestory;

/**
 * Server reply to saving a story's content as a draft: the piece it is kept under (a new one
 * when the story had none yet).
 */
public class PieceUpdateBean {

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

        private int piece_id;

        public int getPiece_id() {
            return piece_id;
        }

        public void setPiece_id(int piece_id) {
            this.piece_id = piece_id;
        }
    }
}
