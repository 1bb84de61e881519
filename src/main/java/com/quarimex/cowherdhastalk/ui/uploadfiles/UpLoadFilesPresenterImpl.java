/*
 * Sends the picked files through the model and relays the outcome. A ReturnUrl answer reaches the
 * view's onSuccess as it is. Every failure becomes one fixed network-error message, since
 * onFailure carries no detail.
 */
package com.quarimex.cowherdhastalk.ui.uploadfiles;

import com.quarimex.cowherdhastalk.bean.ReturnUrl;
import com.quarimex.cowherdhastalk.ui.upload.FileUploader;

import java.io.File;
import java.util.List;

public class UpLoadFilesPresenterImpl implements UpLoadFilesContract.Persenter {
    private UpLoadFilesContract.View view;
    private UpLoadFilesContract.Model model;

    /**
     * view and model are fixed here; the anonymous callback reads view when the upload finishes.
     */
    public UpLoadFilesPresenterImpl(UpLoadFilesContract.View view, UpLoadFilesContract.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void upload(List<File> files, String userId, String deviceId, String token, String channel,
                       String version, String deviceType) {
        model.upload(files, userId, deviceId, token, channel, version, deviceType, new FileUploader.UploadCallback<ReturnUrl>() {
            @Override
            public void onSuccess(ReturnUrl returnUrl) {
                view.onSuccess(returnUrl);
            }

            @Override
            public void onFailure() {
                view.onFild("网络错误,请重新尝试");
            }
        });
    }
}
