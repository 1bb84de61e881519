/*
 * Posts comment_id to COMMENT_REMOVE and returns the ConnectedJavaBean reply through onSuccess, or
 * calls onFailure with no details. There is no getInstance function: the companion exposes
 * instance directly, which Java reaches as RemoveCommentUtils.Companion.getInstance().
 */
package com.quarimex.cowherdhastalk.ui.aboutcomment.removecommentcontract

import com.quarimex.cowherdhastalk.api.ApiEndpoints
import com.quarimex.cowherdhastalk.api.postForm
import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean

/**
 * Deletes one of the user's comments for RemoveCommentModel.
 */
class RemoveCommentUtils private constructor() {

    interface HttpCallback<T> {
        fun onSuccess(t: T)
        fun onFailure()
    }

    fun getData(comment_id: Int, user_id: String, device_id: String, token: String, chanle: String, version: String,
                device_type: String, callback: HttpCallback<ConnectedJavaBean>) {
        postForm(ApiEndpoints.Paths.COMMENT_REMOVE, mapOf("comment_id" to comment_id), ConnectedJavaBean::class.java,
                user_id, device_id, token, chanle, version, device_type, callback::onSuccess, callback::onFailure)
    }

    companion object {
        val instance = RemoveCommentUtils()
    }
}
