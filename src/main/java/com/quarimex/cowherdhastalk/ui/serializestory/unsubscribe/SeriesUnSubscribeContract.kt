/*
 * Defines the three roles that load a SeriesNoSubBean for one series: the View receives the
 * outcome, the Persenter takes the request fields from the caller, and the Model takes those same
 * seven fields plus a callback for the later result.
 */
package com.quarimex.cowherdhastalk.ui.serializestory.unsubscribe

import com.quarimex.cowherdhastalk.bean.serializestory.SeriesNoSubBean
import com.quarimex.kotlintest.base.IBaseModel
import com.quarimex.kotlintest.base.IBasePresenter
import com.quarimex.kotlintest.base.IBaseView

/**
 * @ Description:得到未购买的专題
 */
class SeriesUnSubscribeContract {
    interface View : IBaseView {
        fun onSuccess(list: SeriesNoSubBean)
        /**
         * Receives a finished message string, not an error object, so the view cannot tell which
         * failure occurred.
         */
        fun onFild(msg: String)
    }

    interface Persenter : IBasePresenter {
        fun getData(
            series_id: Int,
            user_id: String,//用户id
            device_id: String,//设备唯一码
            token: String,//用户登录返回的唯一token
            chanle: String,
            version: String,//版本号
            device_type: String
        )
    }

    interface Model : IBaseModel {
        /**
         * Same parameters in the same order as the Persenter's getData, with the callback added
         * last to carry the result back.
         */
        fun getData(
            series_id: Int,
            user_id: String,//用户id
            device_id: String,//设备唯一码
            token: String,//用户登录返回的唯一token
            chanle: String,
            version: String,//版本号
            device_type: String,
            callback: SeriesUnSubscribeUtils.HttpCallback<SeriesNoSubBean>
        )
    }
}
