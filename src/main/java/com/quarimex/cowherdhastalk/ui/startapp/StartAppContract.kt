/*
 * Defines the View, Persenter and Model roles for the app-start request. It has the same shape as
 * the pass-data contract but takes two extra leading values, event and args, and delivers an
 * AppStartBean through a StartAppUtils callback.
 */
package com.quarimex.cowherdhastalk.ui.startapp

import com.quarimex.cowherdhastalk.bean.AppStartBean
import com.quarimex.kotlintest.base.IBaseModel
import com.quarimex.kotlintest.base.IBasePresenter
import com.quarimex.kotlintest.base.IBaseView

/**
 * Only groups the three nested interfaces and holds no state.
 */
class StartAppContract {

    //view层
    interface View : IBaseView {
        //网络请求成功的返回
        fun onSuccess(list:AppStartBean)

        //网络请求失败
        fun onFild(msg: String)
    }

    //presenter层
    interface  Persenter : IBasePresenter {
        //获取数据
        fun getData(event:String,args:String,user_id:String,device_id:String,token:String,chanle:String,version:String,device_type: String)
    }

    //model层
    interface Model : IBaseModel {
        //获取数据
        fun getData(event:String,args:String,user_id:String,device_id:String,token:String,chanle:String,version:String,device_type: String, callback : StartAppUtils.HttpCallback<AppStartBean>)
    }
}
