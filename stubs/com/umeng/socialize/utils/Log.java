/*
 * Stand-in for the Umeng share SDK's log helper (the SDK is not served by Maven Central): forwards
 * to android.util.Log.
 */
package com.umeng.socialize.utils;

public class Log {

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
