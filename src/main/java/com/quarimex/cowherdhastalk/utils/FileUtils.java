/*
 * Moves bytes between assets, zip streams and files, and checksums a file with MD5. The asset copy
 * and the unzip both feed their streams through the private copy loop. That loop reads 8 KB blocks
 * until end of stream and leaves closing to each caller's try-with-resources. copyAssetFile and
 * getFileMd5 catch their own errors, and getFileMd5 then returns null, while unzip passes I/O
 * errors on to its caller.
 */
package com.quarimex.cowherdhastalk.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 文件复制、解压与校验 (the offline H5 bundle)
 */
public class FileUtils {

    /**
     * Copies an asset to a file; a failure is logged and leaves the target as far as it got.
     */
    public static void copyAssetFile(Context context, String assetName, String targetPath) {
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(targetPath)) {
            // copy leaves both streams open; the try-with-resources closes them when the block
            // ends, out first and then in.
            copy(in, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unpacks a zip stream into a folder, creating sub folders; the stream is closed afterwards.
     */
    public static void unzip(InputStream zipStream, File targetDir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(zipStream)) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(targetDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // An entry can arrive before, or without, a directory entry for its folder, so
                    // the parent folders are made before the file is opened.
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        // Passing the ZipInputStream itself works because its read returns -1 at
                        // the end of the current entry. copy therefore writes exactly one entry,
                        // and the next getNextEntry moves on.
                        copy(zip, out);
                    }
                }
            }
        }
    }

    /** 文件的 MD5（32 位小写），读取失败时为 null */
    public static String getFileMd5(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // b & 0xff maps the signed byte to 0..255, so -1 prints as "ff" rather than a
                // sign-extended value. %02x pads 10 to "0a", giving 32 digits for the 16-byte
                // digest.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
