/*
 * Declares the view, presenter and model roles for fetching a CheckLikeBean for one piece_id. The
 * presenter's getData takes the request fields, the model's getData takes the same fields plus a
 * callback, and the view receives either the bean or a message string.
 */
package com.quarimex.cowherdhastalk.ui.piecelist

import com.quarimex.cowherdhastalk.bean.CheckLikeBean
import com.quarimex.kotlintest.base.IBaseModel
import com.quarimex.kotlintest.base.IBasePresenter
import com.quarimex.kotlintest.base.IBaseView

class PieceLikeCheckContract{

    interface View : IBaseView{
        fun onSuccess(list:CheckLikeBean)
        fun onFild(msg:String)
    }

    interface Persenter: IBasePresenter{
        fun getData(
            piece_id: Int,
            user_id: String,
            device_id: String,
            token: String,
            chanle: String,
            version: String,
            device_type: String
        )
    }

    interface Model: IBaseModel{
        /**
         * Takes the same seven fields as Persenter.getData, in the same order. It returns nothing,
         * so the result arrives only through callback.
         */
        fun getData(
            piece_id: Int,
            user_id: String,
            device_id: String,
            token: String,
            chanle: String,
            version: String,
            device_type: String,
            callback: PieceLikeCheckUtils.HttpCallback<CheckLikeBean>
        )
    }
}
