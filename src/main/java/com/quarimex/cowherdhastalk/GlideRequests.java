package com.quarimex.cowherdhastalk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class GlideRequests extends RequestManager {
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                         @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @CheckResult
    public <ResourceType> ImageRequest2<ResourceType> as(@NonNull Class<ResourceType> clazz) {
        return new ImageRequest2<>(glide, this, clazz, context);
    }

    @NonNull
    public GlideRequests applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }

    @NonNull
    public GlideRequests setDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }

    @NonNull
    @CheckResult
    public ImageRequest2<Bitmap> asBitmap() {
        return (ImageRequest2<Bitmap>) super.asBitmap();
    }

    @NonNull
    @CheckResult
    public ImageRequest2<GifDrawable> asGif() {
        return (ImageRequest2<GifDrawable>) super.asGif();
    }

    @NonNull
    @CheckResult
    public ImageRequest2<Drawable> asDrawable() {
        return (ImageRequest2<Drawable>) super.asDrawable();
    }

    @NonNull
    @CheckResult
    public ImageRequest2<Drawable> load(@Nullable Bitmap bitmap) {
        return (ImageRequest2<Drawable>) super.load(bitmap);
    }

    @NonNull
    @CheckResult
    public ImageRequest2<Drawable> load(@Nullable Drawable drawable) {
        return (ImageRequest2<Drawable>) super.load(drawable);
    }

    @NonNull
    @CheckResult
    public ImageRequest2<Drawable> load(@Nullable String url) {
        return (ImageRequest2<Drawable>) super.load(url);
    }

    @NonNull
    @CheckResult
    public ImageRequest2<Drawable> load(@Nullable Uri model) {
        return (ImageRequest2<Drawable>) super.load(model);
    }

    @NonNull
    @CheckResult
    public ImageRequest2<Drawable> load(@Nullable File model) {
        return (ImageRequest2<Drawable>) super.load(model);
    }

    @NonNull
    @CheckResult
    public ImageRequest2<Drawable> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (ImageRequest2<Drawable>) super.load(resourceId);
    }

    @CheckResult
    @Deprecated
    public ImageRequest2<Drawable> load(@Nullable URL url) {
        return (ImageRequest2<Drawable>) super.load(url);
    }

    @NonNull
    @CheckResult
    public ImageRequest2<Drawable> load(@Nullable byte[] model) {
        return (ImageRequest2<Drawable>) super.load(model);
    }

    @NonNull
    @CheckResult
    public ImageRequest2<Drawable> load(@Nullable Object model) {
        return (ImageRequest2<Drawable>) super.load(model);
    }

    @NonNull
    @CheckResult
    public ImageRequest2<File> asFile() {
        return (ImageRequest2<File>) super.asFile();
    }

    @NonNull
    @CheckResult
    public ImageRequest2<File> download(@Nullable Object model) {
        return (ImageRequest2<File>) super.download(model);
    }

    @NonNull
    @CheckResult
    public ImageRequest2<File> downloadOnly() {
        return (ImageRequest2<File>) super.downloadOnly();
    }

    /**
     * Options that are not yet a {@link GlideOptions} are wrapped in one before being applied.
     */
    @Override
    protected void setRequestOptions(@NonNull RequestOptions requestOptions) {
        if (requestOptions instanceof GlideOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new GlideOptions().apply(requestOptions));
        }
    }
}
