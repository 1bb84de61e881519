package com.quarimex.cowherdhastalk;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * Entry point of the generated-style Glide API. Like Glide.with, each call returns the request
 * manager tied to the lifecycle of the given context, activity or fragment activity; Glide builds
 * it as a {@link GlideRequests} through the factory of
 * {@code com.bumptech.glide.GeneratedAppGlideModuleImpl}.
 */
public final class GlideUtils {
    private GlideUtils() {
    }

    @NonNull
    public static GlideRequests withContext(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }

    @NonNull
    public static GlideRequests withActivity(@NonNull Activity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    @NonNull
    public static GlideRequests withFragmentActivity(@NonNull FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }
}
