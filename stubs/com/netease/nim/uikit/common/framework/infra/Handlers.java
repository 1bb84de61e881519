/*
 * Stand-in for the NetEase IM UIKit (not served by Maven Central): one Handler on the main thread,
 * shared.
 */
package com.netease.nim.uikit.common.framework.infra;

import android.content.Context;
import android.os.Handler;

public class Handlers {
    private static Handler sharedHandler;

    public static synchronized Handler sharedHandler(Context context) {
        if (sharedHandler == null) {
            sharedHandler = new Handler(context.getMainLooper());
        }
        return sharedHandler;
    }
}
