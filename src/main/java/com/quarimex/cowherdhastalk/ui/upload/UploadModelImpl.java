/*
 * Model for the upload flow that forwards each request, with its arguments and callback unchanged,
 * to the shared FileUploader.
 */
package com.quarimex.cowherdhastalk.ui.upload;

import com.quarimex.cowherdhastalk.bean.ReturnUrl;

import java.io.File;
import java.util.List;

public class UploadModelImpl implements UploadContract.UploadModel {
    @Override
    public void upload(List<File> imgFiles, String user_id, String device_id, String token, String channel,
                       String ver, String device_type, FileUploader.UploadCallback<ReturnUrl> callback) {
        FileUploader.getInstance().upload(imgFiles,user_id,device_id,token,channel,ver,device_type, callback);
    }
}
