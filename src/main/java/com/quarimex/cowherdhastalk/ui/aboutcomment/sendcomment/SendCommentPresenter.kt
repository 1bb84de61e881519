/*
 * Sends a new comment or a reply to the model and passes the model's callback on to the view. A
 * parsed SendCommtentBean goes to view.onSuccess, and any failure becomes one fixed network-error
 * message through view.onFild. The view and model come in through the constructor and sit in
 * public mutable fields, so replacing either changes where later requests and results go.
 */
package com.quarimex.cowherdhastalk.ui.aboutcomment.sendcomment

import com.quarimex.cowherdhastalk.bean.commentpackage.SendCommtentBean

class SendCommentPresenter(view:SendCommentContract.View,model:SendCommentContract.Model):SendCommentContract.Persenter {


    var view: SendCommentContract.View = view
    var model: SendCommentContract.Model = model

    override fun getData(
        piece_id: Int,
        content: String,
        user_id: String,
        device_id: String,
        token: String,
        chanle: String,
        version: String,
        device_type:String
    ) {
        model.getData(piece_id,content,user_id,device_id,token,chanle,version,device_type,object :NetworkApi.Callback<SendCommtentBean>{
            override fun onSuccess(t: SendCommtentBean) {
                view.onSuccess(t)
            }

            override fun onFailure() {
                view.onFild("网络错误,请重试")
            }

        })
    }

    override fun getreply(
        piece_id: Int,
        content: String,
        reply_id: Int,
        user_id: String,
        device_id: String,
        token: String,
        chanle: String,
        version: String,
        device_type: String
    ) {
        // Same flow as getData, except that reply_id is passed to the model right after content;
        // success and failure are handled the same way.
        model.getReply(piece_id,content,reply_id,user_id,device_id,token,chanle,version,device_type,object :NetworkApi.Callback<SendCommtentBean>{
            override fun onSuccess(t: SendCommtentBean) {
                view.onSuccess(t)
            }

            override fun onFailure() {
                view.onFild("网络错误,请重试")
            }

        })
    }


}
