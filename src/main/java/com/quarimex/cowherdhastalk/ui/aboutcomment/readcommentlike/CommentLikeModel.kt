/*
 * Implements the Model by passing every argument, callback included, unchanged to
 * CommentLikeUtils.AdvUtils, so results reach the caller only through that callback.
 */
package com.quarimex.cowherdhastalk.ui.aboutcomment.readcommentlike

import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean

class CommentLikeModel : CommentLikeConreact.Model {

    override fun getData(
        comment_id: Int,
        user_id: String,
        device_id: String,
        token: String,
        chanle: String,
        version: String,
        device_type: String,
        callback: CommentLikeUtils.HttpCallback<ConnectedJavaBean>
    ) {
        // The instance is fetched on each call rather than kept in a field.
        CommentLikeUtils.AdvUtils.getInstance()
            .getData(comment_id, user_id, device_id, token, chanle, version, device_type, callback)
    }

}
