/*
 * Posts a piece id to PIECE_LIKE_CHECK through postForm and parses a CheckLikeBean, using one
 * shared instance.
 */
package com.quarimex.cowherdhastalk.ui.piecelist

import com.quarimex.cowherdhastalk.api.ApiEndpoints
import com.quarimex.cowherdhastalk.api.postForm
import com.quarimex.cowherdhastalk.bean.CheckLikeBean

/**
 * Asks whether the user likes a piece, for PieceLikeCheckModel.
 */
class PieceLikeCheckUtils private constructor() {

    interface HttpCallback<T> {
        fun onSuccess(t: T)
        fun onError()
    }

    fun getData(piece_id: Int, user_id: String, device_id: String, token: String, chanle: String, version: String,
                device_type: String, callback: HttpCallback<CheckLikeBean>) {
        // The piece id is the only added field. A failed request calls onError, which carries no
        // detail.
        postForm(ApiEndpoints.Paths.PIECE_LIKE_CHECK, mapOf("piece_id" to piece_id), CheckLikeBean::class.java,
                user_id, device_id, token, chanle, version, device_type, callback::onSuccess, callback::onError)
    }

    companion object {
        /**
         * The constructor is private, so this instance is the only one.
         */
        private val instance = PieceLikeCheckUtils()
        fun getInstance() = instance
    }
}
