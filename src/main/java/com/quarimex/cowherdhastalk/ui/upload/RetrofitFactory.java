/*
 * Builds Retrofit services that talk to ApiEndpoints.Paths.BASE_URL, parse JSON with a
 * null-serializing Gson, and send the caller's identity in a Cookie header on every request.
 * createService sets up Gson and then Retrofit on first use; the header values are captured by the
 * interceptor when the client is built.
 */
package com.quarimex.cowherdhastalk.ui.upload;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarimex.cowherdhastalk.api.ApiEndpoints;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {
    public Gson gson;
    public Retrofit retrofit;
    /**
     * Each call returns a new factory, so retrofit is always null at the first createService and
     * every service gets its own client with the credentials passed to it.
     */
    public static RetrofitFactory getInstance() {
        return new RetrofitFactory();
    }
    private RetrofitFactory() {
    }

    public<T> T createService(Class<T> service,String userId,String deviceId,String token,String channel, String ver, String deviceType) {
        if (retrofit == null) {
            // initGson must run first because initRetrofit hands the gson field to the converter
            // factory.
            initGson();
            initRetrofit(userId,deviceId,token,channel,ver, deviceType);
        }
        return retrofit.create(service);
    }

    private void initRetrofit(final String userId, final String deviceId, final String token, final String channel, final String ver, final String deviceType) {

        OkHttpClient.Builder builder=new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request=chain.request();
                // The values are joined into one header, such as
                // user_id=7;device_id=d1;token=t;channel=c;ver=v;device_type=dt.
                Response originalResponse = chain.proceed(request.newBuilder()
                        .addHeader("Cookie", "user_id=" + userId + ";device_id=" + deviceId + ";token=" + token + ";channel=" + channel + ";ver=" + ver + ";device_type=" + deviceType)
                        .method(request.method(),request.body())
                        .build());

                return originalResponse;
            }
        });
        OkHttpClient okHttp = builder.build();
        retrofit = new Retrofit.Builder()
                .baseUrl(ApiEndpoints.Paths.BASE_URL)
                //设置使用gson解析
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttp)
                .build();
    }
    private void initGson() {
        // serializeNulls writes null fields as JSON null instead of leaving them out.
        gson = new GsonBuilder()
                //null值支持
                .serializeNulls()
                .create();
    }
}
