package com.quarimex.cowherdhastalk.utils;

import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * 文件下载 (FileDownloader)
 */
public class DownloadUtils {

    public static class Downloader {

        /**
         * Downloads url to the file at path.
         *
         * @param callbackProgressTimes how many progress callbacks to make, 0 for none
         * @param forceReDownload       download again even when a finished file of the same task exists
         */
        public static int download(String url, String path, int callbackProgressTimes, boolean forceReDownload,
                                   FileDownloadListener listener) {
            return download(url, path, callbackProgressTimes, forceReDownload, false, listener);
        }

        /**
         * @param syncCallback call the listener on the download thread instead of the main thread
         */
        public static int download(String url, String path, int callbackProgressTimes, boolean forceReDownload,
                                   boolean syncCallback, FileDownloadListener listener) {
            return FileDownloader.getImpl().create(url)
                    .setPath(path)
                    .setCallbackProgressTimes(callbackProgressTimes)
                    .setForceReDownload(forceReDownload)
                    .setSyncCallback(syncCallback)
                    .setListener(listener)
                    .start();
        }
    }
}
