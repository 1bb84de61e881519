/*
 * Presenter that hands the request fields to the model and relays the model's callback to the
 * view, passing the bean through unchanged on success.
 */
package com.quarimex.cowherdhastalk.ui.aboutcomment.unlike

import com.quarimex.cowherdhastalk.bean.AppStartBean

class CommentUnLikePresenter(var view: CommentUnLikeContract.View, var model: CommentUnLikeContract.Model) : CommentUnLikeContract.Persenter {



    override fun getData(comment_id: Int, user_id: String, device_id: String,token:String,chanle:String,version:String,device_type:String) {
        model.getData(comment_id,user_id,device_id,token,chanle,version,device_type, object : CommentUnLikeUtils.HttpCallback<AppStartBean> {
            override fun onSuccess(t: AppStartBean) {
                view.onSuccess(t)
            }

            override fun onFail() {
                // onFail carries no cause, so every failure shows the same network-error,
                // please-retry text.
                view.onFild("网络错误,请重新尝试")
            }
        })

    }

}
