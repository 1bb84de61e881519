/*
 * Sends getData to NetworkApi.addComment and getReply to NetworkApi.replyComment, passing every
 * argument and the caller's callback unchanged and in order. It holds no state, so one model can
 * serve repeated sends.
 */
package com.quarimex.cowherdhastalk.ui.aboutcomment.sendcomment

import com.quarimex.cowherdhastalk.bean.commentpackage.SendCommtentBean

class SendCommentModel : SendCommentContract.Model {
    override fun getData(piece_id: Int, content: String, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String, callback: NetworkApi.Callback<SendCommtentBean>) {
        NetworkApi.getInstance().addComment(piece_id, content, user_id, device_id, token, chanle, version, device_type, callback)
    }

    override fun getReply(piece_id: Int, content: String, reply_id: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String, callback: NetworkApi.Callback<SendCommtentBean>) {
        NetworkApi.getInstance().replyComment(piece_id, content, reply_id, user_id, device_id, token, chanle, version, device_type, callback)
    }
}
