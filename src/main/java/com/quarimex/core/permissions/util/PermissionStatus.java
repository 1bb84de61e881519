/*
 * Answers whether the app currently holds the storage, camera or audio permission; every check
 * goes through granted, which asks the system anew on each call, so a result can change after the
 * user edits permissions.
 */
package com.quarimex.core.permissions.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Whether the app holds the runtime permissions its features need, read live each time.
 */
public class PermissionStatus {

    public static boolean hasStorage(Context context) {
        // Storage counts as granted on the read permission only.
        return granted(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean hasCamera(Context context) {
        return granted(context, Manifest.permission.CAMERA);
    }

    public static boolean hasAudio(Context context) {
        return granted(context, Manifest.permission.RECORD_AUDIO);
    }

    private static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
