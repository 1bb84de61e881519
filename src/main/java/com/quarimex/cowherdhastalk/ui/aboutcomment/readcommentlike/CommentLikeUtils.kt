/*
 * Posts comment_id to COMMENT_LIKE and returns the reply as ConnectedJavaBean through onSuccess,
 * or calls onError with no arguments. The companion object is named AdvUtils, so Java reaches the
 * single instance as CommentLikeUtils.AdvUtils.getInstance(), while Kotlin can call
 * CommentLikeUtils.getInstance().
 */
package com.quarimex.cowherdhastalk.ui.aboutcomment.readcommentlike

import com.quarimex.cowherdhastalk.api.ApiEndpoints
import com.quarimex.cowherdhastalk.api.postForm
import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean

/**
 * Likes a comment for CommentLikeModel.
 */
class CommentLikeUtils private constructor() {

    interface HttpCallback<T> {
        fun onSuccess(t: T)
        fun onError()
    }

    fun getData(comment_id: Int, user_id: String, device_id: String, token: String, chanle: String, version: String,
                device_type: String, callback: HttpCallback<ConnectedJavaBean>) {
        postForm(ApiEndpoints.Paths.COMMENT_LIKE, mapOf("comment_id" to comment_id), ConnectedJavaBean::class.java,
                user_id, device_id, token, chanle, version, device_type, callback::onSuccess, callback::onError)
    }

    companion object AdvUtils {
        private val instance = CommentLikeUtils()
        fun getInstance() = instance
    }
}
