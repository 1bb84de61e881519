/*
 * Declares the three roles for loading a CheckAttitudeBean: the presenter takes the request
 * fields, the model fetches and answers through a callback, and the view gets either the bean or a
 * failure message.
 */
package com.quarimex.cowherdhastalk.ui.footviewnet.checkattitude

import com.quarimex.cowherdhastalk.bean.aboutfootview.CheckAttitudeBean
import com.quarimex.kotlintest.base.IBaseModel
import com.quarimex.kotlintest.base.IBasePresenter
import com.quarimex.kotlintest.base.IBaseView

class CheckAttitudeContract {

    interface Persenter: IBasePresenter {
        fun getData(piece_id:Int,user_id:String,device_id:String,token:String,chanle:String,version:String,device_type:String)
    }

    interface View:IBaseView {
        fun onSuccess(list: CheckAttitudeBean)
        fun onFild(msg:String)
    }

    interface Model: IBaseModel {
        /**
         * Takes the same arguments in the same order as Persenter.getData, plus the callback that
         * receives the result.
         */
        fun getData(piece_id:Int,user_id:String,device_id:String,token:String,chanle:String,version:String,device_type:String, callback: CheckAttitudeUtils.HttpCallback<CheckAttitudeBean>)
    }
}
