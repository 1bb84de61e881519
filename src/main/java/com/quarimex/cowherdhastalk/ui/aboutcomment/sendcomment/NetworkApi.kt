/*
 * Both methods post to the same COMMENT_ADD path and parse the reply as SendCommtentBean. A reply
 * differs from a new comment only by the extra reply_id field in the form map. postForm receives
 * the session and device fields apart from that map, and the callback's onSuccess or onFailure is
 * passed as a bound reference. The single instance is created when the companion object loads and
 * is returned by getInstance.
 */
package com.quarimex.cowherdhastalk.ui.aboutcomment.sendcomment

import com.quarimex.cowherdhastalk.api.ApiEndpoints
import com.quarimex.cowherdhastalk.api.postForm
import com.quarimex.cowherdhastalk.bean.commentpackage.SendCommtentBean

/**
 * Posts a comment, or a reply to a comment, for SendCommentModel.
 */
class NetworkApi private constructor() {

    interface Callback<T> {
        fun onSuccess(t: T)
        fun onFailure()
    }

    fun addComment(piece_id: Int, content: String, user_id: String, device_id: String, token: String, chanle: String, version: String,
                   device_type: String, callback: Callback<SendCommtentBean>) {
        postForm(ApiEndpoints.Paths.COMMENT_ADD, mapOf("piece_id" to piece_id, "content" to content), SendCommtentBean::class.java,
                user_id, device_id, token, chanle, version, device_type, callback::onSuccess, callback::onFailure)
    }

    fun replyComment(piece_id: Int, content: String, reply_id: Int, user_id: String, device_id: String, token: String, chanle: String,
                     version: String, device_type: String, callback: Callback<SendCommtentBean>) {
        postForm(ApiEndpoints.Paths.COMMENT_ADD, mapOf("piece_id" to piece_id, "content" to content, "reply_id" to reply_id),
                SendCommtentBean::class.java, user_id, device_id, token, chanle, version, device_type, callback::onSuccess, callback::onFailure)
    }

    companion object {
        private val instance = NetworkApi()
        fun getInstance() = instance
    }
}
