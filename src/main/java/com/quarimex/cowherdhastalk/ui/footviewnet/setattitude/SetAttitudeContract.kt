/*
 * Declares the Model, View and Persenter roles for one request keyed by piece_id and att. The
 * Persenter takes the request values, the Model sends them along with a
 * SetAttitudeUtils.HttpCallback, and the outcome reaches the View as either a SetAttitudeBean or a
 * message string.
 */
package com.quarimex.cowherdhastalk.ui.footviewnet.setattitude

import com.quarimex.cowherdhastalk.bean.aboutfootview.SetAttitudeBean
import com.quarimex.kotlintest.base.IBaseModel
import com.quarimex.kotlintest.base.IBasePresenter
import com.quarimex.kotlintest.base.IBaseView

class SetAttitudeContract {
    interface Model : IBaseModel {
        /**
         * Adds a callback to the Persenter's argument list, so the Model hands back its result
         * through that callback instead of returning a value.
         */
        fun getData(piece_id: Int,
                    att: Int,
                    user_id: String,
                    device_id:String,
                    token: String,
                    chanle: String,
                    version: String,
                    device_type: String,
                    callback: SetAttitudeUtils.HttpCallback<SetAttitudeBean>)
    }

    interface View : IBaseView {
        fun onSuccess(list: SetAttitudeBean)
        fun onFild(msg: String)
    }

    /**
     * Takes the same values as Model.getData except the callback; an implementation supplies its
     * own callback and passes the outcome on to the View.
     */
    interface Persenter : IBasePresenter {
        fun getData(piece_id: Int,
                    att: Int,
                    user_id: String,
                    device_id:String,
                    token: String,
                    chanle: String,
                    version: String,
                    device_type: String)
    }
}
