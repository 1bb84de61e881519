/*
 * Connects a View and a Model. getData forwards the fields to the model with an anonymous callback
 * that turns onSuccess into view.onSuccess and onError into view.onFild.
 */
package com.quarimex.cowherdhastalk.ui.useractivity.bindphone

import com.quarimex.cowherdhastalk.bean.AppStartBean

class BindPhonePresenter(private var view : BindPhoneContract.View,
                         private var model: BindPhoneContract.Model) : BindPhoneContract.Persenter {
    override fun getData(phone: String, code: String, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String) {
        model.getData(phone, code, user_id, device_id, token, chanle, version, device_type,object :BindPhoneUtils.HttpCallback<AppStartBean>{
            override fun onError() {
                // onError takes no argument, so the View always gets this same fixed message.
                view.onFild("网络错误,请重新尝试")
            }
            override fun onSuccess(t: AppStartBean) {
                view.onSuccess(t)
            }

        })
    }
}
