package com.quarimex.cowherdhastalk.utils;

import android.os.Environment;

import java.io.File;

/**
 * Root folders on external storage, each ending with a separator so callers append names.
 */
public class StorageUtils2 {

    /** SD 卡根目录，例如 "/storage/emulated/0/" */
    public static String getSdCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    public static String getRootPath() {
        return getSdCardPath();
    }
}
