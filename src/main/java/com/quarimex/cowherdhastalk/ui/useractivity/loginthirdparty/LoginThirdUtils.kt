/*
 * The outer class holds only the callback type; the request is made by the nested AdvUtils, whose
 * single shared instance comes from LoginThirdUtils.AdvUtils.getInstance(). It posts type,
 * open_id, avatar and name as a form to the third-party login path and parses the answer as
 * ReturnPostLogin.
 */
package com.quarimex.cowherdhastalk.ui.useractivity.loginthirdparty

import com.quarimex.cowherdhastalk.api.ApiEndpoints
import com.quarimex.cowherdhastalk.api.postForm
import com.quarimex.cowherdhastalk.bean.ReturnPostLogin

/**
 * Logs in with a third-party account, for LoginThirdModel.
 */
class LoginThirdUtils {

    interface HttpCallback<T> {
        fun onSuccess(t: T)
        fun onFail()
    }

    class AdvUtils private constructor() {

        fun getData(type: Int, open_id: String, avatar: String, name: String, user_id: String, device_id: String, token: String,
                    chanle: String, version: String, device_type: String, callback: HttpCallback<ReturnPostLogin>) {
            // type goes into the form as an Int, while the other three fields are Strings.
            postForm(ApiEndpoints.Paths.LOGIN_THIRD_PARTY, mapOf("type" to type, "open_id" to open_id, "avatar" to avatar, "name" to name),
                    ReturnPostLogin::class.java, user_id, device_id, token, chanle, version, device_type, callback::onSuccess, callback::onFail)
        }

        companion object {
            private val instance = AdvUtils()
            fun getInstance() = instance
        }
    }
}
