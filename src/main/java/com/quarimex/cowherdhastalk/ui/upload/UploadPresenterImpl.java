/*
 * Presenter that sends upload requests through the model and passes the outcome to the view. A
 * ReturnUrl goes to showResult, and every failure is shown as one fixed error message.
 */
package com.quarimex.cowherdhastalk.ui.upload;

import com.quarimex.cowherdhastalk.bean.ReturnUrl;

import java.io.File;
import java.util.List;

public class UploadPresenterImpl implements UploadContract.UploadPresenter {
    private UploadContract.UploadView view;
    private UploadContract.UploadModel model;

    public UploadPresenterImpl(UploadContract.UploadView view, UploadContract.UploadModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void upload(List<File> imgFiles, String user_id,String device_id,String token,String channel, String ver,String device_type) {
        // The anonymous callback holds the view, so results are delivered to whatever view was
        // passed to the constructor.
        model.upload(imgFiles,user_id,device_id,token,channel,ver,device_type, new FileUploader.UploadCallback<ReturnUrl>() {
            @Override
            public void onSuccess(ReturnUrl returnUrl) {
                view.showResult(returnUrl);
            }

            @Override
            public void onFailure() {
                // A transport error and a response without a body end up here alike, so the view
                // cannot tell them apart; the text asks the user to retry after a network error.
                view.showError( "网络错误,请重新尝试");
            }
        });
    }
}
