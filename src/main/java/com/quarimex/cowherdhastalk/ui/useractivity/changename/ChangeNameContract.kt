/*
 * The Model methods take a ChangeNameUtils callback. The Persenter methods take the same fields
 * without one and report back through View. Name and signature changes both answer with
 * ConnectedJavaBean, so one View.onSuccess serves both, and the view cannot tell from the type
 * which request answered.
 */
package com.quarimex.cowherdhastalk.ui.useractivity.changename

import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean
import com.quarimex.kotlintest.base.IBaseModel
import com.quarimex.kotlintest.base.IBasePresenter
import com.quarimex.kotlintest.base.IBaseView

/**
 * Groups the model, presenter and view interfaces for changing the user's name and signature.
 */
class ChangeNameContract {

    /**
     * getData is the name change; changeSignatrue carries the new signature instead.
     */
    interface Model : IBaseModel {
        fun getData(name: String, user_id: String, device_id: String, token: String, chanle: String, version: String,
                    device_type: String, callback: ChangeNameUtils.HttpCallback<ConnectedJavaBean>)

        fun changeSignatrue(signatrue: String, user_id: String, device_id: String, token: String, chanle: String,
                            version: String, device_type: String, callback: ChangeNameUtils.HttpCallback<ConnectedJavaBean>)
    }

    /**
     * The presenter supplies the callback itself, so callers pass only the data and the account
     * and device fields.
     */
    interface Persenter : IBasePresenter {
        fun getData(name: String, user_id: String, device_id: String, token: String, chanle: String, version: String,
                    device_type: String)

        fun changeSignatrue(signatrue: String, user_id: String, device_id: String, token: String, chanle: String,
                            version: String, device_type: String)
    }

    interface View : IBaseView {
        fun onSuccess(list: ConnectedJavaBean)
        fun onFild(msg: String)
    }
}
