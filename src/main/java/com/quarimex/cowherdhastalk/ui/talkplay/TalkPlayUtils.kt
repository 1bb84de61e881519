/*
 * Posts an author id to AUTHOR_SUB_STATUS through postForm. The FollowStatBean answer goes to
 * onSuccess and a failure goes to onFailure.
 */
package com.quarimex.cowherdhastalk.ui.talkplay

import com.quarimex.cowherdhastalk.api.ApiEndpoints
import com.quarimex.cowherdhastalk.api.postForm
import com.quarimex.cowherdhastalk.bean.FollowStatBean

/**
 * Asks whether the user follows an author, for TalkPlayModel.
 */
class TalkPlayUtils private constructor() {

    interface HttpCallback<T> {
        fun onSuccess(t: T)
        fun onFailure()
    }

    fun getFollowStat(authro_id: Int, user_id: String, device_id: String, token: String, chanle: String, version: String,
                device_type: String, callback: HttpCallback<FollowStatBean>) {
        // The authro_id parameter goes out under the form key "author_id".
        postForm(ApiEndpoints.Paths.AUTHOR_SUB_STATUS, mapOf("author_id" to authro_id), FollowStatBean::class.java,
                user_id, device_id, token, chanle, version, device_type, callback::onSuccess, callback::onFailure)
    }

    companion object {
        /**
         * Built once with the companion and shared by every caller.
         */
        private val instance = TalkPlayUtils()
        fun getInstance() = instance
    }
}
