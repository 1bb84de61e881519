/*
 * Declares the three roles of the phone-binding flow. The Model takes the request fields and
 * answers through a BindPhoneUtils.HttpCallback. The Persenter takes the same fields without a
 * callback. The View receives either an AppStartBean or a message string.
 */
package com.quarimex.cowherdhastalk.ui.useractivity.bindphone

import com.quarimex.cowherdhastalk.bean.AppStartBean
import com.quarimex.kotlintest.base.IBaseModel
import com.quarimex.kotlintest.base.IBasePresenter
import com.quarimex.kotlintest.base.IBaseView

class BindPhoneContract {
    interface Model : IBaseModel {
        fun getData (phone: String, code: String, user_id: String, device_id: String,
                     token: String, chanle: String, version: String, device_type: String,
                     callback: BindPhoneUtils.HttpCallback<AppStartBean>)
    }

    interface  Persenter : IBasePresenter{
        fun getData (phone: String, code: String, user_id: String, device_id: String,
                     token: String, chanle: String, version: String, device_type: String)
    }

    interface View :IBaseView {
        fun onSuccess(list : AppStartBean)
        /**
         * Receives only text, so no error detail from the callback reaches the View.
         */
        fun onFild(msg : String)
    }
}
