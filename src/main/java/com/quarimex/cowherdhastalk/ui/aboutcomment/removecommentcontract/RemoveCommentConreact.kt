/*
 * Groups the view, model and presenter interfaces for one request: the presenter takes the request
 * fields, the model takes the same fields plus a callback, and the view receives either the
 * resulting bean or a text message.
 */
package com.quarimex.cowherdhastalk.ui.aboutcomment.removecommentcontract

import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean
import com.quarimex.kotlintest.base.IBaseModel
import com.quarimex.kotlintest.base.IBasePresenter
import com.quarimex.kotlintest.base.IBaseView

class RemoveCommentConreact {
    interface View :IBaseView{
        fun onSuccess(list: ConnectedJavaBean)
        /**
         * Called instead of onSuccess when the request fails, with a message for display.
         */
        fun onFild(msg:String)
    }
    interface Model :IBaseModel{
        /**
         * Takes the presenter's fields plus the callback that delivers the bean or the failure.
         */
        fun getData(comment_id:Int,
                    user_id: String,
                    device_id: String,
                    token: String,
                    chanle: String,
                    version: String,
                    device_type: String,callback:RemoveCommentUtils.HttpCallback<ConnectedJavaBean>)
}
    interface Persenter :IBasePresenter{
        fun getData(comment_id:Int,
                     user_id: String,
                     device_id: String,
                     token: String,
                     chanle: String,
                     version: String,
                     device_type: String)
    }
}
