/*
 * Requests the unread notice count from MESSAGE_COUNT_NEW through postForm, using one shared
 * instance reached by getInstance.
 */
package com.quarimex.cowherdhastalk.ui.messagecount

import com.quarimex.cowherdhastalk.api.ApiEndpoints
import com.quarimex.cowherdhastalk.api.postForm
import com.quarimex.cowherdhastalk.bean.PieceIntroBean

/**
 * Asks how many notices the user has not read yet (in PieceIntroBean.data).
 */
class MessageCountUtils private constructor() {

    interface HttpCallback<T> {
        fun onSuccess(t: T)
        fun onFail()
    }

    fun getData(user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String,
                callback: HttpCallback<PieceIntroBean>) {
        // No fields of its own are added. The six request values follow in fixed order, and the
        // callback methods are passed as references, so onFail gets no detail.
        postForm(ApiEndpoints.Paths.MESSAGE_COUNT_NEW, mapOf(), PieceIntroBean::class.java,
                user_id, device_id, token, chanle, version, device_type, callback::onSuccess, callback::onFail)
    }

    companion object {
        /**
         * The private constructor leaves this object, created with the companion, as the only
         * instance.
         */
        private val instance = MessageCountUtils()
        fun getInstance() = instance
    }
}
