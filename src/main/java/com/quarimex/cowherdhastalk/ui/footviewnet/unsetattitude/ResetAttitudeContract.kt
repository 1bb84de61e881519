/*
 * Uses the same three-role layout as SetAttitudeContract, but with no att argument. Here a
 * successful result arrives as a ConnectedJavaBean.
 */
package com.quarimex.cowherdhastalk.ui.footviewnet.unsetattitude

import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean
import com.quarimex.kotlintest.base.IBaseModel
import com.quarimex.kotlintest.base.IBasePresenter
import com.quarimex.kotlintest.base.IBaseView

class ResetAttitudeContract {
    interface Model : IBaseModel {
        /**
         * The callback is the only way a result gets out; ResetAttitudePresenter passes one that
         * turns success and failure into View calls.
         */
        fun getData(piece_id: Int,
                    user_id: String,
                    device_id:String,
                    token: String,
                    chanle: String,
                    version: String,
                    device_type: String,
                    callback: ResetAttitudeUtils.HttpCallback<ConnectedJavaBean>)
    }

    interface View : IBaseView {
        /**
         * ResetAttitudePresenter passes the callback's bean straight to this method. On failure it
         * calls onFild with a fixed message string.
         */
        fun onSuccess(list: ConnectedJavaBean)
        fun onFild(msg: String)
    }

    interface Persenter : IBasePresenter {
        fun getData(piece_id: Int,
                    user_id: String,
                    device_id:String,
                    token: String,
                    chanle: String,
                    version: String,
                    device_type: String)
    }
}
