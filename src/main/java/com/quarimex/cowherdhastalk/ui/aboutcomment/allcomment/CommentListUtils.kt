/*
 * Sends one form POST to COMMENT_LIST carrying only piece_id, start and count. postForm gets the
 * session and device fields separately and parses the reply into CommentListBean. The caller hears
 * back through bound references to its HttpCallback, and a failure carries no message. One
 * instance is created eagerly in the companion object.
 */
package com.quarimex.cowherdhastalk.ui.aboutcomment.allcomment

import com.quarimex.cowherdhastalk.api.ApiEndpoints
import com.quarimex.cowherdhastalk.api.postForm
import com.quarimex.cowherdhastalk.bean.commentpackage.CommentListBean

/**
 * Pages through the comments of a piece for CommentListModel.
 */
class CommentListUtils private constructor() {

    interface HttpCallback<T> {
        fun onSuccess(t: T)
        fun onFild()
    }

    fun getData(piece_id: Int, start: Int, count: Int, user_id: String, device_id: String, token: String, chanle: String, version: String,
                device_type: String, callback: HttpCallback<CommentListBean>) {
        postForm(ApiEndpoints.Paths.COMMENT_LIST, mapOf("piece_id" to piece_id, "start" to start, "count" to count), CommentListBean::class.java,
                user_id, device_id, token, chanle, version, device_type, callback::onSuccess, callback::onFild)
    }

    companion object {
        private val instance = CommentListUtils()
        fun getInstance() = instance
    }
}
