package com.quarimex.cowherdhastalk;

import com.quarimex.cowherdhastalk.bean.ReturnUrl;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

/**
 * Retrofit interface of the image upload: each part of the map is one file (FileUploader puts
 * the file name into the part's key); the answer lists the stored files' URLs.
 */
public interface UploadService {

    @Multipart
    @POST("read/image/upload")
    Call<ReturnUrl> uploadFiles(@PartMap Map<String, RequestBody> params);
}
