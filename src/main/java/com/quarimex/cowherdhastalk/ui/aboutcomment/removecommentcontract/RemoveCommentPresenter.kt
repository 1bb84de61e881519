/*
 * Implements the presenter: getData passes the request fields to the model with an anonymous
 * callback, and that callback relays the model's outcome to the view.
 */
package com.quarimex.cowherdhastalk.ui.aboutcomment.removecommentcontract

import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean

class RemoveCommentPresenter(var view: RemoveCommentConreact.View,var model:RemoveCommentConreact.Model):RemoveCommentConreact.Persenter{
    override fun getData(comment_id: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String) {
        model.getData(comment_id,user_id,device_id,token,chanle,version,device_type,object :RemoveCommentUtils.HttpCallback<ConnectedJavaBean>{
            override fun onFailure() {
                // onFailure carries no error details, so the view always receives this one fixed
                // message.
                view.onFild("网络错误,请重新尝试")
            }

            override fun onSuccess(t: ConnectedJavaBean) {
                view.onSuccess(t)
            }

        })
    }
}
