/*
 * Declares the contract for loading a UserAuthorBean: the presenter takes six request strings, the
 * model fetches with them, and the view receives either the bean or an error message.
 */
package com.quarimex.cowherdhastalk.ui.useractivity.contract

import com.quarimex.cowherdhastalk.bean.UserAuthorBean
import com.quarimex.kotlintest.base.IBaseModel
import com.quarimex.kotlintest.base.IBasePresenter
import com.quarimex.kotlintest.base.IBaseView

class UserAuthorContract {
    interface View : IBaseView {
        fun setText(text : UserAuthorBean)
        fun onFild(msg:String)
    }

    interface Model : IBaseModel {
        /**
         * The result comes back through the callback rather than as a return value.
         */
        fun getNetData(user_id: String, device_id: String, token: String, chanle: String, version: String, device_type:String, callback: UserAuthorUtils.HttpCallback<UserAuthorBean>)
    }
    interface Presenter : IBasePresenter {
        fun getNetData(user_id: String, device_id: String, token: String, chanle: String, version: String, device_type:String)
    }
}
