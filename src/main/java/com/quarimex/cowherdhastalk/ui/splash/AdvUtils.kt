/*
 * Posts the type value, its only form field, to SPLASH_GET_NEW through postForm. The AdvBean
 * answer goes to onSuccess and a failure goes to onFail.
 */
package com.quarimex.cowherdhastalk.ui.splash

import com.quarimex.cowherdhastalk.api.ApiEndpoints
import com.quarimex.cowherdhastalk.api.postForm
import com.quarimex.cowherdhastalk.bean.AdvBean

/**
 * Fetches the current splash ad for AdvModel.
 */
class AdvUtils private constructor() {

    interface HttpCallback<T> {
        fun onSuccess(t: T)
        fun onFail()
    }

    fun getAdvInfo(type: Int, user_id: String, device_id: String, token: String, chanle: String, version: String,
                   device_type: String, callback: HttpCallback<AdvBean>) {
        // NewAdvUtils sends the same field to SPLASH_GET_NEW_NO_SLASH and reads a NewAdvBean.
        postForm(ApiEndpoints.Paths.SPLASH_GET_NEW, mapOf("type" to type), AdvBean::class.java,
                user_id, device_id, token, chanle, version, device_type, callback::onSuccess, callback::onFail)
    }

    companion object {
        private val instance = AdvUtils()
        fun getInstance() = instance
    }
}
