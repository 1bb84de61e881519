package com.quarimex.cowherdhastalk.widget.theme;

import android.content.Context;

/**
 * The reader's saved theme mode: 1 day (the default), 2 night.
 */
public class ThemeModeUtil {
    public static final int MODE_DAY = 1;
    public static final int MODE_NIGHT = 2;
    private static final String PREFS = "theme";
    private static final String KEY = "theme_mode";

    public static int getThemeMode(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY, MODE_DAY);
    }

    static void setThemeMode(Context context, int mode) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY, mode).apply();
    }
}
