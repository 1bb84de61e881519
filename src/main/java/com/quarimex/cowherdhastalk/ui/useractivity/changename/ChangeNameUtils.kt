/*
 * A single shared instance sends the two profile edits. Each posts one form field, "name" or
 * "signature", to its own update path, together with the caller's account and device fields. The
 * answer is parsed as ConnectedJavaBean, and postForm's success and failure go straight to the
 * callback.
 */
package com.quarimex.cowherdhastalk.ui.useractivity.changename

import com.quarimex.cowherdhastalk.api.ApiEndpoints
import com.quarimex.cowherdhastalk.api.postForm
import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean

/**
 * Changes the logged-in user's name or signature, for ChangeNameModel.
 */
class ChangeNameUtils private constructor() {

    interface HttpCallback<T> {
        fun onSuccess(t: T)
        fun onError()
    }

    /**
     * Only the "name" field is in the form; the other arguments pass to postForm for the request's
     * account and device data.
     */
    fun changeName(name: String, user_id: String, device_id: String, token: String, chanle: String, version: String,
                   device_type: String, callback: HttpCallback<ConnectedJavaBean>) {
        postForm(ApiEndpoints.Paths.UPDATE_NAME, mapOf("name" to name), ConnectedJavaBean::class.java,
                user_id, device_id, token, chanle, version, device_type, callback::onSuccess, callback::onError)
    }

    /**
     * Same shape as changeName, but to the update-signature path with a "signature" field.
     */
    fun changeSignature(signature: String, user_id: String, device_id: String, token: String, chanle: String, version: String,
                        device_type: String, callback: HttpCallback<ConnectedJavaBean>) {
        postForm(ApiEndpoints.Paths.UPDATE_SIGNATURE, mapOf("signature" to signature), ConnectedJavaBean::class.java,
                user_id, device_id, token, chanle, version, device_type, callback::onSuccess, callback::onError)
    }

    /**
     * Built once when the companion is initialised, so every getInstance call returns the same
     * object.
     */
    companion object {
        private val instance = ChangeNameUtils()
        fun getInstance() = instance
    }
}
