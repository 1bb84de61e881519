/*
 * A Glide bitmap transformation that rounds corners with an 8 dp radius, converted to pixels once
 * at construction. equals, hashCode and updateDiskCacheKey all depend on the class ID and that
 * radius. Glide's memory and disk caches therefore keep results of different radii apart.
 */
package com.quarimex.cowherdhastalk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation rounding an image's corners by 8 dp (the chat story's picture lines).
 */
public class CornerTransformation extends BitmapTransformation {
    private static final String ID = "com.quarimex.cowherdhastalk.widget.CornerTransformation";
    private final int radius;

    public CornerTransformation(Context context) {
        // At density 3 the radius is 24 px; at 2.625 it is 21 px, and Math.round handles
        // fractional products.
        radius = Math.round(8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CornerTransformation && ((CornerTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
        // Writes the radius as 4 big-endian bytes, so the disk cache key changes whenever the
        // radius does.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
