package com.quarimex.cowherdhastalk.bean;

/**
 * A piece as sorted by its update time (epoch time, newest first).
 */
public class PieceDataBean {

    private long updateTime;

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
