/*
 * Defines the phone login contract: a Model that sends the login request and answers through an
 * HttpCallback, a View that receives the parsed ReturnPostLogin or a failure message, and a
 * Persenter that connects them.
 */
package com.quarimex.cowherdhastalk.ui.useractivity.accountphone

import com.quarimex.cowherdhastalk.bean.ReturnPostLogin
import com.quarimex.cowherdhastalk.ui.useractivity.accountphone.PhoneLoginUtils.HttpCallback
import com.quarimex.kotlintest.base.IBaseModel
import com.quarimex.kotlintest.base.IBasePresenter
import com.quarimex.kotlintest.base.IBaseView

interface PhoneLoginContract {
    interface Model : IBaseModel {
        /**
         * 请求数据
         */
        fun getData(
            phone: String,
            code: String,
            user_id: String,
            device_id: String,
            token: String,
            chanle: String,
            version: String,
            device_type: String,
            callback: HttpCallback<ReturnPostLogin>
        )
    }

    interface View : IBaseView {
        fun onSuccess(list: ReturnPostLogin)

        /**
         * Called with a readable message when the request fails; PhoneLoginPresenter passes a
         * fixed network-error text, not a server detail.
         */
        fun onFild(msg: String)
    }

    interface Persenter : IBasePresenter {
        /**
         * Takes the same eight strings as Model.getData but no callback, because the presenter
         * builds its own and forwards results to the View.
         */
        fun getData(
            phone: String,
            code: String,
            user_id: String,
            device_id: String,
            token: String,
            chanle: String,
            version: String,
            device_type: String
        )
    }
}
