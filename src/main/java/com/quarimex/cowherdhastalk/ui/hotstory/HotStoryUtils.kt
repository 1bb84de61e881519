/*
 * Sends the piece id to the piece-recommend path, with the six identity strings passed along
 * unchanged. The reply goes to onSuccess as a HotStoryBean, or onError is called.
 */
package com.quarimex.cowherdhastalk.ui.hotstory

import com.quarimex.cowherdhastalk.api.ApiEndpoints
import com.quarimex.cowherdhastalk.api.postForm
import com.quarimex.cowherdhastalk.bean.HotStoryBean

/**
 * Fetches the stories recommended after a piece, for HotStoryModel.
 */
class HotStoryUtils private constructor() {

    interface HttpCallback<T> {
        fun onSuccess(t: T)
        fun onError()
    }

    fun getData(piece_id: Int, user_id: String, device_id: String, token: String, chanle: String, version: String,
                device_type: String, callback: HttpCallback<HotStoryBean>) {
        postForm(ApiEndpoints.Paths.PIECE_RECOMMEND, mapOf("piece_id" to piece_id), HotStoryBean::class.java,
                user_id, device_id, token, chanle, version, device_type, callback::onSuccess, callback::onError)
    }

    /**
     * The private constructor makes this single instance, reached through getInstance, the only
     * one.
     */
    companion object {
        private val instance = HotStoryUtils()
        fun getInstance() = instance
    }
}
