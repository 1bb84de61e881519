/*
 * A single shared instance posts the phone and code as a form to the bind-phone path and parses
 * the answer as AppStartBean. The caller's account and device fields go along with the form.
 * postForm's success and failure are routed straight to the callback's onSuccess and onError.
 */
package com.quarimex.cowherdhastalk.ui.useractivity.bindphone

import com.quarimex.cowherdhastalk.api.ApiEndpoints
import com.quarimex.cowherdhastalk.api.postForm
import com.quarimex.cowherdhastalk.bean.AppStartBean

/**
 * Binds a phone, checked by the code sent to it, to the logged-in account, for BindPhoneModel.
 */
class BindPhoneUtils private constructor() {

    interface HttpCallback<T> {
        fun onSuccess(t: T)
        fun onError()
    }

    fun getData(phone: String, code: String, user_id: String, device_id: String, token: String, chanle: String,
                version: String, device_type: String, callback: HttpCallback<AppStartBean>) {
        postForm(ApiEndpoints.Paths.BIND_PHONE, mapOf("phone" to phone, "code" to code), AppStartBean::class.java,
                user_id, device_id, token, chanle, version, device_type, callback::onSuccess, callback::onError)
    }

    companion object {
        private val instance = BindPhoneUtils()
        fun getInstance() = instance
    }
}
