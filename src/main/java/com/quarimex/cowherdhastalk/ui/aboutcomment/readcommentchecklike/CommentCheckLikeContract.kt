/*
 * Defines view, presenter and model interfaces for the like-status query on a single comment,
 * identified by comment_id together with user, device, token, channel, version and device-type
 * fields. The presenter and model take these in the same order. The model adds the callback
 * through which a CheckLikeBean or failure is returned.
 */
package com.quarimex.cowherdhastalk.ui.aboutcomment.readcommentchecklike

import com.quarimex.cowherdhastalk.bean.CheckLikeBean
import com.quarimex.kotlintest.base.IBaseModel
import com.quarimex.kotlintest.base.IBasePresenter
import com.quarimex.kotlintest.base.IBaseView

//检查是否点赞过
class CommentCheckLikeContract{

    interface View :IBaseView{
        /**
         * Success and failure are separate methods, so a view must implement both to handle every
         * outcome.
         */
        fun onSuccess(list: CheckLikeBean)
        fun onFild(msg: String)
    }

    interface Persenter :IBasePresenter{
        fun getData(comment_id: Int,user_id: String,
                    device_id: String,
                    token: String,
                    chanle: String,
                    version: String,
                    device_type: String)
    }

    interface Model :IBaseModel{
        fun getData(comment_id: Int,user_id: String,
                    device_id: String,
                    token: String,
                    chanle: String,
                    version: String,
                    device_type: String,
                    callback: CommentCheckLikeUtils.HttpCallback<CheckLikeBean>)
    }
}
