/*
 * Posts only comment_id to COMMENT_CHECK_LIKE, handing the user and device fields to postForm
 * separately. The reply is parsed as CheckLikeBean and goes to onSuccess, while a failure calls
 * onFild with no details. The single eagerly created instance is reached through getInstance.
 */
package com.quarimex.cowherdhastalk.ui.aboutcomment.readcommentchecklike

import com.quarimex.cowherdhastalk.api.ApiEndpoints
import com.quarimex.cowherdhastalk.api.postForm
import com.quarimex.cowherdhastalk.bean.CheckLikeBean

/**
 * Asks whether the user likes a comment, for CommentCheckModel.
 */
class CommentCheckLikeUtils private constructor() {

    interface HttpCallback<T> {
        fun onSuccess(t: T)
        fun onFild()
    }

    fun getData(comment_id: Int, user_id: String, device_id: String, token: String, chanle: String, version: String,
                device_type: String, callback: HttpCallback<CheckLikeBean>) {
        postForm(ApiEndpoints.Paths.COMMENT_CHECK_LIKE, mapOf("comment_id" to comment_id), CheckLikeBean::class.java,
                user_id, device_id, token, chanle, version, device_type, callback::onSuccess, callback::onFild)
    }

    companion object {
        private val instance = CommentCheckLikeUtils()
        fun getInstance() = instance
    }
}
