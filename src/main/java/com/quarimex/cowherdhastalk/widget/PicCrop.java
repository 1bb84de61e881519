/*
 * Runs a two-step flow through startActivityForResult. The album or camera returns a source image,
 * and handleActivityResult starts the system crop activity on it. A second result, for the crop
 * request, reports the crop file to the handler. Request codes pack the step in the high byte and
 * the tag in the low byte, which lets a later result recover both. Files sit in the external cache
 * dir: one shared camera file and one crop file per tag, so a newer request with the same tag
 * overwrites the older file.
 */
package com.quarimex.cowherdhastalk.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Picks a picture from the album or the camera, then crops it with the system crop screen. The
 * caller passes its onActivityResult to handleActivityResult, which calls back the CropHandler
 * with the cropped file. A tag (0-255) travels along in the request code.
 */
public class PicCrop {
    /**
     * Step codes occupy only the second byte, so OR-ing in a tag of 0-255 leaves them intact. For
     * example, REQUEST_CAMERA | 5 is 0x205.
     */
    private static final int REQUEST_ALBUM = 0x100;
    private static final int REQUEST_CAMERA = 0x200;
    private static final int REQUEST_CROP = 0x300;
    /** FileProvider authority of the app (manifest) */
    private static final String AUTHORITY = "com.quarimex.cowherdhastalk.fileprovider";

    public interface CropHandler {
        void handleCropResult(Uri uri, int tag);

        void handleCropError(Intent data);
    }

    public static void openAlbum(Activity activity, int tag) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_ALBUM | tag);
    }

    public static void openCamera(Activity activity, int tag) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shareUri(activity, cameraFile(activity)));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA | tag);
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity,
                                            CropHandler handler) {
        // For 0x205 the masks give type 0x200 (camera) and tag 5. Codes whose high byte is none of
        // the three steps are ignored.
        int type = requestCode & 0xff00;
        int tag = requestCode & 0xff;
        if (type != REQUEST_ALBUM && type != REQUEST_CAMERA && type != REQUEST_CROP) {
            return;
        }
        // A cancelled or failed step of any kind goes to handleCropError before the result data is
        // read. The album's intent data is therefore used only on RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            handler.handleCropError(data);
            return;
        }
        if (type == REQUEST_CROP) {
            handler.handleCropResult(Uri.fromFile(cropFile(activity, tag)), tag);
        } else {
            // The camera wrote into cameraFile, so its source is rebuilt from the same path
            // instead of being read from the result intent.
            Uri source = type == REQUEST_ALBUM ? data.getData() : shareUri(activity, cameraFile(activity));
            crop(activity, source, tag);
        }
    }

    private static void crop(Activity activity, Uri source, int tag) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile(activity, tag)));
        intent.putExtra("outputFormat", "JPEG");
        activity.startActivityForResult(intent, REQUEST_CROP | tag);
    }

    private static File cameraFile(Activity activity) {
        return new File(activity.getExternalCacheDir(), "pic_crop_camera.jpg");
    }

    private static File cropFile(Activity activity, int tag) {
        return new File(activity.getExternalCacheDir(), "pic_crop_" + tag + ".jpg");
    }

    private static Uri shareUri(Activity activity, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(activity, AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }
}
