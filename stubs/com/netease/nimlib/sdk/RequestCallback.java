/*
 * Stand-in for the NetEase IM SDK (not served by Maven Central at a matching version): the answer to
 * a service call.
 */
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
