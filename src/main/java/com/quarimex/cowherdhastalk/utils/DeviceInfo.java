/*
 * Gathers identifiers and attributes of the device and the logged-in user, such as values for
 * request parameters. A single lazily built instance holds the application context. Every getter
 * re-reads its source on each call, whether shared preferences, system settings, the package
 * manager or the telephony service, and overwrites a matching field, so the fields only hold the
 * last value read.
 */
package com.quarimex.cowherdhastalk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.umeng.analytics.AnalyticsConfig;
import com.quarimex.cowherdhastalk.MyApp;

public class DeviceInfo {
    private Context context;

    SharedPreferences preferences;
    //sharePrefereces获取userId
    private String userId;
    //sharePreferences获取token
    private String token;
    //从系统保存获取到的唯一id：android_id
    private String androidId;
    //唯一id
    private String uniqueId;
    //渠道
    private String channel;
    //imei
    private String imei;
    //手机型号
    private String model;
    //应用versionCode
    private int versionCode;

    /**
     * The holder class loads on the first getInstance call, so the instance is created then, once,
     * under the JVM's class-initialisation lock; MyApp.getInstance() must already return the
     * application by that point.
     */
    static class InstanceHolder {
        static final DeviceInfo INSTANCE = new DeviceInfo();
    }

    private DeviceInfo() {
        context = MyApp.getInstance().getApplicationContext();
    }

    public static DeviceInfo getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 用户id
     */
    public String getUserId() {
        // Reads the "Cookie" preferences file in private mode (0); a missing key yields the empty
        // string rather than null.
        preferences = context.getSharedPreferences("Cookie", 0);
        userId = preferences.getString("userId", "");
        return userId;
    }

    /**
     * 用户token
     */
    public String getToken() {
        preferences = context.getSharedPreferences("Cookie", 0);
        token = preferences.getString("token", "");
        return token;
    }

    /**
     * 唯一id
     */
    public String getUniqueId() {
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A fixed prefix is joined to ANDROID_ID; if the setting is absent, the concatenation
        // yields the prefix followed by "null".
        uniqueId = "D02" + androidId;
        return uniqueId;
    }

    /**
     * 渠道标志
     */
    public String getChannel() {
        channel = AnalyticsConfig.getChannel(context);
        return channel;
    }


    /**
     * 手机型号
     */
    public String getModel() {
        model = Build.MODEL;
        return model;
    }

    /**
     * 应用 versionCode
     */
    public String getVersionCode() {

        try {
            // If the package lookup fails, the field keeps its previous value, which is 0 until a
            // lookup first succeeds, and that value is returned as text.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return versionCode + "";
    }

    /**
     * 设备号
     */
    public String getImei() {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        imei = tm.getDeviceId();
        // An empty or null device id returns ""; otherwise the lower-cased id goes through
        // HashUtils.encode, so the raw id is not returned.
        if (TextUtils.isEmpty(imei))
            return "";
        else
            return HashUtils.encode(imei.toLowerCase());
    }

    /**
     * 版本号
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public String encode(String originStr) {
        return HashUtils.encode(originStr);
    }
}
