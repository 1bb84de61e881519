/*
 * Links View and Model: getData hands the fields to the Model with a callback that forwards
 * success to View.onSuccess and errors to View.onFild.
 */
package com.quarimex.cowherdhastalk.ui.aboutcomment.readcommentlike

import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean

/**
 * Both are public var, and the callback reads view only when it fires, so a reassigned view gets
 * later results.
 */
class CommentLikePresenter(
    var view: CommentLikeConreact.View,
    var model:CommentLikeConreact.Model
) :CommentLikeConreact.Persenter{

    override fun getData(
        comment_id: Int,
        user_id: String,
        device_id: String,
        token: String,
        chanle: String,
        version: String,
        device_type: String
    ) {
        model.getData(comment_id,user_id,device_id,token,chanle,version,device_type,object : CommentLikeUtils.HttpCallback<ConnectedJavaBean> {
            override fun onError() {
                // onError has no details, so every failure shows this same retry message.
                view.onFild("网络错误,请重新尝试")
            }



            override fun onSuccess(t: ConnectedJavaBean) {
                // The bean is passed on unchanged, without checking its contents.
                view.onSuccess(t)
            }


        })
    }
}
