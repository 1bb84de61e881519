package com.quarimex.cowherdhastalk.ui.useractivity.loginthirdparty

import com.quarimex.cowherdhastalk.bean.ReturnPostLogin
import com.quarimex.kotlintest.base.IBaseModel
import com.quarimex.kotlintest.base.IBasePresenter
import com.quarimex.kotlintest.base.IBaseView

/**
 * Groups the model, presenter and view interfaces for logging in with a WeChat, QQ or Weibo
 * account (type), known to the server by its open_id.
 */
class LoginThirdContract {

    interface Model : IBaseModel {
        fun getData(type: Int, open_id: String, avatar: String, name: String, user_id: String, device_id: String, token: String,
                    chanle: String, version: String, device_type: String, callback: LoginThirdUtils.HttpCallback<ReturnPostLogin>)
    }

    interface Persenter : IBasePresenter {
        fun getData(type: Int, open_id: String, avatar: String, name: String, user_id: String, device_id: String, token: String,
                    chanle: String, version: String, device_type: String)
    }

    interface View : IBaseView {
        fun onSuccess(list: ReturnPostLogin)
        fun onFild(msg: String)
    }
}
