/*
 * Posts comment_id to COMMENT_UNLIKE and parses the reply as AppStartBean, a different type from
 * the ConnectedJavaBean the like request returns, so callers handle the two replies separately. A
 * failure calls onFail with no arguments, and the single instance comes from getInstance.
 */
package com.quarimex.cowherdhastalk.ui.aboutcomment.unlike

import com.quarimex.cowherdhastalk.api.ApiEndpoints
import com.quarimex.cowherdhastalk.api.postForm
import com.quarimex.cowherdhastalk.bean.AppStartBean

/**
 * Takes back the like of a comment for CommentUnLikeModel.
 */
class CommentUnLikeUtils private constructor() {

    interface HttpCallback<T> {
        fun onSuccess(t: T)
        fun onFail()
    }

    fun getData(comment_id: Int, user_id: String, device_id: String, token: String, chanle: String, version: String,
                device_type: String, callback: HttpCallback<AppStartBean>) {
        postForm(ApiEndpoints.Paths.COMMENT_UNLIKE, mapOf("comment_id" to comment_id), AppStartBean::class.java,
                user_id, device_id, token, chanle, version, device_type, callback::onSuccess, callback::onFail)
    }

    companion object {
        private val instance = CommentUnLikeUtils()
        fun getInstance() = instance
    }
}
