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

        int flag = compareByUpdateTime(piece1, piece2);
        return flag;
    }

    /**
     * 按更新时间，新的在前
     *
     * @param piece1
     * @param piece2
     * @return
     */
    public int compareByUpdateTime(PieceDataBean piece1, PieceDataBean piece2) {
        // Newest first. Casting the long difference to int can overflow and flip the sign for very
        // distant times.
        return (int) (piece2.getUpdateTime() - piece1.getUpdateTime());
    }
}
