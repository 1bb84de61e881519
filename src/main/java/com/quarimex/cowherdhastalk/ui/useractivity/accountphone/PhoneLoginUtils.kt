/*
 * A single shared instance posts the phone and code as a form to the phone-login path and parses
 * the answer as ReturnPostLogin. The caller's account and device fields go along with the form.
 * postForm's success and failure go straight to the callback's onSuccess and onFail.
 */
package com.quarimex.cowherdhastalk.ui.useractivity.accountphone

import com.quarimex.cowherdhastalk.api.ApiEndpoints
import com.quarimex.cowherdhastalk.api.postForm
import com.quarimex.cowherdhastalk.bean.ReturnPostLogin

/**
 * Logs in with a phone and the code sent to it, for PhoneLoginModel.
 */
class PhoneLoginUtils private constructor() {

    /**
     * onFail carries no reason, so callers can only show a general failure text.
     */
    interface HttpCallback<T> {
        fun onSuccess(connectedJavaBean: T)
        fun onFail()
    }

    fun phoneLogin(phone: String, code: String, user_id: String, device_id: String, token: String, chanle: String,
                   version: String, device_type: String, callback: HttpCallback<ReturnPostLogin>) {
        postForm(ApiEndpoints.Paths.LOGIN_PHONE, mapOf("phone" to phone, "code" to code), ReturnPostLogin::class.java,
                user_id, device_id, token, chanle, version, device_type, callback::onSuccess, callback::onFail)
    }

    companion object {
        private val instance = PhoneLoginUtils()
        fun getInstance() = instance
    }
}
