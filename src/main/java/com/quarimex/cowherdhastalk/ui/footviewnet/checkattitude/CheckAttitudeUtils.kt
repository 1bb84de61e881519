/*
 * Sends the piece id as the only request field, together with the six identity strings, and hands
 * the parsed CheckAttitudeBean to onSuccess or calls onFail. The private constructor means callers
 * always go through getInstance and share one instance.
 */
package com.quarimex.cowherdhastalk.ui.footviewnet.checkattitude

import com.quarimex.cowherdhastalk.api.ApiEndpoints
import com.quarimex.cowherdhastalk.api.postForm
import com.quarimex.cowherdhastalk.bean.aboutfootview.CheckAttitudeBean

/**
 * Asks which attitude the user has set on a piece, for CheckAttitudeModel.
 */
class CheckAttitudeUtils private constructor() {

    /**
     * This callback type belongs to this helper alone, separate from the other helpers' callbacks
     * of the same shape.
     */
    interface HttpCallback<T> {
        fun onSuccess(t: T)
        fun onFail()
    }

    fun getData(piece_id: Int, user_id: String, device_id: String, token: String, chanle: String, version: String,
                device_type: String, callback: HttpCallback<CheckAttitudeBean>) {
        postForm(ApiEndpoints.Paths.PIECE_ATTITUDE_CHECK, mapOf("piece_id" to piece_id), CheckAttitudeBean::class.java,
                user_id, device_id, token, chanle, version, device_type, callback::onSuccess, callback::onFail)
    }

    companion object {
        private val instance = CheckAttitudeUtils()
        fun getInstance() = instance
    }
}
