/*
 * Declares the three roles for the pass-data request. The View receives either a StoryPassBean or
 * a failure message. The Presenter takes six request values, and the Model takes the same six plus
 * a PiecePassUtils callback that reports the result.
 */
package com.quarimex.cowherdhastalk.ui.makestory

import com.quarimex.cowherdhastalk.bean.makestory.StoryPassBean
import com.quarimex.kotlintest.base.IBaseModel
import com.quarimex.kotlintest.base.IBasePresenter
import com.quarimex.kotlintest.base.IBaseView

/**
 * Has no members of its own and only groups the nested View, Persenter and Model interfaces.
 */
class PiecePassContract {

    //view层
    interface View : IBaseView {
        //网络请求成功的返回
        fun onSuccess(list: StoryPassBean)

        //网络请求失败
        fun onFild(msg: String)
    }

    //presenter层
    interface  Persenter : IBasePresenter {
        //获取数据
        fun getData(user_id:String,device_id:String,token:String,chanle:String,version:String,device_type: String)
    }

    //model层
    interface Model : IBaseModel {
        //获取数据
        fun getData(user_id:String,device_id:String,token:String,chanle:String,version:String,device_type: String, callback : PiecePassUtils.HttpCallback<StoryPassBean>)
    }
}
