package com.quarimex.cowherdhastalk.utils;

import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * 文件名、扩展名与 MIME 类型
 */
public class FileNameUtils {

    private static final FileNameUtils INSTANCE = new FileNameUtils();

    public static FileNameUtils getInstance() {
        return INSTANCE;
    }

    /**
     * The last path segment of a URL without its query, e.g. "http://a/b/song.mp3?x=1" gives
     * "song.mp3".
     */
    public String getFileNameFromUrl(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getFileName(String url) {
        return getFileNameFromUrl(url);
    }

    /** 扩展名（小写，不带点），没有时为 "" */
    public String getFileExt(String path) {
        String name = getFileNameFromUrl(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    /** MIME type for an extension, "application/octet-stream" when unknown */
    public String getMimeType(String ext) {
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return mime == null ? "application/octet-stream" : mime;
    }

    /** A WebView response serving a local file */
    public static WebResourceResponse getWebResourceResponse(String path, String mimeType, String encoding)
            throws FileNotFoundException {
        return new WebResourceResponse(mimeType, encoding, new FileInputStream(path));
    }
}
