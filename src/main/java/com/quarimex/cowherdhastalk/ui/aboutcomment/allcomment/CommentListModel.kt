/*
 * Passes every argument unchanged and in order to the shared CommentListUtils instance, adding no
 * state or checks of its own.
 */
package com.quarimex.cowherdhastalk.ui.aboutcomment.allcomment

import com.quarimex.cowherdhastalk.bean.commentpackage.CommentListBean

class CommentListModel : CommentListContract.Model {
    override fun getData(piece_id: Int, start: Int, count: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String, callback: CommentListUtils.HttpCallback<CommentListBean>) {
        CommentListUtils.getInstance().getData(piece_id, start, count, user_id, device_id, token, chanle, version, device_type, callback)
    }
}
