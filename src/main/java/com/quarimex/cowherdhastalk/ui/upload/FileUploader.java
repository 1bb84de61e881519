/*
 * Sends a list of files as one asynchronous multipart upload and reports the parsed ReturnUrl or a
 * failure through UploadCallback. Each file becomes a request part keyed by a string that embeds
 * its path as the file name. The service is created through RetrofitFactory with the caller's
 * identity values, and the call is enqueued, so upload returns before any callback runs.
 */
package com.quarimex.cowherdhastalk.ui.upload;

import com.quarimex.cowherdhastalk.UploadService;
import com.quarimex.cowherdhastalk.bean.ReturnUrl;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FileUploader {
    /**
     * Created eagerly and holding no state, so a single shared instance serves every caller.
     */
    private static FileUploader instance = new FileUploader();
    public static FileUploader getInstance() {
        return instance;
    }

    /**
     * Only one of the two methods is called per upload, and only onFailure for transport errors;
     * onResponse also calls onFailure when the response has no body.
     */
    public interface UploadCallback<T> {
        void onSuccess(T returnUrl);
        void onFailure();
    }

    private FileUploader() {
    }

    /**
     * 异步上传多个文件，结果通过回调返回
     *
     * @param imgFiles
     */
    public void upload(List<File> imgFiles, String user_id,String device_id,String token,String channel,String ver,String device_type, UploadCallback<ReturnUrl> callback) {
        RequestBody requestBody;
        LinkedHashMap<String, RequestBody> params = new LinkedHashMap<>();
        // An empty list adds no parts, but the request is still sent with an empty map.
        if (imgFiles.size() > 0) {

            for (int i = 0; i < imgFiles.size(); i++) {


                requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), imgFiles.get(i));

                // The key closes the quoted part name and opens a filename attribute set to the
                // full path; equal paths map to the same key, so only the last of those files is
                // kept. LinkedHashMap keeps the parts in list order.
                params.put("files\"; filename=\"" + imgFiles.get(i).getPath(), requestBody);//key里拼接filename，作为multipart中的文件名

            }


        }

        // Each upload builds a fresh service with these credentials; enqueue runs the request in
        // the background and calls one of the two methods below.
        RetrofitFactory.getInstance()
                .createService(UploadService.class,user_id,device_id,token,channel,ver,device_type)
                .uploadFiles(params)
                .enqueue(new Callback<ReturnUrl>() {
                    @Override
                    public void onResponse(Call<ReturnUrl> call, Response<ReturnUrl> response) {
                        // A null body (e.g. a non-2xx status) is reported through onFailure.
                        if(response.body()!=null){
                            callback.onSuccess(response.body());

                        } else {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onFailure(Call<ReturnUrl> call, Throwable e) {
                        callback.onFailure();
                    }
                });
    }
}
