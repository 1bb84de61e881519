/*
 * Presenter that asks its model for a page of comments and hands the outcome to its view. The
 * model reports failure without detail, so the view always receives a fixed Chinese network-error
 * message. On success the CommentListBean is passed through unchanged.
 */
package com.quarimex.cowherdhastalk.ui.aboutcomment.allcomment

import com.quarimex.cowherdhastalk.bean.commentpackage.CommentListBean

//用户可读评论列表
class CommentListPresenter: CommentListContract.Persenter{

    var view: CommentListContract.View
    var model: CommentListContract.Model

    constructor(view:CommentListContract.View,model:CommentListContract.Model){
        this.view=view
        this.model=model
    }

    override fun getData(
        piece_id: Int,
        start: Int,
        count: Int,
        user_id: String,
        device_id: String,
        token: String,
        chanle: String,
        version: String,
        device_type: String
    ) {
        // All nine request fields go to the model in the same order. The callback reads the view
        // property when it fires, so a reassigned view gets the result.
        model.getData(piece_id,start,count,user_id,device_id,token,chanle,version,device_type,object : CommentListUtils.HttpCallback<CommentListBean>{
            override fun onFild() {
                view.onFild("网络错误,请重新尝试")
            }

            override fun onSuccess(t: CommentListBean) {
                view.onSuccess(t)
            }

        })
    }
}
