/*
 * Stand-in for the Umeng share SDK (not served by Maven Central). The SDK reads the platform apps'
 * answers from onActivityResult; no platform app is ever opened here, so there is nothing to read,
 * and a sign-in with a platform account gets what the SDK reports when the platform's app is not
 * installed: onError.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private static final UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    /** Signs in with the platform's account; the platform app is never there (see above). */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onError(platform, 0, new Throwable("the " + platform + " app is not installed"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
