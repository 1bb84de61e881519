/*
 * Posts the series id to SERIES_SUBSCRIBE_CHECK through postForm. The SerieceLikeBean answer goes
 * to onSuccess and a failure goes to onFailure, the name this helper's callback uses in place of
 * onFail.
 */
package com.quarimex.cowherdhastalk.ui.serializestory.seriessubscribecheck

import com.quarimex.cowherdhastalk.api.ApiEndpoints
import com.quarimex.cowherdhastalk.api.postForm
import com.quarimex.cowherdhastalk.bean.commentpackage.SerieceLikeBean

/**
 * Asks whether the user subscribes to a series, for SeriesCheckModel.
 */
class SeriesCheckUtils private constructor() {

    interface HttpCallback<T> {
        fun onSuccess(t: T)
        fun onFailure()
    }

    fun getData(series_id: Int, user_id: String, device_id: String, token: String, chanle: String, version: String,
                device_type: String, callback: HttpCallback<SerieceLikeBean>) {
        postForm(ApiEndpoints.Paths.SERIES_SUBSCRIBE_CHECK, mapOf("series_id" to series_id), SerieceLikeBean::class.java,
                user_id, device_id, token, chanle, version, device_type, callback::onSuccess, callback::onFailure)
    }

    companion object {
        /**
         * Built once with the companion and shared, as the class keeps no state.
         */
        private val instance = SeriesCheckUtils()
        fun getInstance() = instance
    }
}
