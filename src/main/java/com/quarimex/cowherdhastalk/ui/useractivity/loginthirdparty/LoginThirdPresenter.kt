/*
 * Passes a third-party login to the model with its own callback. A parsed answer goes to
 * view.onSuccess whatever its result code. A failed request becomes view.onFild with a fixed
 * network-error text, so the view never sees the cause.
 */
package com.quarimex.cowherdhastalk.ui.useractivity.loginthirdparty

import com.quarimex.cowherdhastalk.bean.ReturnPostLogin

class LoginThirdPresenter(private var view: LoginThirdContract.View,
                          private var model: LoginThirdContract.Model) : LoginThirdContract.Persenter {

    override fun getData(type: Int, open_id: String, avatar: String, name: String, user_id: String, device_id: String, token: String,
                         chanle: String, version: String, device_type: String) {
        model.getData(type, open_id, avatar, name, user_id, device_id, token, chanle, version, device_type,
                object : LoginThirdUtils.HttpCallback<ReturnPostLogin> {
                    override fun onSuccess(t: ReturnPostLogin) {
                        view.onSuccess(t)
                    }

                    // The callback's onFail has no argument, hence the fixed message.
                    override fun onFail() {
                        view.onFild("网络错误,请重新尝试")
                    }
                })
    }
}
