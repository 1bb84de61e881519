/*
 * Stand-in for the NetEase IM SDK (not served by Maven Central at a matching version): an observer
 * registered with the observer services, told of each change.
 */
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
