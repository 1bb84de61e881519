/*
 * Defines the contract for loading a PieceCategoryBean: a Persenter receives six request strings
 * and hands them, with a PieceCategoryUtils.HttpCallback, to a Model. The outcome then reaches a
 * View as either onSuccess with the bean or onFild with a message.
 */
package com.quarimex.cowherdhastalk.ui.piececategory

import com.quarimex.cowherdhastalk.bean.PieceCategoryBean
import com.quarimex.kotlintest.base.IBaseModel
import com.quarimex.kotlintest.base.IBasePresenter
import com.quarimex.kotlintest.base.IBaseView

class PieceCategoryContract {
    interface Model : IBaseModel {
        /**
         * Gives its result only through callback, since the method returns nothing.
         */
        fun getData(user_id: String,
                    device_id: String,
                    token: String,
                    chanle: String,
                    version: String,
                    device_type: String,
                    callback: PieceCategoryUtils.HttpCallback<PieceCategoryBean>)
    }

    interface View : IBaseView {
        fun onSuccess(list: PieceCategoryBean)
        fun onFild(msg: String)
    }

    interface Persenter : IBasePresenter {
        fun getData(user_id: String,
                    device_id: String,
                    token: String,
                    chanle: String,
                    version: String,
                    device_type: String)
    }
}
