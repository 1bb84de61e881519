/*
 * Sends the phone number as the only request field to the login-code path and reports back through
 * HttpCallback, with a ConnectedJavaBean or with onFail.
 */
package com.quarimex.cowherdhastalk.ui.getlogincode

import com.quarimex.cowherdhastalk.api.ApiEndpoints
import com.quarimex.cowherdhastalk.api.postForm
import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean

/**
 * Asks the server to send a login code to a phone, for GetLoginCodeModel.
 */
class GetLoginCodeUtils {

    interface HttpCallback<T> {
        fun onSuccess(t: T)
        fun onFail()
    }

    /**
     * The shared instance lives on the nested AdvUtils, so callers reach it as
     * GetLoginCodeUtils.AdvUtils.getInstance(); the outer class holds only the callback type.
     */
    class AdvUtils private constructor() {

        fun getData(phone: String, user_id: String, device_id: String, token: String, chanle: String, version: String,
                    device_type: String, callback: HttpCallback<ConnectedJavaBean>) {
            postForm(ApiEndpoints.Paths.LOGIN_PHONE_CODE, mapOf("phone" to phone), ConnectedJavaBean::class.java,
                    user_id, device_id, token, chanle, version, device_type, callback::onSuccess, callback::onFail)
        }

        companion object {
            private val instance = AdvUtils()
            fun getInstance() = instance
        }
    }
}
