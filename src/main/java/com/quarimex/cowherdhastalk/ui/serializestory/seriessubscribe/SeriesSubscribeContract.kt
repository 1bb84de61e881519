/*
 * Defines the contract for loading a series' subscription data. The view calls the presenter's
 * getData, the presenter calls the model's getData, and the model's callback result ends in the
 * view's onSuccess or onFild.
 */
package com.quarimex.cowherdhastalk.ui.serializestory.seriessubscribe

import com.quarimex.cowherdhastalk.bean.serializestory.SeriesSubBean
import com.quarimex.kotlintest.base.IBaseModel
import com.quarimex.kotlintest.base.IBasePresenter
import com.quarimex.kotlintest.base.IBaseView

class SeriesSubscribeContract {
    //p层去实现的方法,通过api在view中使用
    interface Persenter : IBasePresenter {
        /**
         * Takes the same request values as Model.getData but no callback, because the presenter
         * supplies its own and reports through View.
         */
        fun getData(series_id: Int,user_id:String,device_id:String,token:String,chanle: String,version:String,device_type:String)

    }

    //去实现的view的mvp写法
    interface View : IBaseView {
        fun onSuccess(list: SeriesSubBean)
        fun onFild(msg:String)
    }
    //m层的实现的方法
    interface Model : IBaseModel {

        fun getData(series_id: Int,user_id:String,device_id:String,token:String,chanle: String,
                      version:String,device_type:String, callback: SeriesSubscribeUtils.HttpCallback<SeriesSubBean>)

    }
}
