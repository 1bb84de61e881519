/*
 * Gives an activity's status bar a white background with dark icons.
 */
package com.quarimex.cowherdhastalk.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * 状态栏样式
 */
public class StatusBarUtil {

    /**
     * White status bar with dark icons (API 23+).
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void setStatusBarMode(Activity activity) {
        // The window must draw the system bar backgrounds, or setStatusBarColor has no visible
        // effect.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.WHITE);
        View decor = activity.getWindow().getDecorView();
        // OR-ing into the current flags keeps any other system UI flags already set on the decor
        // view.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
