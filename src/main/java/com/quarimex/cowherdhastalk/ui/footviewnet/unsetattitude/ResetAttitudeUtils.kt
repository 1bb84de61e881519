/*
 * Posts the piece id to the attitude-reset path, passes the reply to onSuccess as a
 * ConnectedJavaBean, or calls onFail; the six identity strings go along unchanged.
 */
package com.quarimex.cowherdhastalk.ui.footviewnet.unsetattitude

import com.quarimex.cowherdhastalk.api.ApiEndpoints
import com.quarimex.cowherdhastalk.api.postForm
import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean

/**
 * Clears the user's attitude on a piece for ResetAttitudeModel.
 */
class ResetAttitudeUtils private constructor() {

    interface HttpCallback<T> {
        fun onSuccess(t: T)
        fun onFail()
    }

    fun getData(piece_id: Int, user_id: String, device_id: String, token: String, chanle: String, version: String,
                device_type: String, callback: HttpCallback<ConnectedJavaBean>) {
        postForm(ApiEndpoints.Paths.PIECE_ATTITUDE_RESET, mapOf("piece_id" to piece_id), ConnectedJavaBean::class.java,
                user_id, device_id, token, chanle, version, device_type, callback::onSuccess, callback::onFail)
    }

    /**
     * The companion is named Api and its accessor is get, not getInstance as in the sibling
     * helpers, so callers write ResetAttitudeUtils.get().
     */
    companion object Api {
        private val instance = ResetAttitudeUtils()
        fun get() = instance
    }
}
