/*
 * Converts dp using the display density and sp using scaledDensity, adding 0.5 before truncating
 * to round. For example, 10 dp at density 1.5 gives 15.5, which becomes 15.
 */
package com.quarimex.cowherdhastalk.widget.danmu.util;

import android.content.Context;

/**
 * dp/sp to px for danmu items.
 */
public class DanmuDimens {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
