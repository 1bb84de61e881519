/*
 * Model that passes every un-like request, with its fields unchanged, to the instance returned by
 * CommentUnLikeUtils.getInstance(), which reports back through the given callback.
 */
package com.quarimex.cowherdhastalk.ui.aboutcomment.unlike

import com.quarimex.cowherdhastalk.bean.AppStartBean

class CommentUnLikeModel : CommentUnLikeContract.Model {


    override fun getData(comment_id: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String, callback: CommentUnLikeUtils.HttpCallback<AppStartBean>) {
        CommentUnLikeUtils.getInstance().getData(comment_id, user_id, device_id, token, chanle, version, device_type, callback)

    }


}
