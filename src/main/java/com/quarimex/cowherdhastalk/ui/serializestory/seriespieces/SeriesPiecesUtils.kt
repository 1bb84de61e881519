/*
 * Posts the series id, its only form field, to SERIES_PIECES through postForm. The
 * SerializeContentBean answer goes to onSuccess and a failure goes to onFail, while the identity
 * strings travel as separate postForm arguments.
 */
package com.quarimex.cowherdhastalk.ui.serializestory.seriespieces

import com.quarimex.cowherdhastalk.api.ApiEndpoints
import com.quarimex.cowherdhastalk.api.postForm
import com.quarimex.cowherdhastalk.bean.serializestory.SerializeContentBean

/**
 * Fetches a series with its pieces for SeriesPiecesModel.
 */
class SeriesPiecesUtils private constructor() {

    interface HttpCallback<T> {
        fun onSuccess(t: T)
        fun onFail()
    }

    fun getData(series_id: Int, user_id: String, device_id: String, token: String, chanle: String, version: String,
                device_type: String, callback: HttpCallback<SerializeContentBean>) {
        postForm(ApiEndpoints.Paths.SERIES_PIECES, mapOf("series_id" to series_id), SerializeContentBean::class.java,
                user_id, device_id, token, chanle, version, device_type, callback::onSuccess, callback::onFail)
    }

    companion object {
        /**
         * Created once with the companion; having no fields, it is shared by every caller.
         */
        private val instance = SeriesPiecesUtils()
        fun getInstance() = instance
    }
}
