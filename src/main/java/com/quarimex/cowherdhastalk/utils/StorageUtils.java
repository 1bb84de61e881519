package com.quarimex.cowherdhastalk.utils;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件读取与判断, and the root folders on external storage, each ending with a separator so callers
 * append names.
 */
public class StorageUtils {

    /**
     * The whole file as UTF-8 text, or null when it can't be read.
     */
    public static String readFileText(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String readFileText(String path) {
        return readFileText(new File(path));
    }

    public static String readFileToString(String path) {
        return readFileText(path);
    }

    /** 文件是否存在；没有权限读取时当作不存在 */
    public static boolean isFileExistsSafe(File file) {
        try {
            return file.exists();
        } catch (SecurityException e) {
            return false;
        }
    }

    public static boolean isPathExistsSafe(String path) {
        return isFileExistsSafe(new File(path));
    }

    /** 文件大小，单位 KB */
    public static int getFileSizeKb(String path) {
        return (int) (new File(path).length() / 1024);
    }

    /** SD 卡根目录，例如 "/storage/emulated/0/" */
    public static String getSdCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    public static String getRootPath() {
        return getSdCardPath();
    }
}
