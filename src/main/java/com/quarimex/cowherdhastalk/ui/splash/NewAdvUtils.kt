/*
 * Posts the type value to SPLASH_GET_NEW_NO_SLASH through postForm and hands the NewAdvBean answer
 * to onSuccess, or calls onFail on failure.
 */
package com.quarimex.cowherdhastalk.ui.splash

import com.quarimex.cowherdhastalk.api.ApiEndpoints
import com.quarimex.cowherdhastalk.api.postForm
import com.quarimex.cowherdhastalk.bean.NewAdvBean

/**
 * Fetches the newest splash ad for NewAdvModel, to update the cached one.
 */
class NewAdvUtils private constructor() {

    interface HttpCallback<T> {
        fun onSuccess(t: T)
        fun onFail()
    }

    fun getNewAdvInfo(type: Int, user_id: String, device_id: String, token: String, chanle: String, version: String,
                      device_type: String, callback: HttpCallback<NewAdvBean>) {
        // AdvUtils sends this same type field, but to a different path and with a different bean
        // class, so the two answers are read as separate types.
        postForm(ApiEndpoints.Paths.SPLASH_GET_NEW_NO_SLASH, mapOf("type" to type), NewAdvBean::class.java,
                user_id, device_id, token, chanle, version, device_type, callback::onSuccess, callback::onFail)
    }

    companion object {
        private val instance = NewAdvUtils()
        fun getInstance() = instance
    }
}
