package com.quarimex.cowherdhastalk.utils;

/**
 * 权限相关工具
 */
public class PermissionUtils {

    /**
     * A request code for startActivityForResult / requestPermissions that is stable for a class
     * and index: 8 bits from the class name and 8 from the index, so it fits the 16 bits that
     * FragmentActivity allows.
     */
    public static int generateRequestCode(Class<?> cls, int index) {
        return ((cls.getName().hashCode() & 0xff) << 8) | (index & 0xff);
    }
}
