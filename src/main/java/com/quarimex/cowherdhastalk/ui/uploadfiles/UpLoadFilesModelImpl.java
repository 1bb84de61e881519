/*
 * Every argument, the caller's UploadCallback included, goes through unchanged, so the ReturnUrl
 * answer or a failure reaches the presenter straight from the uploader.
 */
package com.quarimex.cowherdhastalk.ui.uploadfiles;

import com.quarimex.cowherdhastalk.bean.ReturnUrl;
import com.quarimex.cowherdhastalk.ui.upload.FileUploader;

import java.io.File;
import java.util.List;

/**
 * Hands the files to the FileUploader singleton.
 */
public class UpLoadFilesModelImpl implements UpLoadFilesContract.Model {
    @Override
    public void upload(List<File> files, String userId, String deviceId, String token, String channel,
                       String version, String deviceType, FileUploader.UploadCallback<ReturnUrl> callback) {
        // The model keeps nothing after the call.
        FileUploader.getInstance().upload(files, userId, deviceId, token, channel, version, deviceType, callback);
    }
}
