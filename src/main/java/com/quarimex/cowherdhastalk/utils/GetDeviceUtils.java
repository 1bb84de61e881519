package com.quarimex.cowherdhastalk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.umeng.analytics.AnalyticsConfig;

/**
 * The device fields every request of the older API carries (device id, channel, version, device
 * type, with the same values as the cookie ApiClient sends) and those the web pages are given.
 * Also imported as DeviceUtils.
 */
public class GetDeviceUtils {

    /** "D02" + ANDROID_ID */
    public static String getDeviceId(Context context) {
        return "D02" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Umeng 渠道 */
    public static String getChannel(Context context) {
        return AnalyticsConfig.getChannel(context);
    }

    public static String getAppChannel(Context context) {
        return getChannel(context);
    }

    /** 应用 versionCode, 0 when the package can't be read */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static int getVersion(Context context) {
        return getVersionCode(context);
    }

    public static int getAppVersion(Context context) {
        return getVersionCode(context);
    }

    /** 手机型号 */
    public static String getDeviceType() {
        return Build.MODEL;
    }

    /** 手机品牌 */
    public static String getDeviceBrand(Context context) {
        return Build.BRAND;
    }

    public static String getOsName() {
        return "Android";
    }
}
