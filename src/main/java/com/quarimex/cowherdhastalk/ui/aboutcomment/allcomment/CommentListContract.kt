/*
 * Declares the three roles of comment paging. The presenter takes the piece id, offset, count and
 * the user's session and device fields. The model makes the same request but reports through a
 * CommentListUtils callback. The view receives the parsed page or an error message.
 */
package com.quarimex.cowherdhastalk.ui.aboutcomment.allcomment

import com.quarimex.cowherdhastalk.bean.commentpackage.CommentListBean
import com.quarimex.kotlintest.base.IBaseModel
import com.quarimex.kotlintest.base.IBasePresenter
import com.quarimex.kotlintest.base.IBaseView

/**
 * Contract for paging through all comments of a piece.
 */
class CommentListContract {

    interface View : IBaseView {
        fun onSuccess(list: CommentListBean)
        fun onFild(msg: String)
    }

    interface Model : IBaseModel {
        fun getData(piece_id: Int, start: Int, count: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String, callback: CommentListUtils.HttpCallback<CommentListBean>)
    }

    interface Persenter : IBasePresenter {
        fun getData(piece_id: Int, start: Int, count: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String)
    }
}
