/*
 * Groups the three interfaces of one request flow: the Presenter takes seven request values, the
 * Model sends them together with a callback, and the View ends up with either an AdvBean or a bare
 * failure signal.
 */
package com.quarimex.cowherdhastalk.ui.splash

import com.quarimex.cowherdhastalk.bean.AdvBean
import com.quarimex.kotlintest.base.IBaseModel
import com.quarimex.kotlintest.base.IBasePresenter

class AdvContract {
    interface View {
        fun onSucessful(t: AdvBean)
        fun onFail()
    }

    interface Model : IBaseModel {
        /**
         * The result comes back through the callback, not as a return value, so implementations
         * may answer later.
         */
        fun getAdvInfo(type: Int,
                       user_id: String,
                       device_id: String,
                       token: String,
                       chanle: String,
                       version: String,
                       device_type: String,
                       callback: AdvUtils.HttpCallback<AdvBean>)


    }

    interface Presenter : IBasePresenter {
        fun getAdvInfo(  type: Int,
                         user_id: String,
                         device_id: String,
                         token: String,
                         chanle: String,
                         version: String,
                         device_type: String)
    }
}
