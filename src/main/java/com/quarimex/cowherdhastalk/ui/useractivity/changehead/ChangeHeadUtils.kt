/*
 * A single shared instance posts the avatar URL as the only form field to the update-avatar path,
 * together with the caller's account and device fields. It parses the answer as ConnectedJavaBean
 * and routes postForm's success and failure straight to the callback's onSuccess and onError.
 */
package com.quarimex.cowherdhastalk.ui.useractivity.changehead

import com.quarimex.cowherdhastalk.api.ApiEndpoints
import com.quarimex.cowherdhastalk.api.postForm
import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean

/**
 * Sets the logged-in user's avatar to an uploaded picture's URL, for ChangeHeadModel.
 */
class ChangeHeadUtils private constructor() {

    interface HttpCallback<T> {
        fun onSuccess(t: T)
        fun onError()
    }

    fun changeAvatar(avatar: String, user_id: String, device_id: String, token: String, chanle: String, version: String,
                     device_type: String, callback: HttpCallback<ConnectedJavaBean>) {
        postForm(ApiEndpoints.Paths.UPDATE_AVATAR, mapOf("avatar" to avatar), ConnectedJavaBean::class.java,
                user_id, device_id, token, chanle, version, device_type, callback::onSuccess, callback::onError)
    }

    companion object {
        private val instance = ChangeHeadUtils()
        fun getInstance() = instance
    }
}
