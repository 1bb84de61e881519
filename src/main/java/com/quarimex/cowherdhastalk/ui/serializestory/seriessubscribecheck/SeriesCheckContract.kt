/*
 * Declares the contract for a series check: the Model fetches a SerieceLikeBean and answers
 * through a callback, the Persenter takes the same request fields without one, and the View
 * receives either the bean or a message string.
 */
package com.quarimex.cowherdhastalk.ui.serializestory.seriessubscribecheck

import com.quarimex.cowherdhastalk.bean.commentpackage.SerieceLikeBean
import com.quarimex.kotlintest.base.IBaseModel
import com.quarimex.kotlintest.base.IBasePresenter
import com.quarimex.kotlintest.base.IBaseView

class SeriesCheckContract {
    interface Model : IBaseModel {
        fun getData(
            series_id: Int,
            user_id: String,
            device_id: String,
            token: String,
            chanle: String,
            version: String,
            device_type: String,
            callback: SeriesCheckUtils.HttpCallback<SerieceLikeBean>
        )
    }

    interface View : IBaseView {
        fun onSuccess(list: SerieceLikeBean)
        /**
         * Receives the failure text chosen by the presenter rather than raw error details.
         */
        fun onFild(msg: String)
    }

    interface Persenter : IBasePresenter {
        fun getData(series_id: Int,
                    user_id: String,
                    device_id: String,
                    token: String,
                    chanle: String,
                    version: String,
                    device_type: String)
    }
}
