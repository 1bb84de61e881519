/*
 * Carries a new comment and a reply through the whole chain. The presenter's getData and getreply
 * map to the model's getData and getReply, and those take a NetworkApi callback. The view then
 * receives the parsed SendCommtentBean or a message.
 */
package com.quarimex.cowherdhastalk.ui.aboutcomment.sendcomment

import com.quarimex.cowherdhastalk.bean.commentpackage.SendCommtentBean
import com.quarimex.kotlintest.base.IBaseModel
import com.quarimex.kotlintest.base.IBasePresenter
import com.quarimex.kotlintest.base.IBaseView

/**
 * Contract for writing a comment on a piece, or a reply to one of its comments (reply_id).
 */
class SendCommentContract {

    interface View : IBaseView {
        fun onSuccess(list: SendCommtentBean)
        fun onFild(msg: String)
    }

    interface Model : IBaseModel {
        fun getData(piece_id: Int, content: String, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String, callback: NetworkApi.Callback<SendCommtentBean>)
        fun getReply(piece_id: Int, content: String, reply_id: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String, callback: NetworkApi.Callback<SendCommtentBean>)
    }

    interface Persenter : IBasePresenter {
        fun getData(piece_id: Int, content: String, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String)
        /**
         * Spelled getreply here but getReply on the model; implementers must match each spelling
         * exactly to override it.
         */
        fun getreply(piece_id: Int, content: String, reply_id: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String)
    }
}
