package com.quarimex.cowherdhastalk.http;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.quarimex.cowherdhastalk.http.rxvolley.client.DownloadCallback;

import java.lang.reflect.ParameterizedType;

/**
 * Base callback that turns a JSON response body into the type M named by the subclass. It reads M
 * from the subclass's generic superclass, so it only works when the subclass fixes M to a concrete
 * class.
 */
public abstract class JsonResponseCallback<M> extends DownloadCallback {

    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onSuccess(String t)
    {
        M v = null;
        try
        {
            Log.i("adadausss", t);
            super.onSuccess(t);
            // Any parse failure here, including an empty or non-JSON body or a missing "result"
            // field, is caught below, so onResult is not called and onError is called instead.
            int result = JSON.parseObject(t).getInteger("result");
            if (result == 1004) {
            }

            if (!TextUtils.isEmpty(t)) {
                // 按子类声明的泛型参数解析响应
                v = (M) JSON.parseObject(t, (Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
            }
        } catch (Exception e) {
            // Exceptions end here, so a bad body is reported to onError and not passed to
            // onResult.
            e.printStackTrace();
            onError(-1, e.getMessage());
            return;
        }
        try
        {
            onResult(v);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        // Transport failures reach onError here. Parse failures in onSuccess reach it there.
        onError(errorNo, strMsg);
    }

    /**
     * 响应解析为泛型类型后的回调
     */
    public abstract void onResult(M v);

    /**
     * 请求失败时的回调
     */
    public abstract void onError(int errorNo, String strMsg);

}
