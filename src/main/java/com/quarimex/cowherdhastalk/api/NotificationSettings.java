package com.quarimex.cowherdhastalk.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.quarimex.cowherdhastalk.MyApp;

/**
 * The IM notification settings, kept across launches in the "NotificationSettings" preferences.
 * The entrance activity is not kept: NimSdkConfig sets it again on every start.
 */
public class NotificationSettings {

    private static final String KEY = "config";
    private static final Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getDeclaredClass() == Class.class;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();

    /** The saved settings, or null before the first save. */
    public static StatusBarNotificationConfig getSavedConfig() {
        String json = prefs().getString(KEY, null);
        return json == null ? null : gson.fromJson(json, StatusBarNotificationConfig.class);
    }

    public static void saveConfig(StatusBarNotificationConfig config) {
        prefs().edit().putString(KEY, gson.toJson(config)).apply();
    }

    private static SharedPreferences prefs() {
        return MyApp.getInstance().getSharedPreferences("NotificationSettings", Context.MODE_PRIVATE);
    }
}
