package com.quarimex.cowherdhastalk.http.rxvolley.client;

/**
 * Progress of a transfer, told on the main thread.
 */
public interface DownloadProgressListener {
    void onProgress(long transferredBytes, long totalSize);
}
