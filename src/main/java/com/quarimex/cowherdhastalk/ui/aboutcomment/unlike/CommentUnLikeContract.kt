/*
 * Declares the three roles of the comment un-like request: the presenter takes the request fields,
 * the model runs the request and answers through an HttpCallback, and the view receives the
 * resulting AppStartBean or a failure message.
 */
package com.quarimex.cowherdhastalk.ui.aboutcomment.unlike

import com.quarimex.cowherdhastalk.bean.AppStartBean
import com.quarimex.kotlintest.base.IBaseModel
import com.quarimex.kotlintest.base.IBasePresenter
import com.quarimex.kotlintest.base.IBaseView

class CommentUnLikeContract {

    interface View : IBaseView {

        fun onSuccess(list: AppStartBean)

        /**
         * Receives display text, not an error object.
         */
        fun onFild(msg: String)


    }

    interface Model : IBaseModel {

        fun getData(comment_id: Int, user_id: String, device_id: String, token: String, chanle: String,
                    version: String, device_type: String,
                    callback: CommentUnLikeUtils.HttpCallback<AppStartBean>)

    }

    interface Persenter : IBasePresenter {

        fun getData(comment_id: Int, user_id: String, device_id: String, token: String, chanle: String,
                    version: String, device_type: String)


    }
}
