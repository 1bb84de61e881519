package com.quarimex.cowherdhastalk.ui.aboutcomment.readcommentchecklike

import com.quarimex.cowherdhastalk.bean.CheckLikeBean

/**
 * Model that delegates the like-status query to the shared CommentCheckLikeUtils instance.
 */
class CommentCheckModel : CommentCheckLikeContract.Model{
    override fun getData(
        comment_id: Int,
        user_id: String,
        device_id: String,
        token: String,
        chanle: String,
        version: String,
        device_type: String,
        callback: CommentCheckLikeUtils.HttpCallback<CheckLikeBean>
    ) {
        // The presenter's callback is passed straight through, so the utility invokes it directly.
        CommentCheckLikeUtils.getInstance().getData(comment_id,user_id,device_id,token,chanle,version,device_type,callback)
    }

}
