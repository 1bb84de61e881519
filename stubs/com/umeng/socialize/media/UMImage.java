/*
 * Stand-in for the Umeng share SDK (not served by Maven Central): the image of a share card, from a
 * URL or a drawable resource. The stand-in shares nothing, so it keeps no data.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String imageUrl) {
    }

    public UMImage(Context context, int imageResId) {
    }
}
