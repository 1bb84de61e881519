package com.quarimex.cowherdhastalk.utils;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Shares a link card (title, text, target URL, image) to one platform through Umeng share. One
 * instance, held by ShareHelper.
 */
public class ShareUtils {

    public static class ShareHelper {
        public static final ShareUtils shareUtils = new ShareUtils();
    }

    private ShareUtils() {
    }

    /** The listener hears the outcome. */
    public void share(Activity activity, SHARE_MEDIA platform, UMShareListener listener,
                      String title, String text, String targetUrl, UMImage image) {
        new ShareAction(activity)
                .setPlatform(platform)
                .setCallback(listener)
                .withTitle(title)
                .withText(text)
                .withTargetUrl(targetUrl)
                .withMedia(image)
                .share();
    }
}
