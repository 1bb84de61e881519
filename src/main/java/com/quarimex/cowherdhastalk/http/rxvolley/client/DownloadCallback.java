package com.quarimex.cowherdhastalk.http.rxvolley.client;

/**
 * Result of a request, told on the main thread: onStart, then onSuccess with the body or
 * onFailure with the HTTP status (-1 when the server could not be reached), then onFinish.
 */
public abstract class DownloadCallback {

    public void onStart() {
    }

    public void onSuccess(String t) {
    }

    public void onFailure(int errorNo, String strMsg) {
    }

    public void onFinish() {
    }
}
