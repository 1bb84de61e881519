/*
 * Stand-in for the Umeng share SDK (not served by Maven Central). The SDK reads the platform apps'
 * answers from onActivityResult; no platform app is ever opened here, so there is nothing to read.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static final UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
