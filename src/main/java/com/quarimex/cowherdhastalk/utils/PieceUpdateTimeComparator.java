package com.quarimex.cowherdhastalk.utils;

import com.quarimex.cowherdhastalk.bean.PieceDataBean;

import java.util.Comparator;

/**
 * 按更新时间排序
 */
public class PieceUpdateTimeComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        PieceDataBean piece1 = (PieceDataBean) lhs;
        PieceDataBean piece2 = (PieceDataBean) rhs;

        return compareByUpdateTime(piece1, piece2);
    }

    /**
     * 按更新时间，新的在前
     *
     * @param piece1
     * @param piece2
     * @return
     */
    public int compareByUpdateTime(PieceDataBean piece1, PieceDataBean piece2) {
        // Newest first. The long times are compared directly.
        return Long.compare(piece2.getUpdateTime(), piece1.getUpdateTime());
    }
}
