package com.quarimex.cowherdhastalk.ui.aboutcomment.readcommentchecklike

import com.quarimex.cowherdhastalk.bean.CheckLikeBean

/**
 * Presenter that forwards a like-status query to its model and relays the outcome to its view. The
 * view and model are private and fixed at construction. A failure becomes a fixed Chinese
 * network-error message, worded differently from the comment-list presenter's. A CheckLikeBean is
 * passed on unchanged.
 */
class CommentCheckLikePresenter :CommentCheckLikeContract.Persenter{

    private var view:CommentCheckLikeContract.View
    private var model:CommentCheckLikeContract.Model

    constructor(view:CommentCheckLikeContract.View
                ,model:CommentCheckLikeContract.Model){
        this.view=view
        this.model=model
    }

    override fun getData(comment_id: Int,user_id: String,
                         device_id: String,
                         token: String,
                         chanle: String,
                         version: String,
                         device_type: String) {
        // The anonymous callback is the only link back to the view; getData itself returns
        // immediately with nothing.
        model.getData(comment_id,user_id,device_id,token,chanle,version,device_type,object : CommentCheckLikeUtils.HttpCallback<CheckLikeBean>{
            override fun onFild() {
                view.onFild("网络出错，请重试")
            }

            override fun onSuccess(t: CheckLikeBean) {
                view.onSuccess(t)
            }

        })
    }
}
