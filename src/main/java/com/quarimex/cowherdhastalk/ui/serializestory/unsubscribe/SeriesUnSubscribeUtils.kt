/*
 * Posts the series id to SERIES_UNSUBSCRIBE through postForm and hands the SeriesNoSubBean answer
 * to onSuccess, or calls onFail on failure.
 */
package com.quarimex.cowherdhastalk.ui.serializestory.unsubscribe

import com.quarimex.cowherdhastalk.api.ApiEndpoints
import com.quarimex.cowherdhastalk.api.postForm
import com.quarimex.cowherdhastalk.bean.serializestory.SeriesNoSubBean

/**
 * Unsubscribes the user from a series for SeriesUnSubscribeModel.
 */
class SeriesUnSubscribeUtils private constructor() {

    /**
     * An abstract class, not an interface, so a caller writes object :
     * HttpCallback<SeriesNoSubBean>() with the constructor call and cannot also extend another
     * class.
     */
    abstract class HttpCallback<T> {
        abstract fun onSuccess(t: T)
        abstract fun onFail()
    }

    fun getData(series_id: Int, user_id: String, device_id: String, token: String, chanle: String, version: String,
                device_type: String, callback: HttpCallback<SeriesNoSubBean>) {
        postForm(ApiEndpoints.Paths.SERIES_UNSUBSCRIBE, mapOf("series_id" to series_id), SeriesNoSubBean::class.java,
                user_id, device_id, token, chanle, version, device_type, callback::onSuccess, callback::onFail)
    }

    companion object {
        private val instance = SeriesUnSubscribeUtils()
        fun getInstance() = instance
    }
}
