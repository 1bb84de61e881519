package com.quarimex.cowherdhastalk.ui.uploadfiles;

import com.quarimex.cowherdhastalk.bean.ReturnUrl;
import com.quarimex.cowherdhastalk.ui.upload.FileUploader;
import com.quarimex.mvp.base.BaseModel;
import com.quarimex.mvp.base.BasePresenter;
import com.quarimex.mvp.base.BaseView;

import java.io.File;
import java.util.List;

/**
 * Uploading picked files (a story cover): the view, presenter and model contracts.
 */
public class UpLoadFilesContract {

    public interface View extends BaseView {
        /**
         * The server's answer, with the stored files' URLs.
         */
        void onSuccess(ReturnUrl body);

        /**
         * The upload failed; msg is shown to the user.
         */
        void onFild(String msg);
    }

    public interface Persenter extends BasePresenter {
        void upload(List<File> files, String userId, String deviceId, String token, String channel,
                    String version, String deviceType);
    }

    public interface Model extends BaseModel {
        void upload(List<File> files, String userId, String deviceId, String token, String channel,
                    String version, String deviceType, FileUploader.UploadCallback<ReturnUrl> callback);
    }
}
