/*
 * Defines view, presenter and model interfaces for fetching hot comments for one piece. The
 * presenter takes the request fields, and the model takes the same fields plus a callback. The
 * view receives either a CommentHotBean or an error message. Unlike the comment-list request,
 * there is no start offset, only a count.
 */
package com.quarimex.cowherdhastalk.ui.aboutcomment.commenthot

import com.quarimex.cowherdhastalk.bean.commentpackage.CommentHotBean
import com.quarimex.kotlintest.base.IBaseModel
import com.quarimex.kotlintest.base.IBasePresenter
import com.quarimex.kotlintest.base.IBaseView

class CommentHotContract {
    interface View : IBaseView {
        fun onSuccess(list: CommentHotBean)
        fun onFild(msg: String)
    }

    interface Persenter : IBasePresenter {
        fun getData(
            piece_id: Int, count: Int, user_id: String,
            device_id: String,
            token: String,
            chanle: String,
            version: String,
            device_type: String
        )
    }

    interface Model : IBaseModel {
        /**
         * Returns nothing; results arrive only through the callback, which is typed to
         * CommentHotBean.
         */
        fun getData(
            piece_id: Int, count: Int, user_id: String,
            device_id: String,
            token: String,
            chanle: String,
            version: String,
            device_type: String,
            callback: CommentHotUtils.HttpCallback<CommentHotBean>
        )
    }
}
