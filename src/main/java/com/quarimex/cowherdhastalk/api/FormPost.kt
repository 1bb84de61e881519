package com.quarimex.cowherdhastalk.api

import com.google.gson.Gson
import com.quarimex.cowherdhastalk.ui.upload.RetrofitFactory
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The form post that the Kotlin *Utils helpers send to an ApiEndpoints path.
 */
interface FormService {
    @FormUrlEncoded
    @POST
    fun post(@Url path: String, @FieldMap fields: Map<String, String>): Call<ResponseBody>
}

/**
 * Posts fields to path with the identity cookie (RetrofitFactory) and hands the answer, parsed
 * into type, to onSuccess on the main thread; a network error, an HTTP error or a body that
 * doesn't parse goes to onFail.
 */
fun <T> postForm(path: String, fields: Map<String, Any?>, type: Class<T>,
                 user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String,
                 onSuccess: (T) -> Unit, onFail: () -> Unit) {
    RetrofitFactory.getInstance()
            .createService(FormService::class.java, user_id, device_id, token, chanle, version, device_type)
            .post(path, fields.mapValues { it.value.toString() })
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    val bean = try {
                        response.body()?.string()?.let { Gson().fromJson(it, type) }
                    } catch (e: Exception) {
                        null
                    }
                    if (bean == null) onFail() else onSuccess(bean)
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    onFail()
                }
            })
}
