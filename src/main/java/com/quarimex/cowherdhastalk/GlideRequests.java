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
    @Override
    @CheckResult
    @NonNull
    public RequestBuilder as(@NonNull Class clazz) {
        return asResource(clazz);
    }

    @Override
    @CheckResult
    @NonNull
    public Object a(@Nullable Bitmap bitmap) {
        return load(bitmap);
    }

    @Override
    @CheckResult
    @NonNull
    public Object a(@Nullable Drawable drawable) {
        return load(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public Object a(@Nullable Uri model) {
        return load(model);
    }

    @Override
    @CheckResult
    @NonNull
    public Object a(@Nullable File model) {
        return load(model);
    }

    @Override
    @CheckResult
    @NonNull
    public Object a(@DrawableRes @Nullable @RawRes Integer model) {
        return load(model);
    }

    @Override
    @CheckResult
    @NonNull
    public Object a(@Nullable Object model) {
        return load(model);
    }

    @Override
    @CheckResult
    @NonNull
    public Object a(@Nullable String model) {
        return load(model);
    }

    @Override
    @Deprecated
    @CheckResult
    public Object a(@Nullable URL model) {
        return load(model);
    }

    @Override
    @CheckResult
    @NonNull
    public Object a(@Nullable byte[] model) {
        return load(model);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder b(@Nullable Bitmap bitmap) {
        return load(bitmap);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder b(@Nullable Drawable drawable) {
        return load(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder b(@Nullable Uri model) {
        return load(model);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder b(@Nullable File model) {
        return load(model);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder b(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return load(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder b(@Nullable Object model) {
        return load(model);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder b(@Nullable String url) {
        return load(url);
    }

    @Override
    @Deprecated
    @CheckResult
    public RequestBuilder b(@Nullable URL url) {
        return load(url);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder b(@Nullable byte[] model) {
        return load(model);
    }

    @Override
    @NonNull
    public RequestManager b(@NonNull RequestOptions requestOptions) {
        return applyDefaultOptions(requestOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder c(@Nullable Object model) {
        return download(model);
    }

    @Override
    @NonNull
    public RequestManager c(@NonNull RequestOptions requestOptions) {
        return setDefaultOptions(requestOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder j() {
        return asBitmap();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder k() {
        return asGif();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder l() {
        return asDrawable();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder m() {
        return asFile();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder n() {
        return asDownloadOnlyFile();
    }

    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                         @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @CheckResult
    public <ResourceType> ImageRequest2<ResourceType> asResource(@NonNull Class<ResourceType> clazz) {
        return new ImageRequest2<>(a, this, clazz, b);
    }

    @NonNull
    public GlideRequests applyDefaultOptions(@NonNull RequestOptions requestOptions) {
        return (GlideRequests) super.b(requestOptions);
    }

    @NonNull
    public GlideRequests setDefaultOptions(@NonNull RequestOptions requestOptions) {
        return (GlideRequests) super.c(requestOptions);
    }

    @NonNull
    @CheckResult
    public ImageRequest2<Bitmap> asBitmap() {
        return (ImageRequest2<Bitmap>) super.j();
    }

    @NonNull
    @CheckResult
    public ImageRequest2<GifDrawable> asGif() {
        return (ImageRequest2<GifDrawable>) super.k();
    }

    @NonNull
    @CheckResult
    public ImageRequest2<Drawable> asDrawable() {
        return (ImageRequest2<Drawable>) super.l();
    }

    @NonNull
    @CheckResult
    public ImageRequest2<Drawable> load(@Nullable Bitmap bitmap) {
        return (ImageRequest2<Drawable>) super.b(bitmap);
    }

    @NonNull
    @CheckResult
    public ImageRequest2<Drawable> load(@Nullable Drawable drawable) {
        return (ImageRequest2<Drawable>) super.b(drawable);
    }

    @NonNull
    @CheckResult
    public ImageRequest2<Drawable> load(@Nullable String url) {
        return (ImageRequest2<Drawable>) super.b(url);
    }

    @NonNull
    @CheckResult
    public ImageRequest2<Drawable> load(@Nullable Uri model) {
        return (ImageRequest2<Drawable>) super.b(model);
    }

    @NonNull
    @CheckResult
    public ImageRequest2<Drawable> load(@Nullable File model) {
        return (ImageRequest2<Drawable>) super.b(model);
    }

    @NonNull
    @CheckResult
    public ImageRequest2<Drawable> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (ImageRequest2<Drawable>) super.b(resourceId);
    }

    @CheckResult
    @Deprecated
    public ImageRequest2<Drawable> load(@Nullable URL url) {
        return (ImageRequest2<Drawable>) super.b(url);
    }

    @NonNull
    @CheckResult
    public ImageRequest2<Drawable> load(@Nullable byte[] model) {
        return (ImageRequest2<Drawable>) super.b(model);
    }

    @NonNull
    @CheckResult
    public ImageRequest2<Drawable> load(@Nullable Object model) {
        return (ImageRequest2<Drawable>) super.b(model);
    }

    @NonNull
    @CheckResult
    public ImageRequest2<File> asFile() {
        return (ImageRequest2<File>) super.m();
    }

    @NonNull
    @CheckResult
    public ImageRequest2<File> download(@Nullable Object model) {
        return (ImageRequest2<File>) super.c(model);
    }

    @NonNull
    @CheckResult
    public ImageRequest2<File> asDownloadOnlyFile() {
        return (ImageRequest2<File>) super.n();
    }

    /**
     * Options that are not yet a {@link FansListPresenter} are wrapped in one before being applied.
     */
    @Override
    protected void a(@NonNull RequestOptions requestOptions) {
        if (requestOptions instanceof FansListPresenter) {
            super.a(requestOptions);
        } else {
            super.a(new FansListPresenter().b(requestOptions));
        }
    }
}
