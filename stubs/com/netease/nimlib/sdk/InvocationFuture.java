/*
 * Stand-in for the NetEase IM SDK (not served by Maven Central at a matching version): the pending
 * answer of a service call. The in-process IM has the result at once; the callback gets it on the
 * main thread afterwards, as an answer from the server would come.
 */
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

public class InvocationFuture<T> {
    private final T result;

    public InvocationFuture(T result) {
        this.result = result;
    }

    public void setCallback(final RequestCallback<T> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }
}
