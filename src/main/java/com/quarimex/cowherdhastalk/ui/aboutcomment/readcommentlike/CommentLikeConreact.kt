/*
 * Declares the View, Model and Presenter contracts for liking a comment. The Presenter takes the
 * request fields, the Model also gets a CommentLikeUtils.HttpCallback to report back through, and
 * the View receives either a ConnectedJavaBean or an error message.
 */
package com.quarimex.cowherdhastalk.ui.aboutcomment.readcommentlike

import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean
import com.quarimex.kotlintest.base.IBaseModel
import com.quarimex.kotlintest.base.IBasePresenter
import com.quarimex.kotlintest.base.IBaseView

/**
 * 评论点赞的MVP接口
 * */
class CommentLikeConreact {

    interface View : IBaseView {
        fun onSuccess(list: ConnectedJavaBean)
        fun onFild( msg: String)

    }

    interface Model : IBaseModel {
        /**
         * Takes the same seven fields as the Presenter's getData, plus the callback that carries
         * the outcome.
         */
        fun getData(comment_id:Int,user_id:String,device_id:String,token:String,chanle:String,version:String,device_type:String, callback: CommentLikeUtils.HttpCallback<ConnectedJavaBean>)

    }


    interface Persenter : IBasePresenter {
        fun getData(comment_id:Int,user_id:String,device_id:String,token:String,chanle:String,version:String,device_type:String)

    }
}
