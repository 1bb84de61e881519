package com.quarimex.cowherdhastalk.widget;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the activity that hosts the dialogs a web page raises (ShowWebActivity calls init when
 * it opens). Held weakly, so a closed page is not kept.
 */
public class DialogHelper {
    private static WeakReference<Activity> host = new WeakReference<>(null);

    public static void init(Activity activity) {
        host = new WeakReference<>(activity);
    }
}
