/*
 * Groups the model, view and presenter interfaces of the file-upload screen. The view calls the
 * presenter, the presenter calls the model with its own callback, and the result returns to the
 * view through showResult or showError.
 */
package com.quarimex.cowherdhastalk.ui.upload;

import com.quarimex.cowherdhastalk.bean.ReturnUrl;
import com.quarimex.mvp.base.BaseModel;
import com.quarimex.mvp.base.BasePresenter;
import com.quarimex.mvp.base.BaseView;

import java.io.File;
import java.util.List;

public class UploadContract {
    public interface UploadModel extends BaseModel {
        /**
         * Unlike the presenter's method, this one takes the callback, so the caller decides how
         * results are delivered.
         */
        void upload(List<File> imgFiles, String user_id, String device_id, String token, String channel,
                    String ver, String device_type, FileUploader.UploadCallback<ReturnUrl> callback);
    }

    public interface UploadView extends BaseView{
        void showResult(ReturnUrl returnUrl);
        void showError(String errorMessage);
    }

    public interface UploadPresenter extends BasePresenter {
        /**
         * Takes no callback; results reach the screen through UploadView.
         */
        void upload(List<File> imgFiles, String user_id, String device_id, String token, String channel,
                    String ver, String device_type);
    }
}
