/*
 * Declares the view, model and presenter contracts for loading one series' content. The
 * presenter's getData takes the model's request fields without the callback, and the view gets
 * back either a SerializeContentBean or a message string.
 */
package com.quarimex.cowherdhastalk.ui.serializestory.seriespieces

import com.quarimex.cowherdhastalk.bean.serializestory.SerializeContentBean
import com.quarimex.kotlintest.base.IBaseModel
import com.quarimex.kotlintest.base.IBasePresenter
import com.quarimex.kotlintest.base.IBaseView

class SeriesPiecesContract {
    /**
     * view
     */
    interface View : IBaseView {
        fun onSuccess(list: SerializeContentBean)
        /**
         * Receives display text only, with no error code or exception.
         */
        fun onFild(msg: String)
    }

    interface Model : IBaseModel {
        /**
         * The result comes back through callback rather than as a return value.
         */
        fun getData(series_id: Int,
                    user_id: String,
                    device_id: String,
                    token: String,
                    chanle: String,
                    version: String,
                    device_type: String,
                    callback: SeriesPiecesUtils.HttpCallback<SerializeContentBean>)
    }

    interface Persenter : IBasePresenter {
        fun getData(series_id: Int,
                    user_id: String, device_id: String, token: String,
                    chanle: String, version: String, device_type: String)
    }
}
