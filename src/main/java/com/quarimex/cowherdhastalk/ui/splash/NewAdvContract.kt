/*
 * Mirrors the AdvContract flow for NewAdvBean: the Presenter takes seven request values, the Model
 * sends them with a NewAdvUtils callback, and the View receives either the NewAdvBean or a failure
 * signal without details.
 */
package com.quarimex.cowherdhastalk.ui.splash

import com.quarimex.cowherdhastalk.bean.NewAdvBean
import com.quarimex.kotlintest.base.IBaseModel
import com.quarimex.kotlintest.base.IBasePresenter

class NewAdvContract {
    interface View {
        fun onSucessful(t: NewAdvBean)
        fun onFail()
    }

    interface Model : IBaseModel {
        /**
         * The answer arrives through the callback, not a return value, so implementations may
         * reply later.
         */
        fun getNewAdvInfo(type: Int,
                          user_id: String,
                          device_id: String,
                          token: String,
                          chanle: String,
                          version: String,
                          device_type: String,
                          callback: NewAdvUtils.HttpCallback<NewAdvBean>)


    }

    interface Presenter : IBasePresenter {
        fun getNewAdvInfo(  type: Int,
                            user_id: String,
                            device_id: String,
                            token: String,
                            chanle: String,
                            version: String,
                            device_type: String)
    }
}
