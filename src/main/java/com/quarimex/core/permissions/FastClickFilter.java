package com.quarimex.core.permissions;

import android.os.SystemClock;

/**
 * Tells a tap that follows the previous one too closely (a double tap), so a button acts once.
 */
public class FastClickFilter {

    private static final long MIN_INTERVAL_MS = 500;
    private static long lastClickTime;

    /** True when the last accepted tap was less than MIN_INTERVAL_MS ago; otherwise accepts this one. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
