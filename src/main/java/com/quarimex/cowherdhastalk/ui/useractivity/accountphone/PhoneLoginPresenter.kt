/*
 * Connects the login view and model: getData forwards the request fields with an anonymous
 * callback that turns success into view.onSuccess and any failure into view.onFild.
 */
package com.quarimex.cowherdhastalk.ui.useractivity.accountphone

import com.quarimex.cowherdhastalk.bean.ReturnPostLogin
import com.quarimex.cowherdhastalk.ui.useractivity.accountphone.PhoneLoginUtils.HttpCallback

class PhoneLoginPresenter (
    private var view: PhoneLoginContract.View,
    private var model: PhoneLoginContract.Model
) : PhoneLoginContract.Persenter {
    /**
     * 请求数据
     */
    override fun getData(
        phone: String,
        code: String,
        user_id: String,
        device_id: String,
        token: String,
        chanle: String,
        version: String,
        device_type: String
    ) {
        // The callback holds the view given at construction, so results go there whenever the
        // response arrives.
        model.getData(phone,code,user_id,device_id, token,chanle,version,device_type,object : HttpCallback<ReturnPostLogin> {
            override fun onSuccess(connectedJavaBean: ReturnPostLogin) {
                view.onSuccess(connectedJavaBean)
            }

            override fun onFail() {
                // onFail carries no detail, so the view gets the same fixed retry message for
                // every failure.
                view.onFild("网络错误,请重新尝试")
            }

        })
    }

}
