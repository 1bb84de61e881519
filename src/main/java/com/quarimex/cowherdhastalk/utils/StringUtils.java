/*
 * Small string helpers; isEmpty treats null the same as the empty string.
 */
package com.quarimex.cowherdhastalk.utils;

public class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * Text that does not parse as an int, null included, comes back unchanged. Below 10000 the
     * parsed value is returned, so "0042" gives "42". Otherwise 123456 gives "12w3": the
     * ten-thousands count 12, then "w", then the thousands digit 3.
     */
    public static String formatCount(String countStr) {
        int original;
        try {
            original = Integer.parseInt(countStr);
        } catch (Exception e) {
            return countStr;
        }
        if (original < 10000) {
            countStr = String.valueOf(original);
        } else {
            // 万位 + "w" + 千位
            countStr = String.valueOf(original / 10000) + "w"
                    + String.valueOf(original % 10000 / 1000);
        }
        return countStr;
    }
}
