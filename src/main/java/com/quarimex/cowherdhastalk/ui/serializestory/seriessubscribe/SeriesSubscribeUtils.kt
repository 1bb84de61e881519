/*
 * Posts the series id to SERIES_SUBSCRIBE through postForm and hands the SeriesSubBean answer to
 * onSuccess, or calls onFail on failure.
 */
package com.quarimex.cowherdhastalk.ui.serializestory.seriessubscribe

import com.quarimex.cowherdhastalk.api.ApiEndpoints
import com.quarimex.cowherdhastalk.api.postForm
import com.quarimex.cowherdhastalk.bean.serializestory.SeriesSubBean

/**
 * Subscribes the user to a series for SeriesSubscribeModel.
 */
class SeriesSubscribeUtils private constructor() {

    interface HttpCallback<T> {
        fun onSuccess(t: T)
        fun onFail()
    }

    fun getData(series_id: Int, user_id: String, device_id: String, token: String, chanle: String, version: String,
                device_type: String, callback: HttpCallback<SeriesSubBean>) {
        postForm(ApiEndpoints.Paths.SERIES_SUBSCRIBE, mapOf("series_id" to series_id), SeriesSubBean::class.java,
                user_id, device_id, token, chanle, version, device_type, callback::onSuccess, callback::onFail)
    }

    /**
     * The companion is named AdvUtils, so Java code calls
     * SeriesSubscribeUtils.AdvUtils.getInstance(), while Kotlin can write
     * SeriesSubscribeUtils.getInstance(). It holds the one eagerly built instance.
     */
    companion object AdvUtils {
        private val instance = SeriesSubscribeUtils()
        fun getInstance() = instance
    }
}
